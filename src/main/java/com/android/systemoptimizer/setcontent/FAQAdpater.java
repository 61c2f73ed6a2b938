/*
 * Backs an expandable FAQ list: the group title at each index of parentItems has its answers in an
 * ArrayList<String> at the same index of childtems, and answers render as HTML. setInflater must
 * be called before the list asks for views, since both view methods inflate through that inflater.
 */
package com.android.systemoptimizer.setcontent;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalsafen.cleaner.R;

import java.util.ArrayList;

public class FAQAdpater extends BaseExpandableListAdapter {
    Context cntxt;
    private ArrayList<String> parentItems;
    /**
     * Holds one ArrayList<String> per group; the unchecked casts below fail if another type is
     * stored.
     */
    private ArrayList<Object> childtems;
    private LayoutInflater inflater;
    private ArrayList<String> child;
    private Activity activity;

    public FAQAdpater(ArrayList<String> parents, ArrayList<Object> childern, Context cntxt) {
        this.parentItems = parents;
        this.childtems = childern;
        this.cntxt = cntxt;
    }

    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return ((ArrayList<String>) childtems.get(i)).size();
    }

    /**
     * Groups, children and ids are not looked up through these methods: they return null or 0.
     */
    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosisition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.faq_group_item, null);
        }
        TextView title = convertView.findViewById(R.id.title);
        title.setText(parentItems.get(groupPosisition));


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Overwritten on every call, so it only ever holds the answers of the group being drawn.
        child = (ArrayList<String>) childtems.get(groupPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.faq_child_item, null);
        }


        TextView textview = (TextView) convertView.findViewById(R.id.text);
        textview.setText(Html.fromHtml(child.get(childPosition)));

        return convertView;
    }

    /**
     * Returning false keeps answer rows from being selected or receiving child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
