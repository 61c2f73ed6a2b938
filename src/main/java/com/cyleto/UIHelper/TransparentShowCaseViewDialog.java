/*
 * Shows the stored RTPMsgInfo list in the same dialog layout, switching to a browse-URL
 * description and a cancel label when isMessage is false. initValues supplies the RTPMsg host,
 * which handles both button clicks, and it must run before onCreateView. fillArray loads the list
 * when the view is built, and notifyData reloads it into the adapter later. Dismissal is left to
 * the DialogFragment default.
 */
package com.cyleto.UIHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyleto.UIContent.MsgListAdapter;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.data.model.RTPMsgInfo;
import com.dalsafen.cleaner.R;

import java.io.IOException;
import java.util.ArrayList;

public class TransparentShowCaseViewDialog extends DialogFragment {

    Button ignore, accept;
    MsgListAdapter adapter;
    ListView list;
    ArrayList<RTPMsgInfo> modelList = new ArrayList<>();
    private TextView mal_url_txt;
    private boolean isMessage = true;
    private RTPMsg rtpMsg = null;

    public TransparentShowCaseViewDialog() {
    }

    /**
     * A context that does not implement RTPMsg fails the cast. Values set after onCreateView have
     * no effect on the view that is already built.
     */
    public void initValues(Context context, boolean isMessage) {
        rtpMsg = (RTPMsg) context;
        this.isMessage = isMessage;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.msg_info, container, false);

        SpannableString content = new SpannableString("https://www.google.com/");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        ignore = (Button) view.findViewById(R.id.ignore);
        accept = (Button) view.findViewById(R.id.accept);
        mal_url_txt = (TextView) view.findViewById(R.id.mal_url_txt);
        // Runs before the adapter is created so the adapter is constructed with the stored
        // entries.
        fillArray();
        ignore.setOnClickListener(rtpMsg);
        accept.setOnClickListener(rtpMsg);

        adapter = new MsgListAdapter(getActivity(), modelList);
        list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        // In URL mode only the description and the ignore label change; both buttons stay visible,
        // unlike the URL layout in RTPMsgAlert.
        if (!isMessage) {
            mal_url_txt.setText(getResources().getString(R.string.browse_url_description));
            ignore.setText(getResources().getString(R.string.cancel));
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public boolean fillArray() {
        try {
            modelList = (ArrayList<RTPMsgInfo>) Global.getObj(getActivity(), Constants.SerializeFileName.MSGINFO.name());
        } catch (IOException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Refreshes only once onCreateView has created the adapter. It clears the adapter, adds the
     * reloaded list, resets the checked count to 0 and notifies the list.
     */
    public synchronized boolean notifyData() {
        if (fillArray() && adapter != null) {
            adapter.clear();
            adapter.addAll(modelList);
            adapter.setCheckedCount(0);
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window spans the full screen width with content height; only
        // Dialog.requestWindowFeature asks for no title here.
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
