package com.dalsafen.duplicatefilescleaner;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.IsFileDocument;
import com.android.systemoptimizer.wrapper.DataController;
import com.cyleto.Utils.InternalOperations;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Duplicate scan screen. It walks every storage root, keeps the files that share their size with
 * another file, confirms them by MD5 and fills DataController the way DataFillerActivity's tabs
 * read it: duplicateList with each group's files side by side, IndividualGroup by
 * Constant.CategoryTypeID, uniqueIDDuplicateGroup by MD5 and getAllMountPoints. It then opens
 * DataFillerActivity and closes.
 */
public class ScanningClass extends BaseActivity {
    private TextView dup_scan_count, dup_scan_path;
    private ScanTask scanTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_scanning);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.duplicate));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        dup_scan_count = findViewById(R.id.dup_scan_count);
        dup_scan_path = findViewById(R.id.dup_scan_path);
        scanTask = new ScanTask();
        scanTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            scanTask.cancel(true);
        }
    }

    /**
     * CategoryTypeID code of a file name, or 0 when it is none of audio, video, picture or
     * document.
     */
    static int getCategoryCode(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        if (mime != null && mime.startsWith("audio")) {
            return Constant.CategoryTypeID.audio.getCategoryCode();
        } else if (mime != null && mime.startsWith("video")) {
            return Constant.CategoryTypeID.video.getCategoryCode();
        } else if (mime != null && mime.startsWith("image")) {
            return Constant.CategoryTypeID.pictures.getCategoryCode();
        } else if (new IsFileDocument().filechkDoc(new File(fileName))) {
            return Constant.CategoryTypeID.documents.getCategoryCode();
        }
        return 0;
    }

    private class ScanTask extends AsyncTask<Void, String, Void> {
        private int filesChecked;
        private ArrayList<String> mountPoints;

        @Override
        protected Void doInBackground(Void... voids) {
            mountPoints = GlobalMethods.mountPoints(getApplicationContext());
            HashMap<Long, ArrayList<File>> groupBySize = new HashMap<>();
            for (String root : mountPoints) {
                walk(new File(root), groupBySize);
            }

            // Only files that share their size with another file are hashed.
            HashMap<String, ArrayList<File>> groupByMD5 = new HashMap<>();
            for (ArrayList<File> sameSize : groupBySize.values()) {
                if (sameSize.size() < 2) {
                    continue;
                }
                for (File file : sameSize) {
                    if (isCancelled()) {
                        return null;
                    }
                    String md5 = md5Of(file);
                    if (md5 == null) {
                        continue;
                    }
                    ArrayList<File> sameContent = groupByMD5.get(md5);
                    if (sameContent == null) {
                        sameContent = new ArrayList<>();
                        groupByMD5.put(md5, sameContent);
                    }
                    sameContent.add(file);
                }
            }

            ArrayList<String> duplicateKeys = new ArrayList<>();
            for (String md5 : groupByMD5.keySet()) {
                if (groupByMD5.get(md5).size() > 1) {
                    duplicateKeys.add(md5);
                }
            }
            // Largest files first; equal sizes keep a fixed order by hash.
            final HashMap<String, ArrayList<File>> groups = groupByMD5;
            Collections.sort(duplicateKeys, new Comparator<String>() {
                @Override
                public int compare(String k1, String k2) {
                    int bySize = Long.compare(groups.get(k2).get(0).length(), groups.get(k1).get(0).length());
                    return bySize != 0 ? bySize : k1.compareTo(k2);
                }
            });

            ArrayList<FileDetails> duplicateList = new ArrayList<>();
            HashMap<Integer, ArrayList<FileDetails>> individualGroup = new HashMap<>();
            HashMap<String, ArrayList<FileDetails>> uniqueIDDuplicateGroup = new HashMap<>();
            int groupNumber = 0;
            for (String md5 : duplicateKeys) {
                ArrayList<File> files = groupByMD5.get(md5);
                Collections.sort(files);
                groupNumber++;
                // The same FileDetails objects go to every list, so a check made in one tab is
                // seen by the others and by the group rule in CustomRecyclerAdapter.
                ArrayList<FileDetails> group = new ArrayList<>();
                for (File file : files) {
                    FileDetails fileDetails = new FileDetails(file, "" + groupNumber, md5);
                    // Neighbouring groups alternate between 0 and 1, as RecyclerViewFragment
                    // renumbers them after a delete.
                    fileDetails.setGroupID((groupNumber - 1) % 2);
                    group.add(fileDetails);
                }
                duplicateList.addAll(group);
                uniqueIDDuplicateGroup.put(md5, group);
                // The whole group goes to the tab of its first file, so a tab never holds part of
                // a group.
                int category = getCategoryCode(files.get(0).getName());
                if (category != 0) {
                    ArrayList<FileDetails> categoryList = individualGroup.get(category);
                    if (categoryList == null) {
                        categoryList = new ArrayList<>();
                        individualGroup.put(category, categoryList);
                    }
                    categoryList.addAll(group);
                }
            }
            DataController datacntrlr = DataController.getInstance();
            datacntrlr.duplicateList = duplicateList;
            datacntrlr.IndividualGroup = individualGroup;
            datacntrlr.uniqueIDDuplicateGroup = uniqueIDDuplicateGroup;
            datacntrlr.getAllMountPoints = mountPoints;
            return null;
        }

        /**
         * Adds every non-empty file under dir to groupBySize. Hidden names are skipped, as in the
         * other storage scans.
         */
        private void walk(File dir, HashMap<Long, ArrayList<File>> groupBySize) {
            File[] files = dir.listFiles();
            if (files == null || isCancelled()) {
                return;
            }
            for (File file : files) {
                if (file.getName().startsWith(".") || file.getAbsolutePath().startsWith("/storage/emulated/legacy")) {
                    continue;
                }
                if (file.isDirectory()) {
                    walk(file, groupBySize);
                } else if (file.length() > 0) {
                    long size = file.length();
                    ArrayList<File> sameSize = groupBySize.get(size);
                    if (sameSize == null) {
                        sameSize = new ArrayList<>();
                        groupBySize.put(size, sameSize);
                    }
                    sameSize.add(file);
                    filesChecked++;
                    if (filesChecked % 50 == 1) {
                        publishProgress(file.getAbsolutePath());
                    }
                }
            }
        }

        private String md5Of(File file) {
            try {
                return new InternalOperations().getFileMD5(file);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            dup_scan_count.setText(getString(R.string.media_dup_progress, filesChecked));
            dup_scan_path.setText(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (isFinishing()) {
                return;
            }
            // typeID 0: the scan covers every kind of file, so the lists pick each file's icon
            // from its own type.
            Intent intent = new Intent(ScanningClass.this, DataFillerActivity.class);
            intent.putExtra("typeID", 0);
            startActivity(intent);
            finish();
        }
    }
}
