/*
 * Totals the bytes of images, audio and video known to the MediaStore and reports them by local
 * broadcast. Each request zeroes three size fields and builds a list of storage roots by API level
 * and device name. It then runs a chain in which getallimages calls getallaudio, which calls
 * getallvideo, which broadcasts the totals under the action MediaCalculation.
 */
package com.dalsafen.backgroundservices;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.DiskUtils;
import com.android.systemoptimizer.wrapper.MountPoint;
import com.dalsafen.cleaner.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class CalculateMediaOnHomePage_Service extends IntentService {
    /**
     * Byte totals added to by the three query methods in turn; StartCalculation zeroes them first
     * so a second request does not add onto the last one.
     */
    private long TotalAudioySize;
    private long TotalVideoySize;
 long TotalImageSize;
 String device;

    public CalculateMediaOnHomePage_Service(String name) {
        super(name);
    }

    public CalculateMediaOnHomePage_Service() {
        super("CalculateMediaOnHomePage_Service");
    }
    /**
     * Runs on the IntentService worker thread, one intent at a time, so the blocking queries and
     * file checks below stay off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.print("call handle intent ");
        StartCalculation(intent);
    }

    public void StartCalculation(Intent intent) {

        ArrayList<String> list = new ArrayList<String>();
        TotalImageSize = 0;
        TotalAudioySize = 0;
        TotalVideoySize = 0;
        Constant.dataPath = true;
        MountPoint.init = false;
        device = GlobalMethods.getDeviceName();
        // API 23 and up read roots from StorageHelper. Below API 21, on devices whose name lacks
        // Xiaomi and HUAWEI, KitKat uses EXTERNAL_STORAGE and older releases use mount points.
        // Every other case falls to the environment-variable branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (File path : StorageHelper.getStorages(true)) {
                list.add(path.toString());
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !device.contains("Xiaomi") && !device.contains("HUAWEI")) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                String ExternalPath = "";
                ExternalPath = System.getenv("EXTERNAL_STORAGE");
                File file = new File(ExternalPath);
                System.out.println("File Dir is =" + file);
                if (!list.contains(ExternalPath)) {
                    list.add(ExternalPath);
                }
            } else {
                list = GlobalMethods.mountPoints(CalculateMediaOnHomePage_Service.this);
            }
        } else {
            Boolean isSDPresent = Environment.getExternalStorageState().
                    equals(Environment.MEDIA_MOUNTED);
            String ExternalPath = "";
            String SDPath = "";
            // Each path falls back in turn. Primary is PRIMARY_STORAGE, then EXTERNAL_STORAGE. SD
            // is SECONDARY_STORAGE, then EXTERNAL_SDCARD_STORAGE, then the external storage
            // directory only if both paths are still null, then PHONE_STORAGE.
            ExternalPath = System.getenv("PRIMARY_STORAGE");
            SDPath = System.getenv("SECONDARY_STORAGE");
            if (SDPath == null || SDPath.length() == 0) {
                SDPath = System.getenv("EXTERNAL_SDCARD_STORAGE");
            }
            if (ExternalPath == null || ExternalPath.length() == 0) {
                ExternalPath = System.getenv("EXTERNAL_STORAGE");
            }
            if (ExternalPath == null && SDPath == null) {
                SDPath = Environment.getExternalStorageDirectory()
                        .toString();
            }

            if (SDPath == null) {
                String phonestorage = System.getenv("PHONE_STORAGE");
                SDPath = phonestorage;
            }
            // Both entries are added even when null.
            list.add(ExternalPath);
            list.add(SDPath);
            // True only when external storage is mounted, a primary path was found and every SD
            // variable was unset; the list is then rebuilt from StorageHelper instead.
            if (isSDPresent && SDPath == null) {
                list.clear();
                // keep only storages whose total size differs from those already added
                ArrayList<Long> size_list = new ArrayList<Long>();
                for (File path : StorageHelper.getStorages(true)) {
                    String u = path.toString();
                    File f = new File(u);
                    // Example: roots with totals of 32, 32 and 64 GB keep the first and third,
                    // since the second size is already recorded.
                    if (size_list.size() > 0) {
                        if (!size_list.contains(DiskUtils.getTotalMemorySize(f))) {
                            size_list.add(DiskUtils.getTotalMemorySize(f));
                            list.add(u);
                        }
                    } else {
                        size_list.add(DiskUtils.getTotalMemorySize(f));
                        list.add(u);
                    }
                }
            }
        }

        // list is only reassigned by the mountPoints call above, so null here means that call
        // returned null, and it is tried once more.
        if (list == null) {
            list = GlobalMethods.mountPoints(CalculateMediaOnHomePage_Service.this);
        }

getallimages(list,intent);

    }

    /**
     * Walks the cursor by position, skips rows whose path is null or whose file no longer exists,
     * and adds the SIZE column. If the query returns null, the outer catch absorbs the failure and
     * the chain still goes on to audio.
     */
    private void getallimages(ArrayList<String> list,Intent intent) {
        try {
            String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int totalnumber =cursor.getCount();
            for (int i = 0; i < totalnumber; i++) {
                cursor.moveToPosition(i);
                int filePath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.getString(filePath) == null) {
                    continue;
                }
                File f = new File(cursor.getString(filePath));
                if (f.exists()) {
                    try {
                        // Long.valueOf throws NumberFormatException on a null or non-numeric size;
                        // the inner catch makes that skip only the current row.
                        if (Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))) != null) {
                            TotalImageSize = TotalImageSize + Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getallaudio(list,intent);

    }

    /**
     * Adds File.length() of each existing file rather than the SIZE column. A null or empty cursor
     * leaves the audio total at zero and still moves on to video.
     */
    private void getallaudio(ArrayList<String> list,Intent intent) {

        String[] proj = { MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.SIZE };
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                // continue in a do-while jumps to the moveToNext test, so only this row is
                // skipped.
                if (filePath == null) {
                    continue;
                }

                File f = new File(filePath);
                if (f.exists()) {
                    TotalAudioySize = TotalAudioySize + f.length();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        getallvideo(list,intent);

    }

    /**
     * Sums video the same way as audio and then sends the broadcast, so the broadcast happens only
     * after all three totals are in.
     */
    private void getallvideo(ArrayList<String> list,Intent intent) {

        String[] proj = { MediaStore.Video.Media.DATA,MediaStore.Video.Media.SIZE};
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                File f = new File(filePath);
                if (f.exists()) {
                    TotalVideoySize = TotalVideoySize + f.length();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        try {
            // Reuses the incoming intent with its action changed; only receivers registered with
            // LocalBroadcastManager in this process for MediaCalculation get it.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent.setAction("MediaCalculation").putExtra("TotalImageSize",TotalImageSize).putExtra("TotalAudioySize",TotalAudioySize).putExtra("TotalVideoySize",TotalVideoySize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
