/*
 * Backs a navigation drawer list built from parallel arrays of titles and icon resources, both
 * indexed by position. Position 4 is a section header with only a title and its own layout; every
 * other position is an item row with title and icon. getViewTypeCount and getItemViewType report
 * these two row kinds, so the list offers a recycled view only to a row of the same kind. This
 * lets getView cast the tag to the matching holder.
 */
package com.dalsafen.cleaner.Latest_SAC.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsafen.cleaner.R;

public class DrawerItemAdapter extends BaseAdapter {
    private String[] drawerItemTitle;
    /**
     * Indexed with the same position as drawerItemTitle, so its entries must line up with the
     * titles; index 4 is never read because that position is the header.
     */
    private TypedArray drawerItemIcon;
    private Context context;
    private LayoutInflater layoutInflater;
    public DrawerItemAdapter(Context context, String[] drawerItemTitle,TypedArray drawerItemIcon)
    {
        this.context=context;
        this.drawerItemTitle=drawerItemTitle;
        this.drawerItemIcon=drawerItemIcon;
        layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return drawerItemTitle.length;
    }

    @Override
    public String getItem(int position) {
        return drawerItemTitle[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which stays stable as long as the arrays don't change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header row is recycled only as a header, and item rows only as items.
        return position == 4 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    // Hard-coded header index; it must match getItemViewType, otherwise a header view could reach
    // the item branch and the tag cast would throw ClassCastException.
    if(position==4) {
        ViewHolderHeader viewHolderHeader = new ViewHolderHeader();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.header_item, null);
            viewHolderHeader.header_name = convertView.findViewById(R.id.header_name);
            convertView.setTag(viewHolderHeader);
        } else {
            viewHolderHeader = (ViewHolderHeader) convertView.getTag();
        }
        viewHolderHeader.header_name.setText(drawerItemTitle[position]);
    }
        else
        {
            ViewHolderItem viewHolderItem = new ViewHolderItem();
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.drawer_adapter_item, null);
                viewHolderItem.item_name = convertView.findViewById(R.id.item_name);
                viewHolderItem.icon = convertView.findViewById(R.id.icon);
                convertView.setTag(viewHolderItem);
            } else {
                viewHolderItem = (ViewHolderItem) convertView.getTag();
            }
            viewHolderItem.item_name.setText(drawerItemTitle[position]);
            // getResourceId falls back to -1 when the icon entry at this position is not a
            // resource.
            viewHolderItem.icon.setImageResource(drawerItemIcon.getResourceId(position,-1));
        }
        return convertView;
    }

    class ViewHolderItem {
        TextView item_name;
        ImageView icon;
    }

    class ViewHolderHeader
    {
        TextView header_name;
    }
}
