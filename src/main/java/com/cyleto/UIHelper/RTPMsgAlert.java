/*
 * Shows a dialog that lists stored RTPMsgInfo entries, either as a message alert or, when
 * isMessage is false, as a malicious-URL notice that names the URL. The host context is handed
 * over through initValues before display; it must be an RTPMsg, which receives both button clicks
 * and, on dismissal, clears its cache and finishes the activity. onCreateDialog builds a
 * full-width window, then onCreateView inflates the layout and loads the list through fillArray.
 * notifyData can later reload the same stored list into the adapter.
 */
package com.cyleto.UIHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.cyleto.UIContent.MsgListAdapter;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.data.model.RTPMsgInfo;
import com.dalsafen.cleaner.R;

import java.io.IOException;
import java.util.ArrayList;

public class RTPMsgAlert extends DialogFragment {

    Button ignore, accept;
    MsgListAdapter adapter;
    ListView list;
    ArrayList<RTPMsgInfo> modelList = new ArrayList<>();
    private TextView mal_url_txt;
    private boolean isMessage = true;
    private String URL = "";
    private RTPMsg rtpMsg = null;

    public RTPMsgAlert() {
    }

    /**
     * Must run before onCreateView, because the click listeners and the branch taken there read
     * these fields; a context that is not an RTPMsg fails the cast with ClassCastException.
     */
    public void initValues(Context context, boolean isMessage, String url) {
        rtpMsg = (RTPMsg) context;
        this.isMessage = isMessage;
        this.URL = url;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.msg_info, container, false);

        SpannableString content = new SpannableString("https://www.google.com/");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        // getDialog() is non-null here because DialogFragment builds the dialog in onCreateDialog
        // before it calls onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ignore = (Button) view.findViewById(R.id.ignore);
        accept = (Button) view.findViewById(R.id.accept);
        // Loaded before the adapter is built so the adapter starts with the stored entries.
        fillArray();
        ignore.setOnClickListener(rtpMsg);
        accept.setOnClickListener(rtpMsg);
        mal_url_txt = (TextView) view.findViewById(R.id.mal_url_txt);
        adapter = new MsgListAdapter(getActivity(), modelList);
        list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);

        // In URL mode, for URL "a.b" the text reads the description followed by " ( a.b ) ". The
        // ignore button is hidden, and accept becomes a centered, wrap-sized, zero-weight blue
        // button with white text.
        if (!isMessage) {
            mal_url_txt.setText(getResources().getString(R.string.browse_url_description) + " ( " + URL + " ) ");
            mal_url_txt.setPadding(5, 5, 5, 5);
            ignore.setText(getResources().getString(R.string.cancel));
            ignore.setVisibility(View.GONE);
            accept.setTextColor(Color.WHITE);
            accept.setBackgroundColor(getResources().getColor(R.color.btn_blue));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 0;
            lp.gravity = Gravity.CENTER;
            accept.setLayoutParams(lp);
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        // Html.fromHtml turns the three &nbsp; entities into leading non-breaking spaces and
        // renders the by-text in a smaller size.
        toolbar.setSubtitle(Html.fromHtml("&nbsp;&nbsp;&nbsp;<small>" + getString(R.string.by_txt) + "</small>"));
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.app_icon);
        toolbar.setTitle("  " + getString(R.string.malicious_url));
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
     * Because fillArray always returns true, only a null adapter (before onCreateView) skips the
     * refresh. Otherwise the adapter's contents are replaced with the reloaded list and its
     * checked count is reset to 0. synchronized keeps two calls from interleaving their clear and
     * addAll steps.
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
        // The window fills the screen width, and its height follows the content.
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, whichever button caused it, clears the cache and closes the host
        // activity; rtpMsg comes from initValues, or from the host activity after recreation.
        if (rtpMsg == null && getActivity() instanceof RTPMsg) {
            rtpMsg = (RTPMsg) getActivity();
        }
        if (rtpMsg != null) {
            rtpMsg.clearCache();
            rtpMsg.finishActivity();
        }
    }

    // State is only passed to super when there is no bundle, so nothing gets saved.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            super.onSaveInstanceState(outState);
        }
    }
}
