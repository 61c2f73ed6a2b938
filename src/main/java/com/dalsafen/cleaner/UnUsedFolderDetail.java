/*
 * Shows the direct children of one folder, each with its total size on disk, in a list, under a
 * header that gives a category name and a total size taken from the launching Intent. onCreate
 * binds the toolbar and views first. GetAllIntentExtraValue then reads the extras and fills
 * junkArr through AllFolderListing, which sizes each child with the recursive
 * getTotalDirectorySize. Only after that is the list handed to UnUsedFolderDetailAdapter. Touching
 * the list closes the adapter's static quick-action popup.
 */
package com.dalsafen.cleaner;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.UnUsedFolderDetailAdapter;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.JunkFileDetails;

import java.io.File;
import java.util.ArrayList;

public class UnUsedFolderDetail extends BaseActivity {
    private DataController dataController;
    private ListView junkDetailList;
    /**
     * Holds one entry per direct child of the folder. It is built before the adapter is created,
     * and the adapter is given this same list.
     */
    private ArrayList<JunkFileDetails> junkArr;

    private UnUsedFolderDetailAdapter junkDetailAdapter;

    private TextView totalInfoTxt;
    private CheckBox selectAllChk;
    /**
     * The total shown in the header comes from the Intent, not from adding up the sizes listed
     * here.
     */
    private long totalcatsize;
    private String Junkcatheader;
    private Toolbar toolbar;
    private String filepath;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_detail);
        setupToolbar();

        // init must run before GetAllIntentExtraValue, because that method writes into
        // totalInfoTxt.
        init();
        GetAllIntentExtraValue();
        if (this.junkArr == null)
            return;
        junkDetailAdapter = new UnUsedFolderDetailAdapter(this,
                junkArr, selectAllChk, Junkcatheader);
        junkDetailList.setAdapter(junkDetailAdapter);

        // Touching the list closes any open quick-action popup
        junkDetailList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (UnUsedFolderDetailAdapter.mQuickAction != null)
                        UnUsedFolderDetailAdapter.mQuickAction.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles taps after the popup is closed.
                return false;
            }

        });
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.junk_files));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }

    private void init() {
        totalInfoTxt = findViewById(R.id.total_info);
        selectAllChk = findViewById(R.id.select_all);
        // The checkbox is hidden, yet it is still passed to the adapter.
        selectAllChk.setVisibility(View.INVISIBLE);
        junkDetailList = findViewById(R.id.junk_detail_list);
    }

    private void GetAllIntentExtraValue() {
        this.junkArr = new ArrayList<JunkFileDetails>();
        // A missing extra gives 0, which the header then shows as the size.
        totalcatsize = getIntent().getLongExtra("Junkcatlong", 0);
        Junkcatheader = getIntent().getStringExtra("Junkcatheader");
        filepath = getIntent().getStringExtra("filepath");


        // The filepath extra must be present, because new File(null) throws a
        // NullPointerException.
        AllFolderListing(new File(filepath));
        totalInfoTxt.setText(Junkcatheader + ": " + GlobalMethods.size(this, totalcatsize));
    }

    void AllFolderListing(File folder) {

        // listFiles returns null for a path that is not a readable directory, and then the list
        // stays empty.
        File mainfolder[] = folder.listFiles();
        if (mainfolder != null) {
            for (int i = 0; i < mainfolder.length; i++) {
                String filename = mainfolder[i].toString();
                int indexinfile = filename.lastIndexOf("/");
                filename = filename.substring(indexinfile + 1);

                JunkFileDetails junkDetail = new JunkFileDetails();
                junkDetail.fileName = mainfolder[i].getName();
                junkDetail.filePath = mainfolder[i].toString();
                // A plain file gets its own length, and a folder gets the sum of every file
                // beneath it.
                junkDetail.fileSize = getTotalDirectorySize(new File(mainfolder[i].toString()));
                junkArr.add(junkDetail);
            }
        }
    }

    /**
     * Returns a file's length, the recursive sum for a directory, and 0 for a missing path or an
     * unreadable directory. For example, a folder holding a.txt (100 bytes) and sub/b.txt (50
     * bytes) gives 100 + 50 = 150.
     */
    private long getTotalDirectorySize(File directory) {
        if (directory.exists() && !directory.isDirectory())
            return directory.length();
        else if (directory.exists()) {
            long length = 0;
            File[] files = directory.listFiles();
            if (files == null) { // null if the directory cannot be read
                return 0L;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The recursion goes as deep as the folders are nested.
                    length += getTotalDirectorySize(files[i]);
                } else {
                    length += files[i].length();
                }
            }
            return length;
        } else
            return 0;
    }

}
