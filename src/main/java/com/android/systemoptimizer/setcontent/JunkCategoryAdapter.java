/*
 * Binds each junk category (a TempWrapper holding a list of JunkFileDetails and sizes) to a row
 * with its name, file count and total size, a folder icon and a three-state checkbox image.
 * Tapping the checkbox ticks or unticks every file in the category through
 * temp_innercategory_effact. It then adjusts the shared running total
 * JunkCategoryList.totalmemorytemp, rewrites JunkCategoryList.totalInfoTxt and syncs the
 * select-all box. The static fields of JunkCategoryList it uses must be set before any row is
 * clicked.
 */
package com.android.systemoptimizer.setcontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.QuickAction;
import com.android.systemoptimizer.wrapper.JunkFileDetails;
import com.android.systemoptimizer.wrapper.TempWrapper;
import com.dalsafen.cleaner.JunkCategoryList;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class JunkCategoryAdapter extends ArrayAdapter<TempWrapper> {
	private LayoutInflater mInflater;
	/**
	 * getItem and temp_innercategory_effact index this list directly, and the latter writes back
	 * into JunkCategoryList.junkArr at the same index, so both lists must keep the same order.
	 */
	public List<TempWrapper> mItems;
	private Context cntx;
	/**
	 * Advances on every getView call, so a row's folder colour depends on how many rows were bound
	 * before it, not on its position.
	 */
	int colorcounter = 0;
	/**
	 * Prefix written before the readable running total in JunkCategoryList.totalInfoTxt on every
	 * checkbox click.
	 */
	private String headingTittle;

	public JunkCategoryAdapter(Context context,
			List<TempWrapper> items, String tittle) {

		super(context, 0, items);
		this.mInflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.mItems = items;
		this.cntx = context;
		this.headingTittle = tittle;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {

		final TempWrapper item = getItem(position);
		View rowView = convertView;

		if (rowView == null)
			rowView = this.mInflater.inflate(R.layout.junk_category_item,
					null);

		final ImageButton checkBox = (ImageButton) rowView
				.findViewById(R.id.check);

		TextView nameView = (TextView) rowView.findViewById(R.id.file_name);
		TextView sizeView = (TextView) rowView.findViewById(R.id.file_size);
		ImageView imgBtn = (ImageView) rowView.findViewById(R.id.icon_img);

		nameView.setText(item.Category_tem);

		// Counts of 0 or 1 use the singular string. Both strings hold two literal tokens that are
		// swapped for %s, so String.format fills in the file count and then the readable total
		// size.
		if (item.junkdetail.size() <= 1) {
			sizeView.setText(String
					.format(cntx
							.getResources()
							.getString(R.string.deletenow_singlefile)
							.replace(
									"NUMBER_OF_FILES_DO_NOT_TRANSLATE",
									"%s")
							.replace(
									"SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
									"%s"),
							"" + item.junkdetail.size(),
							GlobalMethods.readableFileSize(item.totalSize)));

			
		} else {
			sizeView.setText(String
					.format(cntx
							.getResources()
							.getString(R.string.deletenow)
							.replace(
									"NUMBER_OF_FILES_DO_NOT_TRANSLATE",
									"%s")
							.replace(
									"SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
									"%s"),
							"" + item.junkdetail.size(),
							GlobalMethods.readableFileSize(item.totalSize)));		
		}

		// The status is a tri-state: 0 fully checked, 1 partly checked, 2 unchecked. Any other
		// value leaves the recycled button showing its previous image.
		if ((item.isChecked_imagebuttonstatus) == 0) {
			gettingCheckboxStatus(0, checkBox);
		} else if ((item.isChecked_imagebuttonstatus) == 1) {
			gettingCheckboxStatus(1, checkBox);
		} else if ((item.isChecked_imagebuttonstatus) == 2) {
			gettingCheckboxStatus(2, checkBox);
		}

		setImageIcon(imgBtn);

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				temp_innercategory_effact(position, true);

				// From 0 or 1 the category becomes 2 and its files unticked. From 2 it becomes 0
				// and every file is ticked. Leaving 0 subtracts totalSize, leaving 1 subtracts
				// Category_tem_size, and re-checking adds totalSize, so a 10 MB total with a 4 MB
				// category unticked becomes 6 MB.
				if (item.isChecked_imagebuttonstatus == 0) {
					temp_innercategory_effact(position, false);
					item.isChecked_imagebuttonstatus = 2;
					JunkCategoryList.totalmemorytemp = JunkCategoryList.totalmemorytemp
							- (item.totalSize);
					JunkCategoryList.totalInfoTxt.setText(headingTittle
							+ GlobalMethods
									.readableFileSize(JunkCategoryList.totalmemorytemp));
				} else if (item.isChecked_imagebuttonstatus == 1) {
					temp_innercategory_effact(position, false);
					item.isChecked_imagebuttonstatus = 2;
					JunkCategoryList.totalmemorytemp = JunkCategoryList.totalmemorytemp
							- (item.Category_tem_size);

					JunkCategoryList.totalInfoTxt.setText(headingTittle
							+ GlobalMethods
									.readableFileSize(JunkCategoryList.totalmemorytemp));
				} else if (item.isChecked_imagebuttonstatus == 2) {
					temp_innercategory_effact(position, true);
					item.isChecked_imagebuttonstatus = 0;
					JunkCategoryList.totalmemorytemp = JunkCategoryList.totalmemorytemp
							+ (item.totalSize);

					JunkCategoryList.totalInfoTxt.setText(headingTittle
							+ GlobalMethods
									.readableFileSize(JunkCategoryList.totalmemorytemp));

				}
				// After every toggle, the screen's select-all box takes whatever
				// JunkCategoryList.gettingSelctAllStatus reports.
				if (JunkCategoryList.gettingSelctAllStatus()) {
					JunkCategoryList.selectAllChk.setChecked(true);
				} else {
					JunkCategoryList.selectAllChk.setChecked(false);
				}

			}
		});

		return rowView;
	}

	@Override
	public TempWrapper getItem(int position) {
		return mItems.get(position);
	}

	public boolean hasStableIds() {
		return true;
	}

	public static PopupWindow popupWindow;
	public static QuickAction mQuickAction;

	/**
	 * Values other than 0, 1 or 2 leave the drawable unchanged.
	 */
	private void gettingCheckboxStatus(int i, ImageButton checkBox) {
		switch (i) {
		case 0:

			checkBox.setImageDrawable(cntx.getResources().getDrawable(
					R.drawable.check_ok_h));

			break;
		case 1:

			checkBox.setImageDrawable(cntx.getResources().getDrawable(
					R.drawable.check_middle));

			break;
		case 2:

			checkBox.setImageDrawable(cntx.getResources().getDrawable(
					R.drawable.check_notok_h));

			break;

		default:
			break;
		}

	}

	/**
	 * Sets isChecked on every file in the category at iCounter and stores that list in
	 * JunkCategoryList.junkArr at the same index. notifyDataSetChanged then makes the list redraw.
	 */
	private void temp_innercategory_effact(int iCounter,
			boolean isCheckavailable) {

		ArrayList<JunkFileDetails> junkdetail = mItems.get(iCounter).junkdetail;
		for (int i = 0; i < junkdetail.size(); i++) {
			junkdetail.get(i).isChecked = isCheckavailable;
		}

		JunkCategoryList.junkArr.get(iCounter).junkdetail = junkdetail;
		notifyDataSetChanged();

	}

	// Cycles through the folder colours on successive calls
	private void setImageIcon(ImageView imgIcon_temp) {
		if (colorcounter < 6) {
			switch (colorcounter) {
			case 0:
				imgIcon_temp.setImageResource(R.drawable.folder_yellow);
				colorcounter++;
				break;

			case 1:
				imgIcon_temp.setImageResource(R.drawable.folder_blue);
				colorcounter++;
				break;
			case 2:
				imgIcon_temp.setImageResource(R.drawable.folder_green);
				colorcounter++;
				break;
			case 3:
				imgIcon_temp.setImageResource(R.drawable.folder_orange);
				colorcounter++;
				break;
			case 4:
				imgIcon_temp.setImageResource(R.drawable.folder_purple);
				colorcounter++;
				break;
			case 5:
				imgIcon_temp.setImageResource(R.drawable.folder_red);
				colorcounter++;
				break;

			default:
				break;
			}
		} else {
			// After red the counter wraps to 0 but this row still gets green, so the order runs
			// yellow, blue, green, orange, purple, red, green, then yellow again.
			colorcounter = 0;
			imgIcon_temp.setImageResource(R.drawable.folder_green);

		}

	}

}
