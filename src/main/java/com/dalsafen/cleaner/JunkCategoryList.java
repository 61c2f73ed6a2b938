/*
 * Lists junk categories with a select-all checkbox and a header showing the selected total size.
 * The list, header text and total are held in static fields. The category list comes from the
 * junk_details extra, or from DataController when that extra is absent. Tapping a category hands
 * its file list to JunkDetail through DataController and, on result, writes back the list, status
 * and size and recomputes the total. Category status codes are 0 for fully selected, 2 for none
 * and 1 for partial. Back returns a combined status and total to JunkFile and nulls the static
 * fields.
 */
package com.dalsafen.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.JunkCategoryAdapter;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.JunkFileDetails;
import com.android.systemoptimizer.wrapper.TempWrapper;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class JunkCategoryList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Replaced on every onCreate and set to null in ReleaseVariable, so it is only valid while
     * this activity is showing.
     */
    public static ArrayList<TempWrapper> junkArr = new ArrayList<TempWrapper>();
    private ListView junkDetailList;
    private JunkCategoryAdapter junkDetailAdapter;
    public static CheckBox selectAllChk;
    public static TextView totalInfoTxt;
    public static long totalmemorytemp = 0;
    public int lastposition;
    private Toolbar toolbar;
    private LinearLayout LadView, here_here_no_ads;
    private AdView adView;
    /**
     * Despite its name it counts categories whose status is 0; gettingSelctAllStatus resets and
     * refills it on each call.
     */
    private static int Isallunselect;
    private String headingStr = "";
    DataController dataController;

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.junk_files));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_categorydetail);
        Isallunselect = 0;
        setupToolbar();
        init();
        // init must run first because the header text below is written through totalInfoTxt, which
        // init assigns.
        GetAllIntentExtraValue();
        totalInfoTxt.setText(headingStr + " " + GlobalMethods.readableFileSize(totalmemorytemp));
        // When neither source supplies a list, no adapter or listeners are attached.
        if (junkArr == null)
            return;
        junkDetailAdapter = new JunkCategoryAdapter(this, junkArr, headingStr);
        junkDetailList.setAdapter(junkDetailAdapter);
        junkDetailList.setOnItemClickListener(this);
        selectAllChk.setOnClickListener(this);
    }

    private void GetAllIntentExtraValue() {
        // The intent extra takes precedence; DataController.junkCategoryList is only the fallback.
        // A missing Junklong extra leaves the total at 0.
        junkArr = (ArrayList<TempWrapper>) getIntent().getSerializableExtra("junk_details");
        dataController = DataController.getInstance();
        if (junkArr == null) {
            junkArr = dataController.junkCategoryList;
        }
        headingStr = getIntent().getStringExtra("junk_size");
        totalmemorytemp = getIntent().getLongExtra("Junklong", 0);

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
            this.adView = GlobalMethods.LoadAd_onView(LadView, this, 0, here_here_no_ads);
        }
        notifiyAll();
    }

    private long getallvalue() {
        long total = 0;
        for (int i = 0; i < junkArr.size(); i++) {
            total += junkArr.get(i).getTotalSize();
        }
        return total;
    }

    @Override
    public void onClick(View v) {
        // Checking select-all sets the total to the sum of every category's getTotalSize;
        // unchecking sets it to 0. Either way every file and category flag is rewritten through
        // selectall.
        if (v == selectAllChk) {
            if (selectAllChk.isChecked()) {
                totalmemorytemp = getallvalue();
                totalInfoTxt.setText(headingStr + " " + GlobalMethods.readableFileSize(totalmemorytemp));
                selectall(true);
            } else {
                totalmemorytemp = 0;
                totalInfoTxt.setText(headingStr + " " + GlobalMethods.readableFileSize(0));
                selectall(false);
            }
            junkDetailAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch that no view consumes dismisses the adapter's static popup; returning false
        // leaves the event otherwise unhandled.
        if (JunkCategoryAdapter.popupWindow != null) {
            JunkCategoryAdapter.popupWindow.dismiss();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == junkDetailList) {
            // The size passed on counts only files already checked in that category, unlike the
            // header text, which uses the category's full totalSize.
            long gettingAllCategorySize = gettingAllCategorySize(junkArr.get(position).junkdetail);
            Intent intent = new Intent(this, JunkDetail.class);
            lastposition = position;
            // The file list is shared by reference through DataController rather than serialized
            // into the intent, so JunkDetail edits the same list read back in onActivityResult.
            dataController.commonJunkDetailListOject = junkArr.get(position).junkdetail;
            intent.putExtra("junk_size", junkArr.get(position).Category_tem + " " + getResources().getString(R.string.size) + " " + GlobalMethods.readableFileSize(junkArr.get(position).totalSize));
            intent.putExtra("Junkcatlong", gettingAllCategorySize);
            intent.putExtra("Junkcatheader", junkArr.get(position).Category_tem + " " + getResources().getString(R.string.size) + " ");
            intent.putExtra("isInternalChkUnable", true);
            // Request code 2 matches the case handled in onActivityResult.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onBackPressed() {
        gettingSelctAllStatus();
        final Intent intent = new Intent(this, JunkFile.class);
        dataController.junkCategoryList = junkArr;
        int junktempfilestatus = 0;
        // A checked select-all box reports 0. Otherwise categories whose status is not 2 are
        // counted: any such category gives 1, none gives 2. Example: statuses 2, 2, 0 with the box
        // unchecked count 1, so 1 is returned.
        if (selectAllChk.isChecked()) {
            junktempfilestatus = 0;
        } else {
            int tempjunkfilestatus = CheckboxStateFinder();
            if (tempjunkfilestatus > 0) {
                junktempfilestatus = 1;
            } else if (tempjunkfilestatus == 0) {
                junktempfilestatus = 2;
            }
        }
        intent.putExtra("statusinttempfile", junktempfilestatus);
        intent.putExtra("Junklong", totalmemorytemp);
        setResult(2, intent);
        super.onBackPressed();
        junkDetailAdapter.notifyDataSetChanged();
        // The static fields are nulled only after the result is set and super has run.
        ReleaseVariable();
    }

    private void ReleaseVariable() {
        selectAllChk = null;
        totalInfoTxt = null;
        junkArr = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                try {
                    // The result intent supplies the status and size, both defaulting to 0. A null
                    // intent throws inside the try and is only printed.
                    junkArr.get(lastposition).junkdetail = (ArrayList<JunkFileDetails>) dataController.commonJunkDetailListOject;
                    junkArr.get(lastposition).isChecked_imagebuttonstatus = data.getIntExtra("statusinttempfile", 0);
                    junkArr.get(lastposition).Category_tem_size = data.getLongExtra("Junkcatlong", 0);
                    tempSize();
                    notifiyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sums Category_tem_size over categories whose status is not 2. Example: sizes 100, 200 and
     * 300 with statuses 0, 2 and 1 give 400.
     */
    private void tempSize() {
        long mTotal = 0;
        for (int i = 0; i < junkArr.size(); i++) {
            if (junkArr.get(i).isChecked_imagebuttonstatus != 2) {
                mTotal += junkArr.get(i).Category_tem_size;
            }
        }
        totalmemorytemp = mTotal;
        totalInfoTxt.setText(headingStr + " " + GlobalMethods.readableFileSize(totalmemorytemp));
    }


    private long gettingAllCategorySize(ArrayList<JunkFileDetails> packageNamePkgInfoList) {
        long total = 0;
        for (int i = 0; i < packageNamePkgInfoList.size(); i++) {
            JunkFileDetails entry = packageNamePkgInfoList.get(i);
            if (entry.isChecked)
                total += entry.fileSize;
        }
        return total;
    }

    /**
     * Returns true when junkArr is null or every category has status 0. An empty list also returns
     * true, because the count 0 equals size 0.
     */
    public static boolean gettingSelctAllStatus() {
        Isallunselect = 0;
        if (junkArr != null)
            for (int i = 0; i < junkArr.size(); i++) {
                if (junkArr.get(i).isChecked_imagebuttonstatus == 0) {
                    Isallunselect++;
                }
            }
        return junkArr == null || Isallunselect == junkArr.size() ? true : false;
    }


    private void notifiyAll() {
        if (gettingSelctAllStatus()) {
            selectAllChk.setChecked(true);
        } else {
            selectAllChk.setChecked(false);
        }
        junkDetailAdapter.notifyDataSetChanged();
    }

    private int CheckboxStateFinder() {
        int mTotal = 0;
        for (int i = 0; i < junkArr.size(); i++) {
            if (junkArr.get(i).isChecked_imagebuttonstatus != 2) {
                mTotal += 1;
            }
        }
        return mTotal;
    }

    /**
     * Sets every file's isChecked and each category status to 0 or 2. Category_tem_size values are
     * left unchanged.
     */
    private void selectall(boolean isChecked) {

        for (int i = 0; i < junkArr.size(); i++) {
            ArrayList<JunkFileDetails> junkdetail = junkArr.get(i).junkdetail;
            for (int j = 0; j < junkdetail.size(); j++) {
                junkdetail.get(j).isChecked = isChecked;
            }
            if (isChecked) {
                junkArr.get(i).isChecked_imagebuttonstatus = 0;
            } else {
                junkArr.get(i).isChecked_imagebuttonstatus = 2;
            }
        }

        junkDetailAdapter.notifyDataSetChanged();
    }
}
