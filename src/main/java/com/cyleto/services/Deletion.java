/*
 * Deletes the files named in lists of AppInfo on a background thread and reports progress and a
 * final status to a DeletionTaskCompleteListener. doInBackground picks one of four paths from
 * static flags owned by WhiteList and ScanResults, clears the flag it used, and gathers mount
 * points before any deletion. If more than one mount point exists, FileUtil.isAndroid5() holds and
 * isWriteSAF() finds the storage unwritable, it returns PERMISSION instead. Each deletion calls
 * publishProgress; onProgressUpdate turns that into listener.updateView on the UI thread.
 * onPostExecute then passes the status to onTaskComplete.
 */
package com.cyleto.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cyleto.Utils.FileUtil;
import com.cyleto.Utils.GetMountPoints;
import com.cyleto.androidantimalware.ScanResults;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.androidantimalware.WhiteList;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.DeletionTaskCompleteListener;
import com.cyleto.data.model.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The input is a list of AppInfo, progress values are list positions, and the result is a
 * Global.DELETION_STATUS.
 */
public class Deletion extends AsyncTask<List<AppInfo>, Integer, Global.DELETION_STATUS> {

    private DeletionTaskCompleteListener completeListener;
    private GetMountPoints getMountPoints = null;
    private Context context;
    /**
     * Set to -1 when no single item is targeted. The whitelist and single-malware paths index the
     * list with it, so there it must be a valid position.
     */
    int delPos = -1;
    /**
     * Raised after a single malware test-file deletion (this one) or a one-tap second-pass
     * deletion (the next one). This class never clears them, so whoever reads them must reset
     * them.
     */
    public static boolean singleEicarFileIsUpdateUi = false;
    public static boolean allEicarFileIsUpdateUi = false;
    /**
     * Assigned by each branch of doInBackground before isWriteSAF runs, because isWriteSAF reads
     * it.
     */
    private ArrayList<File> mountPoints;

    public Deletion(Context context, int delPos, DeletionTaskCompleteListener completeListener) {
        this.completeListener = completeListener;
        getMountPoints = new GetMountPoints();
        this.context = context;
        this.delPos = delPos;
    }

    /**
     * Returns true as soon as one entry has isApk set. An empty list gives false, which makes the
     * default path return SUCCESS right away.
     */
    private boolean isApkExistInArr(List<AppInfo> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            AppInfo apkFile = infoList.get(i);
            if (apkFile.isApk) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // A non-negative delPos overrides the published value. For example, with delPos 3,
        // publishProgress(0) still calls updateView(3).
        if (delPos >= 0) {
            completeListener.updateView(delPos);
        } else {
            completeListener.updateView(values[0]);
        }
    }

    /**
     * Incremented on the main thread by runnables posted from doInBackground. It is the index
     * shown in the mount-point toast.
     */
    int i = 0;

    /**
     * Returns true if any mount point has a length of 0 or if there is only one. Otherwise the
     * answer comes from FileUtil.isWritableNormalOrSaf on the second mount point, index 1.
     */
    private boolean isWriteSAF() {
        for (int i = 0; i < mountPoints.size(); i++) {
            long length = mountPoints.get(i).length();
            if (length == 0) {
                return true;
            }
        }

        if (mountPoints.size() == 1) {
            return true;
        }

        return FileUtil.isWritableNormalOrSaf(mountPoints.get(1), context);
    }

    @Override
    protected Global.DELETION_STATUS doInBackground(List<AppInfo>... params) {
        if (Constants.IsDebug) {
            Log.e("TAG", "Rohan Inside doInBackground params.length : " + params.length);
        }
        // The flag is cleared before any work, so the next run of a new task does not take this
        // path again unless the caller sets it again.
        if (WhiteList.isFromWhiteListEicarFile) {
            WhiteList.isFromWhiteListEicarFile = false;
            mountPoints = getMountPoints.returnAllMountPoints(context);
            boolean isCan = isWriteSAF();

            // All three conditions must hold to stop. With a single mount point, deletion always
            // goes ahead.
            if (mountPoints.size() > 1 && FileUtil.isAndroid5() && !isCan) {
                return Global.DELETION_STATUS.PERMISSION;
            }

            // Copied so that list changes made here do not reach the caller's list.
            List<AppInfo> malwareInfo = new ArrayList<>(params[0]);
            if (Constants.IsDebug) {
                Log.e("TAG", "Rohan doInBackground malwareInfo.size() : " + malwareInfo.size());
            }
            // String.valueOf turns a null sourceDir into the path "null", which normally does not
            // exist, so nothing is deleted.
            File deleteFile = new File(String.valueOf(malwareInfo.get(delPos).sourceDir));
            if (deleteFile.exists()) {
                if (Constants.IsDebug) {
                    Log.e("TAG", "doInBackground isFromWhiteListEicarFile deleteFile : " + malwareInfo.get(delPos).sourceDir);
                }
                if (deleteFile.delete()) {
                    malwareInfo.remove(malwareInfo.get(delPos).sourceDir);
                    UILApplication.getInstance().db.updateWhiteList(malwareInfo.get(delPos).appName);
                    // The 0 is ignored, because delPos is a valid index here and onProgressUpdate
                    // forwards delPos instead.
                    publishProgress(0);
                    // Toasts have to be shown on the main looper, since doInBackground runs on a
                    // worker thread.
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (Constants.IsDebug) {
                                Toast.makeText(context, "Whitelist Deleted ", Toast.LENGTH_SHORT).show();
                            }

                            i++;
                        }
                    });
                }
            }
        } else if (ScanResults.isFromMalwareListEicarFile) {
            if (Constants.IsDebug) {
                Log.e("TAG", "doInBackground isFromMalwareListEicarFile : " + ScanResults.isFromMalwareListEicarFile);
            }
            ScanResults.isFromMalwareListEicarFile = false;
            mountPoints = getMountPoints.returnAllMountPoints(context);
            boolean isCan = isWriteSAF();

            if (mountPoints.size() > 1 && FileUtil.isAndroid5() && !isCan) {
                return Global.DELETION_STATUS.PERMISSION;
            }

            List<AppInfo> malwareInfo = new ArrayList<>(params[0]);
            Log.e("TAG", "Rohan doInBackground malwareInfo.size() : " + malwareInfo.size());
            File deleteFile = new File(String.valueOf(malwareInfo.get(delPos).sourceDir));

            if (deleteFile.exists()) {
                if (Constants.IsDebug) {
                    Log.e("TAG", "doInBackground isFromMalwareEicarFile deleteFile : " + malwareInfo.get(delPos).sourceDir);
                }
                if (deleteFile.delete()) {
                    malwareInfo.remove(malwareInfo.get(delPos).sourceDir);
                    // Tells other screens that a single test file was removed and their UI needs
                    // refreshing.
                    singleEicarFileIsUpdateUi = true;
                    publishProgress(0);
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (Constants.IsDebug) {
                                Toast.makeText(context, "Malware Eicar File Deleted", Toast.LENGTH_LONG).show();
                            }

                            i++;
                        }
                    });
                }
            }
        } else if (ScanResults.isFromOneTapClean) {
            // One-tap clean runs two passes. The first tries every APK entry with fallbacks, and
            // the second deletes any listed file still present, whatever its type.
            ScanResults.isFromOneTapClean = false;
            mountPoints = getMountPoints.returnAllMountPoints(context);
            boolean isCan = isWriteSAF();

            if (mountPoints.size() > 1 && FileUtil.isAndroid5() && !isCan) {
                return Global.DELETION_STATUS.PERMISSION;
            }

            List<AppInfo> malwareInfo = new ArrayList<>(params[i]);
            // jj indexes the list in step with the loop. pos advances only past entries that
            // remain (non-APK or failed), so it counts the kept entries before the current one.
            // For example, with [APK deleted, non-APK, APK deleted] the published values are 0 and
            // then 1.
            int jj = 0;
            int pos = 0;
            for (AppInfo info : malwareInfo) {
                if (Constants.IsDebug) {
                    Log.e("TAG", "Rohan doInBackground info.isApk : " + info.isApk);
                }
                if (info.isApk) {
                    File deleteFile = new File(malwareInfo.get(jj).sourceDir);
                    try {
                        // A file that is already gone counts as deleted, so its position is
                        // published and pos stays the same.
                        if (!deleteFile.exists()) {
                            publishProgress(pos);
                        } else {
                            // The first attempt is a plain File.delete. If that fails and storage
                            // is writable, FileUtil.deleteFile is tried. Without write access,
                            // Android 5 stops the whole task with PERMISSION, and other versions
                            // skip the entry.
                            if (deletion(deleteFile)) {
                                publishProgress(pos);
                            } else {
                                if (isCan) {
                                    boolean result = FileUtil.deleteFile(deleteFile, context);
                                    if (result) {
                                        publishProgress(pos);
                                    } else {
                                        pos++;
                                    }
                                } else if (FileUtil.isAndroid5()) {
                                    return Global.DELETION_STATUS.PERMISSION;
                                } else {
                                    pos++;
                                }
                            }
                        }
                    } finally {

                    }

                } else {
                    pos++;
                }
                jj++;
            }

            // Any exception ends this pass early. It is only logged, and the task still returns
            // SUCCESS.
            try {
                for (int j = 0; j < malwareInfo.size(); j++) {
                    File deleteFile = new File(String.valueOf(malwareInfo.get(j).sourceDir));
                    if (Constants.IsDebug) {
                        Log.e("TAG", "Rohan doInBackground deleteFile_ : " + deleteFile);
                    }
                    if (deleteFile.exists()) {
                        if (Constants.IsDebug) {
                            Log.e("TAG", "Rohan doInBackground isFromOneTapClean deleteFile_ : " + malwareInfo.get(j).sourceDir);
                        }
                        if (deleteFile.delete()) {
                            malwareInfo.remove(malwareInfo.get(j).sourceDir);
                            // Publishes the final pos left by the first pass, not the index j.
                            publishProgress(pos);
                            allEicarFileIsUpdateUi = true;
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Constants.IsDebug) {
                                        Toast.makeText(context, "Malware Deleted", Toast.LENGTH_LONG).show();
                                    }

                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Constants.IsDebug) {
                    Log.e("ScanResult", "startDelete() isFromOneTapClean Exception : " + e.getMessage());
                }
            }
        } else {
            if (Constants.IsDebug) {
                Log.e("TAG", "Rohan else doInBackground : ");
            }
            // Without any APK entry, storage is never touched and SUCCESS is returned.
            if (!isApkExistInArr(params[0]))
                return Global.DELETION_STATUS.SUCCESS;
            if (params == null)
                return Global.DELETION_STATUS.SUCCESS;
            else if (params.length == 0)
                return Global.DELETION_STATUS.SUCCESS;
            mountPoints = getMountPoints.returnAllMountPoints(context);

            // Posts one debug toast per mount point. Each one shows the shared counter i, which
            // the runnables advance as they run.
            for (File mountPoint : mountPoints) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (Constants.IsDebug) {
                            Toast.makeText(context, "Mount Points- at index " + i + " path " + mountPoint.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        }
                        i++;
                    }
                });
            }

            boolean isCan = isWriteSAF();

            if (mountPoints.size() > 1 && FileUtil.isAndroid5() && !isCan) {
                return Global.DELETION_STATUS.PERMISSION;
            }

            // Same fallback loop as one-tap clean, but without the second pass over non-APK
            // entries.
            List<AppInfo> malwareInfo = new ArrayList<>(params[0]);
            int jj = 0;
            int pos = 0;
            for (AppInfo info : malwareInfo) {
                if (info.isApk) {
                    File deleteFile = new File(malwareInfo.get(jj).sourceDir);
                    try {
                        if (!deleteFile.exists()) {
                            publishProgress(pos);
                        } else {
                            if (deletion(deleteFile)) {
                                publishProgress(pos);
                                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Constants.IsDebug) {
                                            Toast.makeText(context, "Malware Apk File Deleted", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else {
                                if (isCan) {
                                    boolean result = FileUtil.deleteFile(deleteFile, context);
                                    if (result) {
                                        publishProgress(pos);
                                    } else {
                                        pos++;
                                    }
                                } else if (FileUtil.isAndroid5()) {
                                    // Returns in the middle of the loop. Files deleted earlier
                                    // stay deleted, and later entries are not attempted.
                                    return Global.DELETION_STATUS.PERMISSION;
                                } else {
                                    pos++;
                                }
                            }
                        }
                    } finally {

                    }
                } else {
                    pos++;
                }
                jj++;
            }
        }

        // SUCCESS is reached even when some deletions failed. Those failures show only as
        // positions that were skipped.
        return Global.DELETION_STATUS.SUCCESS;
    }


    @Override
    protected void onPostExecute(Global.DELETION_STATUS deletionStatus) {
        super.onPostExecute(deletionStatus);
        // Runs on the UI thread after doInBackground. The listener gets every status, including
        // PERMISSION.
        completeListener.onTaskComplete(deletionStatus);
    }

    /**
     * Returns File.delete's result, which is false when the file could not be removed.
     */
    public boolean deletion(File deleteFile) {
        if (Constants.IsDebug) {
            Log.e("TAG", "Rohan deletion file : " + deleteFile);
        }
        try {
            return deleteFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            if (Constants.IsDebug) {
                Log.e("TAG", "deletion Exception : " + e.getMessage());
            }
            // Retries once after an exception. If the retry throws again, the exception propagates
            // to the caller.
            return deleteFile.delete();
        }
    }

    /**
     * Removes the first entry in the application-wide infoList whose sourceDir matches the given
     * one, and leaves the list as it is if there is no match.
     */
    public void updateInfoArr(AppInfo appInfo) {
        int i = 0;
        for (AppInfo app : UILApplication.getInstance().infoList) {
            if (appInfo.sourceDir.equals(app.sourceDir)) {
                UILApplication.getInstance().infoList.remove(i);
                // Stopping right after remove() is required, because going on with the for-each
                // after changing the list would throw ConcurrentModificationException.
                break;
            }
            i++;
        }
    }
}
