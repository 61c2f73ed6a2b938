/*
 * Binds each JunkFileDetails entry to a row with an optional checkbox, a folder or document icon,
 * its name and size, and an info button. The info button opens a QuickAction holding the file
 * path, and tapping the row body opens a folder screen or runs the file. Toggling a checkbox
 * updates the running total JunkDetail.totalcatsize and the header JunkDetail.totalInfoTxt. The
 * parent checkbox passed in is checked only while every row is checked. Size text is blanked, and
 * the header shows no total, when the title names the localised browser-data category.
 */
package com.android.systemoptimizer.setcontent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.ActionItem;
import com.android.systemoptimizer.util.QuickAction;
import com.android.systemoptimizer.wrapper.JunkFileDetails;
import com.dalsafen.cleaner.JunkDetail;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.UnUsedFolderDetail;

import java.io.File;
import java.util.List;

public class JunkDetailAdapter extends ArrayAdapter<JunkFileDetails> {
	private static final int ID_ADD = 1;
	private LayoutInflater mInflater;
	private List<JunkFileDetails> mItems;
	private Context cntx;
	int colorcounter = 0;
	private ActionItem addItem;
	/**
	 * The calling screen owns this checkbox; it is checked exactly when getCheckedItemCount equals
	 * the list size.
	 */
	private CheckBox parentChk;
	private String tittle;
	/**
	 * Set once in the constructor; when false, every row's checkbox is hidden, so no row can
	 * change the totals.
	 */
	boolean isCheckBoxEnable;

	public JunkDetailAdapter(Context context,
			List<JunkFileDetails> items, CheckBox parentChk,
			String headerTittle, boolean flag) {
		super(context, 0, items);
		this.mInflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.mItems = items;
		this.cntx = context;
		this.parentChk = parentChk;
		this.tittle = headerTittle;
		isCheckBoxEnable = flag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final JunkFileDetails item = getItem(position);
		View rowView = convertView;
		if (rowView == null) {
			rowView = this.mInflater.inflate(R.layout.junk_detail_item, null);
		}
		Log.e("TAG", "getView before: " + position);
		final CheckBox tempCkb = (CheckBox) rowView.findViewById(R.id.check);
		TextView nameView = (TextView) rowView.findViewById(R.id.file_name);
		TextView sizeView = (TextView) rowView.findViewById(R.id.file_size);
		ImageView imgview = (ImageView) rowView.findViewById(R.id.icon_img);
		LinearLayout linearcklick = (LinearLayout) rowView
				.findViewById(R.id.junkdetail_clicklayout);
		ImageButton info_junk_detail = (ImageButton) rowView
				.findViewById(R.id.info);

		// Each part of the binding has its own try/catch that prints the stack trace. A failure
		// skips only the rest of that block, and the view keeps what a recycled row last showed.
		try {

			if (isCheckBoxEnable) {
				tempCkb.setVisibility(View.VISIBLE);
			} else {
				tempCkb.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// A directory gets the next folder colour from the shared counter in setImageIcon.
			// Anything else, including a missing path, gets the document icon.
			File f = new File(item.filePath);
			if (f.isDirectory()) {
				setImageIcon(imgview);
			} else {
				imgview.setImageResource(R.drawable.document_file);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			info_junk_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both branches build a fresh ActionItem with ID_ADD and this row's path. A
					// new QuickAction is kept in the static mQuickAction and shown anchored to the
					// tapped info button.
					if (addItem == null) {
						addItem = new ActionItem(ID_ADD, item.filePath, null);
					} else {
						addItem = null;
						addItem = new ActionItem(ID_ADD, item.filePath, null);
					}
					mQuickAction = new QuickAction(cntx);
					mQuickAction.addActionItem(addItem);
					mQuickAction.show(v);

				}
			});

			nameView.setText(item.fileName);
			// Like the click handler below, this matches the localised browser_data string.
			if (tittle.contains(cntx.getResources().getString(R.string.browser_data))) {
				sizeView.setText("");
			} else {
				sizeView.setText(GlobalMethods.size(cntx, item.fileSize));
			}
			// Rows are recycled, so the checked state must be set both ways from the model on
			// every bind.
			if (item.isChecked) {
				tempCkb.setChecked(true);
			} else {
				tempCkb.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tempCkb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A CheckBox has already toggled when onClick runs, so isChecked is the new
					// state. The file size is added to or taken from JunkDetail.totalcatsize, so
					// 5000 plus 1200 gives 6200, shown in readable form after the header.
					if (tempCkb.isChecked()) {
						JunkDetail.totalcatsize += item.fileSize;
						if (JunkDetail.Junkcatheader.contains(cntx
								.getResources()
								.getString(R.string.browser_data))) {
							JunkDetail.totalInfoTxt
									.setText(JunkDetail.Junkcatheader);
						} else {
							JunkDetail.totalInfoTxt.setText(
									JunkDetail.Junkcatheader + GlobalMethods
											.readableFileSize(JunkDetail.totalcatsize));
						}

						tempCkb.setChecked(true);
						item.setChecked(true);
					} else {
						JunkDetail.totalcatsize -= item.fileSize;
						// The browser-data header is shown alone, without a size, matching the
						// blank size text on its rows.
						if (JunkDetail.Junkcatheader.contains(cntx
								.getResources()
								.getString(R.string.browser_data))) {
							JunkDetail.totalInfoTxt
									.setText(JunkDetail.Junkcatheader);
						} else {
							JunkDetail.totalInfoTxt.setText(
									JunkDetail.Junkcatheader + GlobalMethods
											.readableFileSize(JunkDetail.totalcatsize));
						}

						tempCkb.setChecked(false);
						item.setChecked(false);
					}

					// With 3 rows and 2 of them checked, the count 2 differs from 3 and the parent
					// is unchecked. Ticking the last row makes them equal and checks the parent.
					if (getCheckedItemCount(mItems) == mItems.size()) {
						parentChk.setChecked(true);

					} else {
						parentChk.setChecked(false);

					}
				}
			});
			linearcklick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A directory opens UnUsedFolderDetail with its path, name and size passed as
					// the extras filepath, Junkcatheader and Junkcatlong. A plain file is handed
					// to GlobalMethods.ExecuteFile.
					File f = new File(item.filePath);
					if (f.isDirectory()) {
						Intent intentUnused = new Intent(cntx,
								UnUsedFolderDetail.class);
						intentUnused.putExtra("filepath", item.filePath);
						intentUnused.putExtra("Junkcatheader", item.fileName);
						intentUnused.putExtra("Junkcatlong", item.fileSize);
						cntx.startActivity(intentUnused);
					} else {
						GlobalMethods.ExecuteFile(f, cntx);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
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
			colorcounter = 0;
			imgIcon_temp.setImageResource(R.drawable.folder_green);

		}
	}

	public JunkFileDetails getItem(int position) {
		return (JunkFileDetails) this.mItems.get(position);
	}

	public boolean hasStableIds() {
		return true;
	}

	public static PopupWindow popupWindow;
	public static QuickAction mQuickAction;

	/**
	 * Counts rows whose isChecked is true in a single pass over the list; an empty list gives 0.
	 */
	private int getCheckedItemCount(List<JunkFileDetails> list) {
		int k = 0;
		for (int i = 0; i < list.size(); i++) {
			JunkFileDetails curItem = list.get(i);
			if (curItem.isChecked == true) {
				k = k + 1;

			}
		}
		return k;
	}
}
