/*
 * Shows the FAQ as an expandable list. Group titles come from R.array.group, and one list of
 * answer strings per section is appended to childItems in the same order. FAQAdpater receives both
 * lists, so the group at position i is paired with the i-th child list. Adding or reordering a
 * section therefore needs the string array and the lists built here to change together.
 */
package com.dalsafen.cleaner;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.FAQAdpater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FAQ extends AppCompatActivity {

    private List<String> group = new ArrayList<>();
    private List<String> child = new ArrayList<>();
    private ExpandableListView faqList;
    private FAQAdpater faqAdapter;
    private Toolbar toolbar;
    private ArrayList<Object> childItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before setContentView, so it applies to the layout
        // inflated next.
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(R.layout.faq);
        setupToolbar();
        faqList = (ExpandableListView) findViewById(R.id.expand_list);
        // Arrays.asList returns a fixed-size list; it is copied into a new ArrayList before it
        // goes to the adapter.
        group = Arrays.asList(getResources().getStringArray(R.array.group));
        child = new ArrayList<String>();
        /* phoneboost  */
        child.add(getString(R.string.phone_boost_first_faq));
        childItems.add(child);

        /*Junk*/
        child = new ArrayList<String>();
        child.add(getString(R.string.junk_first_faq));
        child.add(getString(R.string.junk_third_faq));
        child.add(getString(R.string.junk_fourth_faq));
        childItems.add(child);

        /*Storage */
        child = new ArrayList<String>();
        child.add(getString(R.string.storage_first_faq));
        child.add(getString(R.string.storage_second_faq));
        child.add(getString(R.string.storage_third_faq));
        child.add(getString(R.string.storage_fourth_faq));
        childItems.add(child);

        /* App Cleaner */
        child = new ArrayList<String>();
        child.add(getString(R.string.app_first_faq));
        child.add(getString(R.string.app_second_faq));
        child.add(getString(R.string.app_third_faq));
        child.add(getString(R.string.app_fourth_faq));
        child.add(getString(R.string.app_fifth_faq));
        childItems.add(child);

        /* Hibernate*/
        child = new ArrayList<String>();
        child.add(getString(R.string.hibernate_FAQ1_header));
        child.add(getString(R.string.hibernate_FAQ2_header));
        childItems.add(child);

        /* Duplicate */
        child = new ArrayList<String>();
        child.add(getString(R.string.duplicate_FAQ1_header));
        child.add(getString(R.string.duplicate_FAQ2_header));
        childItems.add(child);

        /* WhatsApp */
        child = new ArrayList<String>();
        child.add(getString(R.string.whatsappinfo1));
        child.add(getString(R.string.whatsappinfo2));
        childItems.add(child);

        /* Malware */
        child = new ArrayList<String>();
        child.add(getString(R.string.malware_qus_first));
        child.add(getString(R.string.malware_qus_second));
        child.add(getString(R.string.malware_qus_third));
        child.add(getString(R.string.malware_qus_fourth));
        child.add(getString(R.string.malware_qus_five));
        childItems.add(child);

        /* Private Browser */
        child = new ArrayList<String>();
        child.add(getString(R.string.private_browser_qus_first));
        child.add(getString(R.string.private_browser_qus_second));
        childItems.add(child);

        /* App Locker */
        child = new ArrayList<String>();
        child.add(getString(R.string.applocker_qus_first));
        child.add(getString(R.string.applocker_qus_second));
        child.add(getString(R.string.applocker_qus_third));
        childItems.add(child);

        /*Whatsapp Business*/
        child = new ArrayList<String>();
        child.add(getString(R.string.whatsappbusiness_first));
        childItems.add(child);


        /* Others*/
        child = new ArrayList<String>();
        child.add(getString(R.string.othersquestion));
        child.add(getString(R.string.deletepermissionquestion));
        child.add(getString(R.string.renamingfailsinfo));
        childItems.add(child);

        //set the parent list
        ArrayList<String> parent = new ArrayList<String>();
        parent.addAll(group);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        faqAdapter = new FAQAdpater(parent, childItems, FAQ.this);
        // The inflater is supplied after construction and before setAdapter, so it is set before
        // the list asks for rows.
        faqAdapter.setInflater((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE), FAQ.this);
        faqList.setAdapter(faqAdapter);

    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.faq));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Converts dp to pixels. 10 dp at density 2.0 gives 20.5, which is cast to 20; the added 0.5
     * rounds positive values to the nearest pixel.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
}
