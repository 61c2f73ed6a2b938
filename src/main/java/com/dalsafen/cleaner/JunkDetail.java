/*
 * Shows the junk files of one category in a list, lets the user tick all or none of them, and
 * reports the selection back when the user leaves. The list comes from the "junk_details" extra
 * or, failing that, from the shared DataController. On back, the possibly edited list is stored in
 * DataController again. onCreate must run init before GetAllIntentExtraValue, which sets the
 * select-all box's visibility, and that before setupToolbar, which reads IscomingFromStorage. The
 * category size, header and total text view are static, so they are shared across instances and
 * reachable from other classes.
 */
package com.dalsafen.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.JunkDetailAdapter;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.JunkFileDetails;
import com.google.android.gms.ads.AdView;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;

import java.util.ArrayList;

public class JunkDetail extends BaseActivity implements View.OnClickListener {

    private ArrayList<JunkFileDetails> junkArr = new ArrayList<>();
    private CheckBox selectAllChk;
    private JunkDetailAdapter junkDetailAdapter;
    private ListView junkDetailList;
    private Toolbar toolbar;
    /**
     * Size shown in the header. It starts from the "Junkcatlong" extra, is reset by the select-all
     * box to the sum of all items or to 0, and is returned to the caller on back.
     */
    public static long totalcatsize;
    public static String Junkcatheader;
    public static TextView totalInfoTxt;
    /**
     * Defaults to true when the extra is absent. True shows the select-all box and, unless an
     * earlier flag matched, makes onBackPressed return code 779.
     */
    private boolean isInternalChkUnable;
    /**
     * Count of ticked items from the last Isallchecked call; onBackPressed reads it right after
     * calling Isallchecked to tell "none" from "some".
     */
    private int Isallunselect = 0;
    /**
     * Category flags read from the intent; onBackPressed tests them in a fixed order to choose the
     * result code.
     */
    private boolean browserJunkLinear;
    private boolean bigJunkLinear;
    private boolean apkJunkLinear;
    private boolean unusedJunkLinear;
    private DataController dataController;
    private boolean IscomingFromStorage;

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (IscomingFromStorage) {

            toolbar.setTitle(getString(R.string.storage_manager));
        } else
            toolbar.setTitle(getString(R.string.junk_files));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_detail);
        init();
        GetAllIntentExtraValue();
        setupToolbar();
        // Browser data headers are shown without a size; other categories append the readable form
        // of totalcatsize.
        if (Junkcatheader.contains(getResources().getString(R.string.browser_data))) {

            totalInfoTxt.setText(Junkcatheader);
        } else {

            totalInfoTxt.setText(Junkcatheader + GlobalMethods.readableFileSize(totalcatsize));
        }
        // With no list from either source, the screen stays without an adapter and the select-all
        // box gets no click listener.
        if(junkArr==null)
            return;
        junkDetailAdapter = new JunkDetailAdapter(this, junkArr, selectAllChk,
                Junkcatheader, isInternalChkUnable);
        junkDetailList.setAdapter(junkDetailAdapter);
        selectAllChk.setOnClickListener(this);

        // Any touch on the list closes the adapter's open quick-action popup; returning false lets
        // the list still handle scrolling and clicks.
        junkDetailList.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (JunkDetailAdapter.mQuickAction != null) {
                        JunkDetailAdapter.mQuickAction.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return false;
            }
        });

    }

    private void GetAllIntentExtraValue() {
        // The extra is preferred; DataController's shared list is the fallback when the caller
        // passed none.
        junkArr = (ArrayList<JunkFileDetails>)
                getIntent()
                        .getSerializableExtra("junk_details");

        if (junkArr == null) {
            dataController = DataController.getInstance();
            junkArr = (ArrayList<JunkFileDetails>) dataController.commonJunkDetailListOject;
        }

        JunkDetail.totalcatsize = getIntent().getLongExtra("Junkcatlong", 0);
        JunkDetail.Junkcatheader = getIntent().getStringExtra("Junkcatheader");
        apkJunkLinear = getIntent().getBooleanExtra("apkJunkLinear", false);
        isInternalChkUnable = getIntent().getBooleanExtra("isInternalChkUnable", true);
        unusedJunkLinear = getIntent().getBooleanExtra("unusedJunkLinear", false);

        browserJunkLinear = getIntent().getBooleanExtra("browserJunkLinear", false);

        bigJunkLinear = getIntent().getBooleanExtra("bigJunkLinear", false);
        IscomingFromStorage = getIntent().getBooleanExtra("IscomingFromStorage", false);
        if (isInternalChkUnable)
            selectAllChk.setVisibility(View.VISIBLE);
        else
            selectAllChk.setVisibility(View.GONE);
    }

    private void init() {
        totalInfoTxt = (TextView) findViewById(R.id.total_info);
        selectAllChk = (CheckBox) findViewById(R.id.select_all);
        junkDetailList = (ListView) findViewById(R.id.junk_detail_list);
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();

            if (adView != null) {
                adView.resume();
                adView = GlobalMethods.LoadAd_onView(LadView,JunkDetail.this,0,here_here_no_ads);
            }
        }
        // Re-syncs the select-all box with the items' current checked states each time the screen
        // returns to the foreground.
        if (Isallchecked()) {
            selectAllChk.setChecked(true);
        } else {
            selectAllChk.setChecked(false);
        }
    }

    /**
     * Counts ticked items into Isallunselect and returns true only when every item is ticked. An
     * empty list returns false. A null list throws inside the try, is printed, and also gives
     * false. Example: 3 items with 2 ticked leave Isallunselect at 2 and return false.
     */
    private boolean Isallchecked() {
        boolean isallselect = false;

        try {
            Isallunselect = 0;
            for (int i = 0; i < junkArr.size(); i++) {
                if ((junkArr.get(i).isChecked)) {
                    Isallunselect++;
                    if (Isallunselect == junkArr.size()) {
                        isallselect = true;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isallselect;
    }

    @Override
    public void onBackPressed() {
        // Status sent back: 0 when the select-all box is ticked, 2 when no item is ticked, and 1
        // for a partial selection. The box state, not Isallchecked's return value, decides 0.
        int intstatus = 0;
        Isallchecked();
        if (selectAllChk.isChecked()) {
            intstatus = 0;
        } else if (Isallunselect == 0) {
            intstatus = 2;
        } else {
            intstatus = 1;
        }


        if (dataController == null) {
            dataController = DataController.getInstance();
        }
        // Hands the edited list back through the shared controller, since the result intent
        // carries only size and status.
        dataController.commonJunkDetailListOject = junkArr;
        // Only the first matching flag counts. Because isInternalChkUnable defaults to true, the
        // unusedJunk and browserJunk branches are reached only when the caller passes it as false.
        // setResult only uses these intents to carry extras, so the named class is not started.
        if (bigJunkLinear) {
            Intent intent = new Intent(this, JunkFile.class);
            intent.putExtra("Junkcatlong", totalcatsize);
            intent.putExtra("statusinttempfile", intstatus);
            setResult(1, intent);
            super.onBackPressed();
        }


        else if (apkJunkLinear) {
            Intent intent = new Intent(this, JunkFile.class);
            intent.putExtra("Junkcatlong", totalcatsize);
            intent.putExtra("statusinttempfile", intstatus);
            setResult(789, intent);
            super.onBackPressed();
        } else if (isInternalChkUnable) {
            Intent intent = new Intent(this, JunkFile.class);
            intent.putExtra("Junkcatlong", totalcatsize);
            intent.putExtra("statusinttempfile", intstatus);
            setResult(779, intent);
            super.onBackPressed();
        } else if (unusedJunkLinear) {
            Intent intent = new Intent(this, JunkFile.class);
            intent.putExtra("Junkcatlong", totalcatsize);
            intent.putExtra("statusinttempfile", intstatus);
            setResult(789, intent);
            super.onBackPressed();
        } else if (browserJunkLinear) {
            // Browser data results carry no size, matching the size-less header.
            Intent intent = new Intent(this, JunkFile.class);
            intent.putExtra("statusinttempfile", intstatus);
            setResult(777, intent);
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, JunkCategoryList.class);
            intent.putExtra("statusinttempfile", intstatus);

            // The size extra is added after setResult yet still goes back, because the same Intent
            // object is held until the activity finishes.
            setResult(2, intent);
            intent.putExtra("Junkcatlong", totalcatsize);
            super.onBackPressed();

        }
        // Runs after the result is set. It clears the static view and header so they don't keep
        // this screen's view or text.
        ReleaseVariable();
    }

    private void ReleaseVariable() {
        totalInfoTxt = null;
        Junkcatheader = null;

    }

    private void checkedChange(boolean checked) {

        for (int i = 0; i < junkArr.size(); i++) {

            this.junkArr.get(i).setChecked(checked);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == selectAllChk) {
            if (selectAllChk.isChecked()) {
                // Ticking select-all makes the header show the sum of all items; for example,
                // items of 1024 and 3072 bytes give 4096. Unticking shows 0.
                totalcatsize = getallsize();
                if (Junkcatheader.contains(getResources().getString(R.string.browser_data))) {

                    totalInfoTxt.setText(Junkcatheader);
                } else {

                    totalInfoTxt.setText(Junkcatheader + GlobalMethods.readableFileSize(totalcatsize));
                }
                checkedChange(true);
            } else {
                totalcatsize = 0;

                if (Junkcatheader.contains(getResources().getString(R.string.browser_data))) {

                    totalInfoTxt.setText(Junkcatheader);
                } else {

                    totalInfoTxt.setText(Junkcatheader + GlobalMethods.readableFileSize(totalcatsize));
                }
                checkedChange(false);
            }

            // Redraws the rows so their checkboxes follow the new states.
            junkDetailAdapter.notifyDataSetChanged();
        } else if (v==here_here_no_ads){
            startActivity(new Intent(JunkDetail.this, StartOfferPage.class));
            finish();
        }
    }

    /**
     * Sums getFileSize over all items regardless of their checked state; an empty list gives 0.
     */
    private long getallsize() {
        long seltedtsize = 0;
        for (int i = 0; i < junkArr.size(); i++) {
            seltedtsize = seltedtsize + junkArr.get(i).getFileSize();
        }
        return seltedtsize;
    }


    /**
     * Touches outside the list close the adapter's popup window; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (JunkDetailAdapter.popupWindow != null) {
            JunkDetailAdapter.popupWindow.dismiss();
        }

        return false;
    }

    private LinearLayout LadView,here_here_no_ads;
    private AdView adView;
}
