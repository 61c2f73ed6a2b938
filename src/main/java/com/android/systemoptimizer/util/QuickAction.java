package com.android.systemoptimizer.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup under an anchor view that lists its action items; the junk lists use it to show a
 * file's full path.
 */
public class QuickAction {
	private final Context context;
	private final PopupWindow popupWindow;
	private final LinearLayout itemsLayout;

	public QuickAction(Context context) {
		this.context = context;
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		popupWindow = new PopupWindow(itemsLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#424242")));
		popupWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		TextView itemView = new TextView(context);
		itemView.setId(action.getActionId());
		itemView.setText(action.getTitle());
		itemView.setTextColor(Color.WHITE);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		itemView.setPadding(padding, padding, padding, padding);
		itemView.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		itemsLayout.addView(itemView);
	}

	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
