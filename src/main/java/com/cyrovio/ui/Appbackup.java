/*
 * Shows how much space the app's data and cache take and lets the user clear either one. onCreate
 * starts two background threads that measure the data root (the parent of the files directory) and
 * the cache directory, then post a formatted size to the UI, enabling each row only when its size
 * is above zero. Tapping the cache row, or confirming the dialog from the data row, runs
 * ClearDataAsync behind a non-cancellable progress dialog. A cache clear re-measures the cache
 * afterwards, while a data clear finishes the activity.
 */
package com.cyrovio.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.UILApplication;
import com.cyrovio.utils.FileUtil;
import com.dalsafen.cleaner.R;

import java.io.File;

public class Appbackup extends AppCompatActivity {

    private static final String TAG = "Appbackup";
    /**
     * Directory name that clearApplicationData leaves in place.
     */
    private static final String LIB_FOLDER = "lib";
    private TextView clear_data;
    private TextView clear_cache;
    private ProgressDialog progressDialog;
    private LinearLayout ll_clear_cache, ll_clear_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(R.layout.activity_manage_space);
        // Failures while wiring up the screen are caught and only printed.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(org.eazegraph.lib.R.string.app_name));
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            ll_clear_data = findViewById(R.id.ll_clear_data);
            ll_clear_cache = findViewById(R.id.ll_clear_cache);
            clear_data = findViewById(R.id.clear_data);
            clear_cache = findViewById(R.id.clear_cache);

            // The two size scans run off the main thread side by side, and each posts its own
            // label.
            new AppDataThread().start();

            CacheThread();
            ll_clear_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirmDialog();
                }
            });
            ll_clear_cache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("click", " clear_cache clicked  " + ll_clear_cache.isEnabled());

                    progressDialog.setMessage("Clearing data...");
                    // false selects the cache-only path in ClearDataAsync.
                    new ClearDataAsync(false).execute(getCacheDir());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from the recursive delete are caught and printed.
     */
    public void deleteCache() {
        try {
            final File dir = getCacheDir();
            deleteDirCache(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a directory tree or a single file and reports success. Children go first, through
     * deleteDir, and the first failure stops the walk and returns false, leaving the remaining
     * entries; the directory itself is deleted last. A null or missing path returns false.
     */
    public boolean deleteDirCache(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Deletes every entry directly under the given directory except the lib folder. Each entry's
     * result is ignored, so one failure does not stop the others. Example: with entries lib, files
     * and cache, only files and cache are removed.
     */
    public void clearApplicationData(File cacheDir) {
        File file = cacheDir;
        if (file.exists()) {
            String[] fileNames = file.list();
            for (String fileName : fileNames) {
                if (!fileName.equals(LIB_FOLDER)) {
                    deleteDir(new File(file, fileName));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + fileName + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Depth-first delete: children are removed before their directory because File.delete fails on
     * a non-empty directory. Returns false at the first child that cannot be removed; a plain file
     * is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // close this activity and return to the previous activity
                val = true;
                break;

            default:
                val = super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }

    /**
     * Measures the whole app data directory, which contains the cache too, then updates the data
     * row on the UI thread, since views may only be touched there.
     */
    class AppDataThread extends Thread {
        public void run() {
            long dataSize = FileUtil.getFileSize(getFilesDir().getParentFile());
            String dataFileSize = Formatter.formatFileSize(Appbackup.this, dataSize);
            Log.e("app data", "app data " + dataSize);
            runOnUiThread(new Runnable() {
            public void run() {
            // A size of zero or less disables the clear-data row.
            if (dataSize <= 0) {
                ll_clear_data.setEnabled(false);
            } else {
                ll_clear_data.setEnabled(true);
            }
            clear_data.setText(getString(R.string.data_size_label) + " " + dataFileSize);
            }
            });
        }
    }

    /**
     * Same scan for the cache directory; it is also run after a cache clear so the label shows the
     * new size.
     */
    void CacheThread() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final long cacheSize = FileUtil.getFileSize(getCacheDir());
                final String cacheFileSize = Formatter.formatFileSize(Appbackup.this,
                        cacheSize);
                Log.e("cache data", "cache data " + cacheSize);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cacheSize <= 0) {
                            ll_clear_cache.setEnabled(false);
                        } else {
                            ll_clear_cache.setEnabled(true);
                        }
                        clear_cache.setText(getString(R.string.cache_size_label) + " " + cacheFileSize);
                    }
                });

            }
        });
        thread.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key moves the task to the background without finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    /**
     * A data wipe needs confirmation: only the positive button starts ClearDataAsync(true) on the
     * data root, and the negative button just closes the dialog.
     */
    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Appbackup.this);
        builder.setTitle(getResources().getString(R.string.del_confirm_title));
        builder.setMessage(getResources().getString(R.string.del_confirm_msg));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("click", " cardview_clear_data clicked");
                progressDialog.setMessage("Clearing data...");
                new ClearDataAsync(true).execute(getFilesDir().getParentFile());
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    /**
     * Runs one clear on a background thread; isClearData chooses a full data wipe (true) or a
     * cache-only delete (false).
     */
    class ClearDataAsync extends AsyncTask<File, Void, Void> {

        boolean isClearData;

        ClearDataAsync(boolean isClearData) {
            this.isClearData = isClearData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The guard keeps the shared dialog from being shown twice.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(File... file) {
            if (isClearData) {
                try {
                    // clearApplicationUserData wipes all app data and ends the process, so
                    // onPostExecute may never run. Older versions, or a declined or thrown call, fall back to
                    // clearing both preference stores and the files by hand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // note: it has a return value!
                        if (!am.clearApplicationUserData()) {
                            throw new IllegalStateException("clearApplicationUserData declined");
                        }
                    } else {
                        ((UILApplication) UILApplication.getInstance()).getSharedPreferences()
                                .edit().clear().apply();
                        ((UILApplication) UILApplication.getInstance()).getDefaultSharedPreferences().
                                edit().clear().apply();
                        // file[0] is the data root passed by showDeleteConfirmDialog.
                        // clearApplicationData spares the lib folder, then FileUtil.deleteAllFiles
                        // runs on the same root.
                        clearApplicationData(file[0]);
                        FileUtil.deleteAllFiles(file[0]);
                    }
                } catch (Exception e) {
                    ((UILApplication) UILApplication.getInstance()).getSharedPreferences()
                            .edit().clear().apply();
                    ((UILApplication) UILApplication.getInstance()).getDefaultSharedPreferences().
                            edit().clear().apply();
                    clearApplicationData(file[0]);
                    FileUtil.deleteAllFiles(file[0]);
                    e.printStackTrace();
                }
            } else {
                deleteCache();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            ((UILApplication) UILApplication.getInstance()).isApplicationModified = true;
            // Back on the UI thread after the clear; the application's modified flag has been
            // raised just above.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A data wipe closes the screen; a cache clear keeps it open and starts a fresh cache
            // scan, so the label and the row's enabled state update.
            if (isClearData) {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else {
                CacheThread();
            }

        }
    }
}
