package com.cyleto.UIContent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyleto.data.model.RTPMsgInfo;

import java.util.ArrayList;

/**
 * Rows of the malicious message alert: the sender, then the message and the links found in it.
 */
public class MsgListAdapter extends ArrayAdapter<RTPMsgInfo> {

    /**
     * Rows the user has ticked; the rows have no tick boxes, so the alert only resets it.
     */
    private int checkedCount = 0;

    public MsgListAdapter(Context context, ArrayList<RTPMsgInfo> list) {
        super(context, android.R.layout.simple_list_item_2, list);
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RTPMsgInfo info = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(info.sender);
        String links = info.extractUrls == null ? "" : TextUtils.join("\n", info.extractUrls);
        ((TextView) row.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(info.msg) ? links : info.msg + "\n" + links);
        return row;
    }
}
