/*
 * Turns a list of AppInfo entries into rows of a swipeable list, each showing an icon, a name, a
 * type text and a path. getView inflates a row only when no recycled row is passed in, and keeps
 * the row's ViewHolder in the view tag for reuse. Each bind reattaches three click handlers that
 * capture the current position. Two of them pass the item and its position to the MalwareWhitelist
 * callback, and the third opens the details dialog built by showImagesDetailsDialog. APK entries
 * get their icon from getApkIconDrawable, which reads it straight from the archive file.
 */
package com.cyleto.UIContent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.UIHelper.BaseSwipListAdapter;
import com.cyleto.Utils.MalwareWhitelist;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.util.List;

public class ViewLog extends BaseSwipListAdapter {

	/**
	 * Two translucent colors picked by row position: position 3 gives index 3 % 2 = 1.
	 */
	private int[] colors = new int[] { 0x30FFFFFF, 0x30808080 };
	/**
	 * Held by reference, not copied, so getCount and getItem always read the caller's current
	 * list, and a position outside it makes getItem throw.
	 */
	private final List<AppInfo> list;
	private Context context;
	private LayoutInflater inflator;
	/**
	 * Gets the whitelist and delete actions, so it must be non-null before either button is
	 * tapped.
	 */
	public MalwareWhitelist listener;

	public ViewLog(Activity context, List<AppInfo> apps,
		       MalwareWhitelist listener) {
		this.context = context;
		this.list = apps;
		this.inflator = context.getLayoutInflater();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an entry's id changes when earlier entries are removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = view;
		// A null view means there is no recycled row. Only then is the layout inflated and bound,
		// and the holder stored as the tag is what every later bind reads back.
		if (rowView == null) {
			rowView = inflator.inflate(R.layout.malware_list_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		int colorPos = position % colors.length;
		Drawable temp;
		// Any exception while loading the icon falls back to the platform default icon. A null
		// drawable also falls back to it, so a reused row never keeps the previous item's icon.
		try {

			// APK entries show the icon stored inside the archive, and every other entry shows the
			// malware file drawable.
			if (getItem(position).isApk) {
				temp = getApkIconDrawable(getItem(position).sourceDir);


			} else {

				if (getItem(position).isMalwareEicarFile) {
					temp = context.getResources().getDrawable(R.drawable.ic_file_malware2);
				} else {
					temp = context.getResources().getDrawable(R.drawable.ic_file_malware2);
				}
			}
			if (temp != null) {
				holder.appIcon.setImageDrawable(temp);
			} else {
				holder.appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
			}

		} catch (Exception e) {
			holder.appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
		}
		holder.appName.setText(getItem(position).appName);
		holder.malwareType.setText(getItem(position).mt);
		holder.path.setText(getItem(position).sourceDir);

		// Listeners are set again on every bind and replace the ones from the row's previous item,
		// so a recycled row reports the position it shows now.
		holder.whitelist_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Constants.IsDebug) {
					Log.e("TAG", "whitelist_textView onClick position : "
							+ position);
				}
				// Passes both the entry and its position so the callback can find the row it came
				// from.
				listener.malwareWhiteListDetails(getItem(position), position);

			}
		});

		holder.delete_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Constants.IsDebug) {
					Log.e("ViewLog", "Rowan position :" + position);
				}
				listener.deleteMalwareWhitelist(getItem(position), position);

			}
		});

		holder.details_textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showImagesDetailsDialog(getItem(position));
			}
		});


		return rowView;
	}

	static class ViewHolder {

		@BindView(R.id.app_name)
		TextView appName;
		@BindView(R.id.app_icon)
		ImageView appIcon;
		@BindView(R.id.malware_type)
		TextView malwareType;
		@BindView(R.id.path)
		TextView path;
		@BindView(R.id.details_linearLayout)
		LinearLayout details_linearLayout;
		@BindView(R.id.whitelist_textView)
		TextView whitelist_textView;
		@BindView(R.id.delete_textView)
		TextView delete_textView;
		@BindView(R.id.details_textView)
		TextView details_textView;

		public ViewHolder(View view) {

			ButterKnife.bind(this, view);
		}

	}

	// Loads the icon of an APK file that is not installed
	private final Drawable getApkIconDrawable(String apkPath) {
		Drawable draw = null;
		// getPackageArchiveInfo parses an APK file that need not be installed, and returns null
		// when the file can't be parsed, in which case this method returns null.
		PackageInfo packageInfo = context.getPackageManager()
				.getPackageArchiveInfo(apkPath,
						PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			final ApplicationInfo appInfo = packageInfo.applicationInfo;
			// loadIcon resolves the icon through sourceDir and publicSourceDir, so both point at
			// the archive before the icon is loaded.
			if (Build.VERSION.SDK_INT >= 8) {
				appInfo.sourceDir = apkPath;
				appInfo.publicSourceDir = apkPath;
			}
			// A failed icon load is only logged, so callers get null and choose their own
			// fallback.
			try {
				draw = appInfo.loadIcon(context.getPackageManager());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return draw;
	}

	@Override
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}


	public void showImagesDetailsDialog(final AppInfo model) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancel turned off, back presses and taps outside don't close the dialog, so the
		// cross button is the only way out.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.image_details);

		// Sized from the display and truncated to whole pixels: a 1080 x 1920 screen gives 1026 x
		// 960.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
		int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
		dialog.getWindow().setLayout(width, height);

		TextView filename_txtView = (TextView) dialog.findViewById(R.id.filename_txtView);
		TextView filesize_txtView = (TextView) dialog.findViewById(R.id.filesize_txtView);
		TextView filepath_txtView = (TextView) dialog.findViewById(R.id.filepath_txtView);
		TextView malwareType = (TextView) dialog.findViewById(R.id.malwareType);

		ImageView cross_btn = (ImageView) dialog.findViewById(R.id.cross_btn);

		filename_txtView.setText(model.appName);

		try {
			File file = new File(model.sourceDir);
			// File.length returns 0 for a missing file instead of throwing, so a file that has
			// gone shows "0 Byte". A null sourceDir makes the File constructor throw, and the size
			// text then stays as the layout set it.
			long fileSizeInBytes = file.length();
			filesize_txtView.setText(fileSizeInBytes + " Byte                                                                                  ");

		} catch (Exception e) {
			System.out.println("File not found : " + e.getMessage() + e);
		}

		// String.valueOf turns a null path or type into the text "null" instead of throwing.
		filepath_txtView.setText(String.valueOf(model.sourceDir));
		malwareType.setText(String.valueOf(model.mt));
		cross_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
