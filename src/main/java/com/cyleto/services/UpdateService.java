package com.cyleto.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyleto.Utils.DB_UPDATE_TYPE;
import com.cyleto.Utils.DateUtils;
import com.cyleto.Utils.Decompress;
import com.cyleto.Utils.Timer;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.androidantimalware.callback;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.data.model.JsonParentTags;
import com.cyleto.dataSaving.PreferenceUtil;
import com.cyleto.dataSaving.Serialized;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * This service will check for update in backend and if found then will download and attach it to the db<br>
 * and report its progress through the application's result receiver
 */
public class UpdateService extends IntentService implements callback {
    public static boolean isRunning = false;
    private final int MY_SOCKET_TIMEOUT_MS = 50000;
    /*  #Variables */
    private callback reqCallBack;
    private Gson gson;
    private JsonParentTags tags = null;
    private RequestQueue mRequestQueue;
    private ResultReceiver rec;
    private int CHECK_UPDATE_ATTEMPT;
    private boolean uptodate = false;
    // Counted down when the update reports its end, so that onHandleIntent returns only then.
    private CountDownLatch updateDone;
    /*  #Integers */
    int installedDBVersion = -1, completeDBVersion = -1, mergerDBVersion = -1, currentDailyUpdateCount = 0, totalDailyUpdateCount = 0;

    public UpdateService() {
        super("com.acmesoft.services.UpdateService");
    }

    /**
     * It will initialize all the require object for this service immediately after service invoked<br>
     * like RequestQueue, Gson and the callback
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Global.log("In service onCreate method");
        if(Constants.IsDebug) System.out.println("AAM In service onCreate method");
        this.reqCallBack = this;
        gson = new GsonBuilder().create();
        mRequestQueue = Volley.newRequestQueue(this);
    }
    /**
     * This service will first update the schedule date difference<br>
     * then it will check whether internet is available or not <br>
     * if not available, it will stop itself <br>
     * after that it will call checkForUpdate method<br>
     *
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Global.log("In on handle method");
        //get the result receiver used to report the update status
        isRunning = true;
        updateDone = new CountDownLatch(1);
        rec = UILApplication.getInstance().getResultReceiverObj();
        DateUtils.dateDifferenceInDays(UpdateService.this);
        sendToken(true);
        if (!Global.isNetworkAvailable(this)) {
            stopSelf();
            sendToken(false);
            return;
        }
        checkForUpdate();
        // The requests answer on the main thread. Returning stops the service, so this worker
        // thread waits until the update has ended.
        try {
            updateDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
    private void sendToken(boolean is_running)
    {
        rec = UILApplication.getInstance().getResultReceiverObj();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.IntentValues.ISUPDATERUNNING.name(), is_running);
        bundle.putBoolean(Constants.IntentValues.ISUPTODATE.name(),uptodate);
        if(rec!=null)
        rec.send(0, bundle);
        this.isRunning = is_running;
        if (!is_running && updateDone != null) updateDone.countDown();
    }
    /**
     * This method will fetch update from backend
     */
    private void checkForUpdate() {
        if(Constants.IsDebug) System.out.println("AAM in checkForUpdate url = " + Constants.getMalwareDBUrl());
        JsonObjectRequest mJsonObjReq = new JsonObjectRequest(Constants.getMalwareDBUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(Constants.IsDebug) System.out.println("AAM in  response = " + response.toString());
                    tags = gson.fromJson(response.toString(), JsonParentTags.class);
                    tags.sortDailyUpdate();
                    Serialized.SavingSerializedObject(UpdateService.this, Constants.updateInfo, tags);
                    PreferenceUtil.setDateTime(DateUtils.returnCurrentFormattedDateTime());
                    tags = (JsonParentTags) Serialized.GetSerializedObjectfromSdcard(Constants.updateInfo, UpdateService.this);
                    //Check tag for update and then start download operation
                    checkAndDownloadUpdate();
                } catch (Throwable e) {
                    Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                    e.printStackTrace();
                    if(Constants.IsDebug) System.out.println("AAM in catch in volly for check update = " + e.getLocalizedMessage());
                    sendToken(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage() + " " + error.getStackTrace());
                sendToken(false);
            }
        });
        // Adding request to request queue
        mJsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mJsonObjReq);
    }

    /**
     * This method will check which kind of update is required and then will start the download of that update
     */
    private void checkAndDownloadUpdate() {
        if(Constants.IsDebug) System.out.println("Alex AAM in  checkAndDownloadUpdate 1= ");
        sendToken(true);
        installedDBVersion = UILApplication.getInstance().operations.getInstalledDBVersion(this, "update.db");
        if(Constants.IsDebug) System.out.println("Alex Step 1 update service AAM in  checkAndDownloadUpdate 2 installedDBVersion = " + installedDBVersion);
        if (tags.sCompleteRelease != null) {
            completeDBVersion = tags.sCompleteRelease.getsReleaseVersion();
        }
        if (tags.sMergeRelease != null) {
            mergerDBVersion = tags.sMergeRelease.getsReleaseVersion();
        }
        if(Constants.IsDebug) System.out.println("Alex Step 2 update service mergerDBVersion = " + mergerDBVersion);
        if(Constants.IsDebug) System.out.println("Alex Step 3 update service completeDBVersion = " + completeDBVersion);
        if (installedDBVersion < completeDBVersion) {
            if(Constants.IsDebug) System.out.println("Alex Step 4 update service AAM in  checkAndDownloadUpdate 4 installedDBVersion < completeDBVersion");
            Global.deleteSerializeFile(this, Constants.SerializeFileName.SAVEMALWARES.name());
            // download content for Malware clean
            DownloadDBFileInMobile(DB_UPDATE_TYPE.COMPLETE_UPDATE, tags.sCompleteRelease.getsDownloadUrl(), tags.sCompleteRelease.getsDBName(), tags.sCompleteRelease.getsReleaseVersion());
        } else if (installedDBVersion < mergerDBVersion) {
            if(Constants.IsDebug) System.out.println("Alex AAM in  checkAndDownloadUpdate 5 installedDBVersion < mergerDBVersion");
            Global.deleteSerializeFile(this, Constants.SerializeFileName.SAVEMALWARES.name());
            // download content for Malware clean
            DownloadDBFileInMobile(DB_UPDATE_TYPE.MERGE_UPDATE, tags.sMergeRelease.getsDownloadUrl(), tags.sMergeRelease.getsDBName(), tags.sMergeRelease.getsReleaseVersion());
        }else {
            if(Constants.IsDebug) System.out.println("Alex AAM in  checkAndDownloadUpdate 6 else");
            //this case is for daily update
            if(tags.sDailyUpdate.size()==0)
            {
                uptodate=true;
                sendToken(false);
                return;
            }
            currentDailyUpdateCount = 0;
            totalDailyUpdateCount = tags.sDailyUpdate.size();
            checkIsDailyUpdateAvailable();
        }
    }

    /**
     * This method will check if daily update is available from backend
     */
    private void checkIsDailyUpdateAvailable() {
        boolean isFound = false;
        if(Constants.IsDebug) System.out.println("Alex AAM in  checkIsDailyUpdateAvailable totalDailyUpdateCount = " + totalDailyUpdateCount);
        for (int i = 0; i < totalDailyUpdateCount; i++) {
            if(Constants.IsDebug) System.out.println("Alex AAM in  checkIsDailyUpdateAvailable for loop tags.sDailyUpdate.get(i).getsReleaseVersion() = " + tags.sDailyUpdate.get(i).getsReleaseVersion());
            if(Constants.IsDebug) System.out.println("Alex AAM in  checkIsDailyUpdateAvailable for loop installedDBVersion = " + installedDBVersion);
            if (tags.sDailyUpdate.get(i).getsReleaseVersion() > installedDBVersion) {
                if(Constants.IsDebug) System.out.println("Alex AAM in  checkIsDailyUpdateAvailable in if condition true");
                isFound = true;
                //Clear the saved malware list before downloading the update
                Global.deleteSerializeFile(this, Constants.SerializeFileName.SAVEMALWARES.name());
                DownloadDBFileInMobile(DB_UPDATE_TYPE.DAILY_UPDATE, tags.sDailyUpdate.get(i).getsDownloadUrl(), tags.sDailyUpdate.get(i).getsDBName(), tags.sDailyUpdate.get(i).getsReleaseVersion());
                break;
            }
            else
            {
                if(Constants.IsDebug) System.out.println("Alex AAM in  checkIsDailyUpdateAvailable in else");
            }
        }
        if(!isFound)
        {
            uptodate=true;
            sendToken(false);
        }
    }

    /**
     * This method will start download from server into the storage root path
     * @param update_type This is required to determine which update user wants to download
     * @param url This is download link
     * @param sDBFileName name of the file the download is saved as
     * @param version This is version number of the download
     */
    public void DownloadDBFileInMobile(final DB_UPDATE_TYPE update_type, final String url, final String sDBFileName, final int version) {
        if(Constants.IsDebug) System.out.println("Alex AAM in DownloadDBFileInMobile");
        Global.log("File download url======" + url);
        if(Constants.IsDebug) System.out.println("Alex Step 5 update service  AAM File download url print======" + url);
        if(Constants.IsDebug) System.out.println("Alex Step 6 update service DAILY_UPDATE" + update_type);
        if (update_type == DB_UPDATE_TYPE.DAILY_UPDATE) {
            if(currentDailyUpdateCount>=totalDailyUpdateCount)
            {
                uptodate = true;
                sendToken(false);
                return;
            }
            currentDailyUpdateCount++;
        }
        Global.DbLog("Downloading url is" + url + " \n ");
        final InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if (response != null) {
                    File saveFilePath = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        try {
                            saveFilePath = new File(Global.returnStorageRootPath(UILApplication.getInstance().getApplicationContext()), sDBFileName);
                            File storageRoot = new File(Global.returnStorageRootPath(UILApplication.getInstance().getApplicationContext()), ".");
                            if (!isInsideFolder(storageRoot, saveFilePath)) {
                                throw new IOException("Invalid file name " + sDBFileName);
                            }
                            if(Constants.IsDebug) System.out.println("Alex Step 7 update service saveFilePath " + saveFilePath);
                            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(saveFilePath));
                            if(Constants.IsDebug) System.out.println("Alex Step 8 update service bufferedOutputStream " + bufferedOutputStream);
                            bufferedOutputStream.write(response);
                        } finally {
                            if (bufferedOutputStream != null) {
                                bufferedOutputStream.flush();
                                bufferedOutputStream.close();
                            }
                        }
                        if (saveFilePath.exists()) {
                            ExtractDBZipFile(version, update_type, saveFilePath);
                        } else {
                            sendToken(false);
                        }
                    } catch (Exception e) {
                        Log.i("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                        Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                        if(Constants.IsDebug) System.out.println("Alex Step 9 update service Exception " + e.getMessage());
                        e.printStackTrace();
                        if (reAttempt()) {
                            sendToken(false);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (reAttempt()) {
                    sendToken(false);
                }
            }
        }, null);
        request.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }

    /**
     * Checks whether the given file lies inside the given folder
     * @param folder base folder
     * @param file file to check
     * @return true if the file is located below the folder
     * @throws IOException if a canonical path cannot be resolved
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        File base = folder.getCanonicalFile();
        for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * It will reattempt network call in case of any exception occurred
     * @return true if no attempts are left, else false
     */
    boolean reAttempt() {
        if (CHECK_UPDATE_ATTEMPT < 3) {
            CHECK_UPDATE_ATTEMPT++;
            checkForUpdate();
            return false;
        }
        return true;

    }

    /**
     * This method will attach the downloaded db file to the sqlite database.<br>
     * @param version version of the updated db file .. it is required to do entry into preference utility class
     * @param db_update_type type update type, it is required to attache this db as whether merge, complete or it is simply a daily update
     * @return this will true if only attached successfully else return false
     * @throws IOException if no file is found to attach
     */
    private boolean attachDB(int version, DB_UPDATE_TYPE db_update_type) throws IOException {
        File runningDbFile[] = UILApplication.getInstance().staticDBPath.listFiles();
        if (runningDbFile == null || runningDbFile.length == 0)
            throw new IOException("No file found to attach");
        boolean result = UILApplication.getInstance().db.attachDB(runningDbFile[0], db_update_type);
        Log.e("version", "version " + version);
        if (result)
            PreferenceUtil.setInstalledDBVersion(version);
        return result;
    }

    /**
     * This method will initiate unzip operation for downloaded update
     *
     * @param version like current version
     * @param zipFilePath location where zip file is located
     */
    public void ExtractDBZipFile(final int version, final DB_UPDATE_TYPE db_update_type, final File zipFilePath) {
        Log.e("TAG", "Alex inside ExtractDBZipFile zipFilePath : " +zipFilePath );
        Log.e("TAG", "Alex inside ExtractDBZipFile db_update_type : " +db_update_type );
        new ZipExtracter(zipFilePath, new ResultListerner() {
            @Override
            public void getResult(boolean isUnzip) {
                try {
                    if (isUnzip) {
                        zipFilePath.delete();
                        if (attachDB(version, db_update_type))
                            doReq();
                        else
                            sendToken(false);
                    } else {
                        sendToken(false);
                    }
                } catch (IOException e) {
                    Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                    e.printStackTrace();
                    sendToken(false);
                }
            }
        }).start();
    }

    @Override
    public void doReq() {
        Global.log("In update callback method");
        checkAndDownloadUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning=false;
    }

    /**
     * Callback with the result of the zip extraction
     */
    private interface ResultListerner {
        void getResult(boolean isUnzip);
    }

    /**
     * This class will help to extract the zip file by creating thread
     */
    private class ZipExtracter extends Thread {
        File zipFilePath;
        ResultListerner resultListerner;

        ZipExtracter(File zipFilePath, ResultListerner resultListerner) {
            this.zipFilePath = zipFilePath;
            this.resultListerner = resultListerner;
        }

        public void run() {
            super.run();
            Global.log("Enter zip extract method");
            UILApplication.getInstance().printStartTime = System.nanoTime();
            boolean isUnzip;
            try {
                String dirPath = zipFilePath.getAbsolutePath();
                isUnzip = new Decompress(UpdateService.this, dirPath, "").unzip();
                resultListerner.getResult(isUnzip);
            } catch (Exception e) {
                Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                e.printStackTrace();
                resultListerner.getResult(false);
            } finally {
                UILApplication.getInstance().printEndTime = System.nanoTime();
                Global.log("Time to extract zip file", Timer.printTimeDifference(UILApplication.getInstance().printStartTime, UILApplication.getInstance().printEndTime));
            }
        }
    }

}
