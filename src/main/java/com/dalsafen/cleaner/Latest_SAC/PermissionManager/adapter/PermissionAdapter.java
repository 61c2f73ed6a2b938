/*
 * Shows one row per permission group of a single app package, with the group's name, icon resource
 * and a switch reflecting whether the group is granted. Rows are built and recycled through a
 * ViewHolder kept as the view tag. The switch changes no permission itself. Tapping it sets the
 * static HybernateService1.isIntentCalled flag and opens the system app-details settings screen
 * for packageName, where the user can change permissions. On each bind the switch's checked state
 * is set from PermissionModel.isGranted.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalsafen.cleaner.HybernateService1;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.models.PermissionModel;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;

public class PermissionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<PermissionModel> permissionModelArrayList;
    private ViewHolder viewHolder;
    /**
     * Package whose settings page every row's switch opens; set once in the constructor and shared
     * by all rows.
     */
    private String packageName;

    public PermissionAdapter(Context context, ArrayList<PermissionModel> permissionModelArrayList, String packageName) {
        this.context = context;
        this.permissionModelArrayList = permissionModelArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.packageName = packageName;
    }

    @Override
    public int getCount() {
        return permissionModelArrayList.size();
    }

    @Override
    public PermissionModel getItem(int position) {
        return permissionModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches child views only for a new row; a recycled row already carries its
        // ViewHolder as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.permission_row, null);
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
     * Every bind sets a new click listener, replacing the one a recycled row had from its previous
     * position; the listener does not depend on the position.
     */
    private void setDataToViews(ViewHolder viewHolder, int position) {
        viewHolder.permissionName.setText(getItem(position).getPermissionGroup());
        viewHolder.swichButton.setChecked(getItem(position).isGranted());
        viewHolder.icon.setImageResource(getItem(position).getIcon());
        viewHolder.swichButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToPermissionSetting();
            }
        });
    }

    /**
     * The flag is set before startActivity, so it is already true when the settings activity is
     * launched.
     */
    private void redirectToPermissionSetting() {
        HybernateService1.isIntentCalled = true;
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package-scheme URI such as package:com.example.app, which tells the
        // details-settings action which app to show.
        i.setData(Uri.fromParts("package", packageName, null));
        context.startActivity(i);
    }

    private class ViewHolder {
        private SwitchCompat swichButton;
        private TextView permissionName;
        private ImageView icon;

        public void findViewById(View view, int position) {
            permissionName = (TextView) view.findViewById(R.id.permissionName);
            swichButton = (SwitchCompat) view.findViewById(R.id.swichButton);
            icon = (ImageView) view.findViewById(R.id.permissionIcon);
        }
    }
}
