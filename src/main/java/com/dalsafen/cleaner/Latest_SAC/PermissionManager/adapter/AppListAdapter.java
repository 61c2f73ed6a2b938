/*
 * Supplies rows for a list widget of installed apps, each row pairing an app name with its icon
 * drawable taken from an AppsModel. getView inflates the row layout only when the list offers no
 * recycled view. It stores a ViewHolder on the row as its tag so later calls reuse the looked-up
 * child views, then setDataToViews fills them for the requested position. The app list is kept by
 * reference, not copied, so changes the caller makes to it are read on the next getView.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsafen.cleaner.Latest_SAC.PermissionManager.models.AppsModel;
import com.dalsafen.cleaner.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<AppsModel> appList;
    /**
     * Reassigned on every getView call and passed straight to setDataToViews, so it only ever
     * holds the holder of the row currently being bound.
     */
    private ViewHolder viewHolder;

    public AppListAdapter(Context context, ArrayList<AppsModel> appList) {
        this.context = context;
        this.appList = appList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public AppsModel getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row this method built earlier, so its tag is known to be a
        // ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.findViewById(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setDataToViews(viewHolder, position);
        return convertView;
    }

    /**
     * Fetches the model through getItem, so position must lie in 0..getCount()-1 or ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    private void setDataToViews(ViewHolder viewHolder, int position) {
        viewHolder.appName.setText(getItem(position).getAppName());
        viewHolder.icon.setImageDrawable(getItem(position).getIcon());
    }

    private class ViewHolder {
        private CircleImageView icon;
        private TextView appSize;
        private TextView appName;

        /**
         * Looks up the name and icon views once per inflated row, so binding a recycled row needs
         * no further tree searches.
         */
        public void findViewById(View view, int position) {
            appName = (TextView) view.findViewById(R.id.appName);
            icon = (CircleImageView) view.findViewById(R.id.icon);
        }
    }
}
