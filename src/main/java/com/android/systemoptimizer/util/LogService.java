package com.android.systemoptimizer.util;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.IBinder;

import com.android.systemoptimizer.constant.Constant;
import com.dalsafen.cleaner.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Service that runs one background thread copying this process's logcat lines into dated files
 * under a Logs folder.
 */
public class LogService extends Service {
    private int MPID;
    private static String PATH_LOGCAT;
    private LogDumper mLogDumper = null;
    private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH: mm: ss");
    private File originalPath;
    private File orginalSelfPath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Captured once so the dumper thread can keep only lines that contain this process id.
        MPID = android.os.Process.myPid();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start(returnFolderPath());
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts the dumper.
        return START_STICKY;
    }

    /**
     * Uses external storage when it is mounted, otherwise the app's private files directory, so
     * logging still has a folder without external storage.
     */
    private String returnFolderPath() {
        String dir = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ".ASO/Logs" : getFilesDir()
                .getAbsolutePath() + File.separator + "Logs";
        return dir;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mLogDumper.isAlive()) {
                mLogDumper.interrupt();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Creates a dumper on the first call. Later calls replace it only when getThreadIsStart
     * reports the old thread has ended, so repeated start commands never run two dumpers from this
     * method. If setFolderPath throws, no dumper is created.
     */
    public void start(String folderPath) {
        try {
            setFolderPath(folderPath);
            if (null == mLogDumper) {
                mLogDumper = new LogDumper(String.valueOf(MPID), PATH_LOGCAT);
                mLogDumper.start();
            } else {
                if (!getThreadIsStart()) {
                    mLogDumper = null;
                    mLogDumper = new LogDumper(String.valueOf(MPID), PATH_LOGCAT);
                    mLogDumper.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a dumper exists and its thread is no longer alive. False when there is none
     * or it is still running.
     */
    public boolean getThreadIsStart() {
        return (null != mLogDumper) ? !mLogDumper.isAlive() : false;
    }

    /**
     * Creates the folder if needed and stores it with a trailing slash, e.g. "/x/Logs" becomes
     * "/x/Logs/". Throws when the path is still not a directory, for example when it is a plain
     * file.
     */
    private void setFolderPath(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file.isDirectory()) {
            throw new IllegalArgumentException(
                    "The folder path is Not a logcat Directory:" + folderPath);
        } else {
            PATH_LOGCAT = folderPath.endsWith("/") ? folderPath : folderPath + "/";
        }
    }

    /**
     * Reads logcat output line by line and appends matching lines to two daily files,
     * logcat-<date>.log and logcat-<date>_self.log.
     */
    public class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader MReader = null;
        private boolean mRunning = true;
        String cmds = null;
        private String MPID;
        private FileOutputStream out = null;
        private FileOutputStream out_self = null;
        private String dir;

        public LogDumper(String pid, String dir) {
            MPID = pid;
            this.dir = dir;
            try {
                // Publishes today's main log file name for other code.
                Constant.LastLogdate = "logcat-" + simpleDateFormat1.format(new Date()) + ".log";
                originalPath = new File(dir, "logcat-" + simpleDateFormat1.format(new Date())
                        + ".log");
                orginalSelfPath = new File(dir, "logcat-" + simpleDateFormat1.format(new Date())
                        + "_self.log");
                // The folder must exist before createNewFile, which fails when the parent is
                // missing.
                if (!new File(dir).exists()) {
                    new File(dir).mkdirs();
                }
                try {
                    if (!originalPath.exists()) {
                        originalPath.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!orginalSelfPath.exists()) {
                        orginalSelfPath.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Append mode, so a dumper restarted on the same day adds to that day's files
                // instead of truncating them.
                out = new FileOutputStream(originalPath, true);
                out_self = new FileOutputStream(orginalSelfPath, true);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            cmds = "logcat *:e *:i | grep \"(" + MPID + ")\"";
        }

        /**
         * Checked before and after each readLine, so the loop ends only once the next line arrives
         * or input ends.
         */
        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {

            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                MReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line = null;
                // Ends when stopLogs is called or logcat closes its output.
                while (mRunning && (line = MReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // The date may have changed, so re-resolve today's log files
                    try {
                        if (!new File(dir).exists()) {
                            new File(dir).mkdirs();
                        }
                        // Resolved again for every line, so a change of date or storage state
                        // moves writing to the matching folder and file. This local dir shadows
                        // the field.
                        String dir = Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED) ?
                                Environment
                                        .getExternalStorageDirectory().getAbsolutePath()
                                        + File.separator
                                        + ".ASO/Logs"
                                : getFilesDir()
                                .getAbsolutePath() + File.separator + "Logs";
                        originalPath = new File(dir, "logcat-"
                                + simpleDateFormat1.format(new Date()) + ".log");
                        orginalSelfPath = new File(dir, "logcat-"
                                + simpleDateFormat1.format(new Date()) + "_self.log");
                        // A new stream opens only when the file is missing, as on the first line
                        // of a new day. Otherwise the current stream keeps appending.
                        if (!originalPath.exists()) {
                            originalPath.getParentFile().mkdirs();
                            originalPath.createNewFile();
                            if (out != null) {
                                out.close();
                                out.flush();
                                out = null;
                            }
                            out = new FileOutputStream(originalPath, true);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!orginalSelfPath.exists()) {
                            orginalSelfPath.getParentFile().mkdirs();
                            orginalSelfPath.createNewFile();
                            if (out_self != null) {
                                out_self.close();
                                out_self.flush();
                                out_self = null;

                            }
                            out_self = new FileOutputStream(orginalSelfPath, true);

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        if (out != null) {
                            // Only lines containing the pid are written. Each gets a timestamp
                            // prefix and a version suffix and passes through
                            // Constant.encript_log_msg_print before writing.
                            if (line.contains(MPID)) {
                                out.write(Constant.encript_log_msg_print(simpleDateFormat2.format(new Date())
                                        + line + "  "
                                        + getResources().getString(R.string.version)
                                        + getPackageManager().getPackageInfo(getPackageName(), 0).versionName
                                        + "\n").getBytes());
                                // Lines from System.out or System.err, or containing "Amazon", are
                                // also copied into the _self file.
                                if ((line.contains("System.out")
                                        || line.contains("System.err") || line
                                        .contains("Amazon"))) {
                                    out_self.write(Constant.encript_log_msg_print(simpleDateFormat2.format(new Date())
                                            + line + "  "
                                            + getResources().getString(R.string.version)
                                            + getPackageManager().getPackageInfo(getPackageName(), 0).versionName
                                            + "\n").getBytes());
                                }

                            }

                        }
                    } catch (IOException e) {
                        // A failed write ends the loop, and finally then releases the process and
                        // streams.
                        e.printStackTrace();
                        break;
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Destroys the logcat process so it does not outlive this thread.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (MReader != null) {
                    try {
                        MReader.close();
                        MReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                        out_self.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                    out_self = null;
                }
            }

        }
    }
}
