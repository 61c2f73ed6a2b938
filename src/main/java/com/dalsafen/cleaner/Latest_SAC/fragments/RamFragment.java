/*
 * Shows RAM and internal storage usage as animated percentages and runs a one-tap boost that kills
 * background processes. After the view is created it builds a Session, finds its views through the
 * host activity, fills the storage figures, then starts ramCheck. ramCheck reads /proc/meminfo in
 * RamSetMethod, updates the RAM views on the UI thread and posts itself again on ramHandler.
 * OneTabClean runs a worker thread that kills processes, sums their memory, refreshes RAM and then
 * shows a dialog or a toast. Several fields are shared across these paths:
 * startTotalAvailableMemory keeps the highest free RAM seen, internalStoragePercentage links the
 * storage and RAM refreshes, and lastCleanupTime gates RamSetMethod.
 */
package com.dalsafen.cleaner.Latest_SAC.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.MountPoint;
import com.android.systemoptimizer.wrapper.ProcessInfo;
import com.skyfishjy.library.RippleBackground;
import com.dalsafen.cleaner.JunkFile;
import com.dalsafen.cleaner.Latest_SAC.CustomProgressBar;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.StorageMediaManager;
import com.dalsafen.cleaner.material_design.utilities.StorageClass;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Click handling covers the one-tap row and the three media rows. Of the ComponentCallbacks2
 * callbacks, only onTrimMemory is overridden, and it only logs.
 */
public class RamFragment extends Fragment implements View.OnClickListener, ComponentCallbacks2 {

    private TextView availableRAMTxt;
    private CustomProgressBar customProgressBar;
    TextView btn_smart_clean;
    private LinearLayout oneTapClean_ll;
    AnimationDrawable anim;
    TextView internal_storage_tv;
    TextView memory_tv;
    TextView total_memory_space_tv;
    TextView total_storage_memory_tv;
    ProgressBar ram_progressView;
    private TextView memory_txtView;
    private TextView memoryTextView;
    private TextView tv_percentage_internal;
    private TextView tv_percentage_memory;
    private TextView ramStatus;
    private TextView storage_txtView;
    private TextView storageTextView;
    /**
     * These views are static, so each one holds whatever view the most recent initialization of
     * any instance looked up.
     */
    public static TextView storage;
    public static TextView internal_image_size;
    public static TextView internal_video_size;
    public static TextView internal_audio_size;
    TextView total_internal_size_tv;
    private LinearLayout imageText_linear;
    private LinearLayout videoText_linear;
    private LinearLayout audioText_linear;
    private RelativeLayout sd_card_storage_rl;
    private TextView availabe_storage_sidetext;
    private TextView availabe_storage_sd_sidetext;
    private TextView total_storage_size_sidetext;
    RippleBackground rippleBackground;
    private Session session;
    private ProgressBar progress_circular_internal;
    private ProgressBar progress_circular_memory;
    ProgressBar storage_progressView;
    private ProgressBar storage_sd_progressView;
    private Handler ramHandler;
    /**
     * Created in setInternalStorage and reused by setExternalStorage, so it stays null until
     * setInternalStorage has run.
     */
    private DecimalFormat df;

    private int animationDuration = 2500;

    /**
     * Together with boostTimeInterval, this allows oneTapClean_ll to start a boost at most once
     * per minute. A boost at 0 s followed by a tap at 30 s shows the toast, while a tap at 61 s
     * starts a new boost.
     */
    private long lastTimeBoost = 0;
    private long boostTimeInterval = 60 * 1000;//one minute

    /**
     * Reset to zero at the start of each boost, added to on the worker thread, and read on the UI
     * thread to choose between the dialog and the toast.
     */
    private double onetab_releasememory = 0;
    private Thread onetabboost_Thread;
    String TAG = getClass().getSimpleName();
    /**
     * Set to true when the boost result dialog is shown.
     */
    boolean isAlertDialogOpen = false;

    boolean oneTabCleanClicked = false;

    int count = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling getMemorySizeHumanized here needs getActivity(), which is already attached when
        // onCreate runs.
        Log.e(TAG, "onCreate  getMemorySizeHumanized() : " + getMemorySizeHumanized());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with AppTheme whatever the host's own theme is.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        return inflater.inflate(R.layout.ram_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        session = new Session(getActivity());
        // initialization must run before execution, because execution writes straight into the
        // views it finds. Within execution, storage is filled before RAM so that
        // internalStoragePercentage is set before the RAM refresh animates the storage bar.
        doSomethingMemoryIntensive();
        initialization();
        execution();
    }

    private void execution() {

        setInternalStorage();
        getRamData();

    }

    private void initialization() {

        // Every lookup goes through the host activity rather than the fragment's own view. An id
        // that is missing there returns null, and the later setMax or listener calls then throw.
        ramStatus = getActivity().findViewById(R.id.ram_status);
        oneTapClean_ll = (LinearLayout) (getActivity()).findViewById(R.id.oneTapClean_ll);
        btn_smart_clean = (TextView) (getActivity()).findViewById(R.id.btn_smart_clean);
        customProgressBar = (CustomProgressBar) (getActivity()).findViewById(R.id.ram_progress);
        availableRAMTxt = (TextView) (getActivity()).findViewById(R.id.availabe_ram);
        rippleBackground = (RippleBackground) (getActivity()).findViewById(R.id.content);
        ram_progressView = (ProgressBar) (getActivity()).findViewById(R.id.ram_progressView);
        // A maximum of 100 lets every progress value be set directly as a percentage.
        ram_progressView.setMax(100);
        progress_circular_internal = (ProgressBar) (getActivity()).findViewById(R.id.progress_circular_internal);
        tv_percentage_internal = (TextView) (getActivity()).findViewById(R.id.tv_percentage_internal);
        progress_circular_memory = (ProgressBar) (getActivity()).findViewById(R.id.progress_circular_memory);
        tv_percentage_memory = (TextView) (getActivity()).findViewById(R.id.tv_percentage_memory);
        internal_storage_tv = (TextView) (getActivity()).findViewById(R.id.internal_storage_tv);
        memory_tv = (TextView) (getActivity()).findViewById(R.id.memory_tv);
        total_memory_space_tv = (TextView) (getActivity()).findViewById(R.id.total_memory_space_tv);
        total_storage_memory_tv = (TextView) (getActivity()).findViewById(R.id.total_storage_memory_tv);
        total_internal_size_tv = (TextView) (getActivity()).findViewById(R.id.total_internal_size_tv);
        storage_progressView = (ProgressBar) (getActivity()).findViewById(R.id.storage_progressView);
        storage_progressView.setMax(100);
        total_storage_size_sidetext = (TextView) (getActivity()).findViewById(R.id.total_storage_size_sidetext);
        availabe_storage_sidetext = (TextView) (getActivity()).findViewById(R.id.availabe_storage_sidetext);
        availabe_storage_sd_sidetext = (TextView) (getActivity()).findViewById(R.id.availabe_storage_sd_sidetext);
        memoryTextView = (TextView) getActivity().findViewById(R.id.memoryTextView);
        storageTextView = (TextView) getActivity().findViewById(R.id.storageTextView);
        storage_txtView = (TextView) getActivity().findViewById(R.id.storage_txtView);
        memory_txtView = (TextView) getActivity().findViewById(R.id.memory_txtView);
        sd_card_storage_rl = (RelativeLayout) getActivity().findViewById(R.id.sd_card_storage_rl);
        storage_sd_progressView = (ProgressBar) getActivity().findViewById(R.id.storage_sd_progressView);
        storage_sd_progressView.setMax(100);


        internal_image_size = (TextView) getActivity().findViewById(R.id.internal_image_size);
        internal_video_size = (TextView) getActivity().findViewById(R.id.internal_video_size);
        internal_audio_size = (TextView) getActivity().findViewById(R.id.internal_audio_size);

        imageText_linear = (LinearLayout) getActivity().findViewById(R.id.image_home_internal_linear);
        videoText_linear = (LinearLayout) getActivity().findViewById(R.id.video_home_internal_linear);
        // The video and audio rows are made visible here, whatever their state in the layout.
        videoText_linear.setVisibility(View.VISIBLE);
        audioText_linear = (LinearLayout) getActivity().findViewById(R.id.audio_home_internal_linear);
        audioText_linear.setVisibility(View.VISIBLE);

        audioText_linear.setOnClickListener(this);
        imageText_linear.setOnClickListener(this);
        videoText_linear.setOnClickListener(this);

        try {
            // Underlines the size labels so they read as links to the media rows.
            internal_audio_size.setPaintFlags(internal_audio_size.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            internal_video_size.setPaintFlags(internal_video_size.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            internal_image_size.setPaintFlags(internal_image_size.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            oneTapClean_ll.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts, or restarts, the self-posting RAM refresh chain.
     */
    private void getRamData() {

        Log.e(TAG, "Inside getRamData");

        // Create a Handler
        if (ramHandler != null) {
            // Pending runs on the old handler are removed before it is replaced, so that only one
            // refresh chain stays alive.
            ramHandler.removeCallbacks(ramCheck);
        }
        // The new Handler binds to the calling thread's looper, which is the main thread on both
        // call paths shown.
        ramHandler = new Handler();

        // Run the RAM update, which reschedules itself periodically
        ramCheck.run();

    }

    /**
     * Animates the RAM bar from 0 to the given percentage over 2.5 s. The overshoot tension of 0.5
     * can carry the bar briefly past its target before it settles.
     */
    private void startAnimationForRam(float animationVal) {
        ProgressBarAnimationForRam anim = new ProgressBarAnimationForRam(0, animationVal);
        anim.setInterpolator(new OvershootInterpolator(0.5f));
        anim.setDuration(2500);
        ram_progressView.startAnimation(anim);
    }

    private void startAnimationForStorage(float animationVal) {
        ProgressBarAnimationForStorage anim = new ProgressBarAnimationForStorage(0, animationVal);
        anim.setInterpolator(new OvershootInterpolator(0.5f));
        anim.setDuration(2500);
        storage_progressView.startAnimation(anim);

    }

    /**
     * Drives ram_progressView frame by frame and recolours it by threshold: above 70 red, 51 to 69
     * orange, below 50 green. At exactly 50 or 70 the drawable is left as it was.
     */
    private class ProgressBarAnimationForRam extends Animation {
        private float from;
        private float to;

        public ProgressBarAnimationForRam(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Linear interpolation: with from 0, to 64 and interpolatedTime 0.5, the value is 32.
            // Overshoot pushes interpolatedTime above 1, so the value can briefly exceed to.
            float value = from + (to - from) * interpolatedTime;

            // The colour is chosen from the progress set on the previous frame, before this
            // frame's value is applied.
            if (ram_progressView.getProgress() > 70) {
                ram_progressView.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_red));
            } else if (ram_progressView.getProgress() > 50 && ram_progressView.getProgress() < 70) {
                ram_progressView.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_orange));
            } else if (ram_progressView.getProgress() < 50) {
                ram_progressView.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_green));
            }
            ram_progressView.setProgress((int) value);


        }
    }

    /**
     * Same interpolation as the RAM animation, but setProgress comes first, so the colour matches
     * the current frame's value.
     */
    private class ProgressBarAnimationForStorage extends Animation {
        private float from;
        private float to;

        public ProgressBarAnimationForStorage(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = from + (to - from) * interpolatedTime;
            storage_progressView.setProgress((int) value);

            if (storage_progressView.getProgress() > 70) {
                storage_progressView.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_red));
            } else if (storage_progressView.getProgress() > 50 && storage_progressView.getProgress() < 70) {
                storage_progressView.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_orange));
            } else if (storage_progressView.getProgress() < 50) {
                storage_progressView.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_green));
            }
        }
    }

    /**
     * Both callbacks return false: onStartJob reports no work still running, and onStopJob asks
     * for no reschedule.
     */
    public class MyJobService extends JobService {

        @Override
        public boolean onStartJob(JobParameters params) {
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }

    @Override
    public void onTrimMemory(int level) {

        Log.e(TAG, "Inside onTrimMemory: " + level);

    }

    /**
     * Only triggers the memory query and its log line; the lowMemory flag it reads goes no
     * further.
     */
    public void doSomethingMemoryIntensive(){
        Log.e(TAG, "Inside doSomethingMemoryIntensive: ");
        boolean b = getAvailableMemory().lowMemory;
    }

    /**
     * Fills a MemoryInfo from the system ActivityManager, so the fragment must be attached to an
     * activity.
     */
    private ActivityManager.MemoryInfo getAvailableMemory() {
        Log.e(TAG, "Inside getAvailableMemory: ");
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Gate for RamSetMethod: a read happens only while this value is at or before the current
     * time. It starts at 0, so the first call always reads. Each read sets it to now, and a
     * finished boost sets it one minute ahead.
     */
    long lastCleanupTime = 0;

    /**
     * Highest free-RAM figure in GB seen so far. It only ever grows, and it feeds the displayed
     * free amount, the usage percentage and the difference in GetCurrentAvilRam.
     */
    double startTotalAvailableMemory = 0;
    String totalRam = "";

    /**
     * Posted on ramHandler so that each refresh can schedule the next.
     */
    Runnable ramCheck = () -> RamSetMethod();

    /**
     * Called from the main-thread handler and also from the boost worker thread, so it pushes all
     * view work through runOnUiThread. When the gate skips the read, no next run is posted, and
     * the refresh chain stays stopped until getRamData is called again.
     */
    void RamSetMethod() {

        Log.e(TAG, "SAC run RAm Set method lastCleanupTime =" + lastCleanupTime + "  and curent time =" + System.currentTimeMillis());

        try {
            // if last cleanup time is greater then the current time skip
            if (lastCleanupTime <= System.currentTimeMillis()) {
                lastCleanupTime = System.currentTimeMillis();
                Log.e(TAG, "SAC run time is perfact ****: ");

                // try-with-resources closes the meminfo reader even when parsing throws.
                try (RandomAccessFile memInfoReader = new RandomAccessFile("/proc/meminfo", "r")) {

                // first line is the total memory; free memory is MemAvailable where the kernel
                // reports it (third line), else the next three lines summed
                String load = memInfoReader.readLine();
                // The free lines are taken by position, not by key name. getMemorySize
                // matches by key instead.
                String load2 = memInfoReader.readLine();
                String load3 = memInfoReader.readLine();
                String load4 = memInfoReader.readLine();

                double localAvilableMemory = 0;

                // The first run of digits in the first line is the total in kB; for example
                // "MemTotal: 3875432 kB" gives 3875432, which is stored in the session.
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(load);
                m.find();
                int Rank = Integer.parseInt(m.group());

                if (session == null)
                    session = new Session(getActivity());

                session.setRAM(Rank);

                p = Pattern.compile("[0-9]+");
                m = p.matcher(load2);

                m.find();
                int RankD = Integer.parseInt(m.group());
                p = Pattern.compile("[0-9]+");

                m = p.matcher(load3);
                m.find();
                int RankD2 = Integer.parseInt(m.group());
                p = Pattern.compile("[0-9]+");
                m = p.matcher(load4);
                m.find();

                int RankD3 = Integer.parseInt(m.group());
                // Dividing kB by 1048576 gives GB: 3875432 kB comes to about 3.70 GB.
                double totalRamDouble = Rank / 1048576.0;
                totalRam = String.format("%.02f", totalRamDouble);
                double totalRamFreeDouble = (load3.startsWith("MemAvailable") ? RankD2 : RankD + RankD2 + RankD3) / 1048576.0;

                // String.format follows the default locale and may write a comma decimal, such as
                // "1,50". The replace turns it back into "1.50" so that parseDouble accepts it.
                String totalRamFree = String.format("%.02f", totalRamFreeDouble);
                Log.e(TAG, "run totalRamFree before: " + totalRamFree);
                localAvilableMemory = Double.parseDouble(totalRamFree.replace(",", "."));
                Log.e(TAG, "SAC run localAvilableMemory ****: " + localAvilableMemory);

                Log.e(TAG, "SAC run startTotalAvailableMemory ****: " + startTotalAvailableMemory);

                // Peak hold: the free figure shown never drops below the best value seen since the
                // fragment was created.
                if (localAvilableMemory > startTotalAvailableMemory) {
                    startTotalAvailableMemory = localAvilableMemory;
                }


                // Despite its name, this holds the used share. With 1.50 GB free of 3.70 GB it is
                // 100 − 40.5 = 59.5, truncated to 59.
                int availableRAM = (int) (100 - ((startTotalAvailableMemory * 100) / totalRamDouble));
                Log.e(TAG, "run startTotalAvailableMemory ****: " + startTotalAvailableMemory);

                // Normalised again because totalRam is shown in the memory text.
                if (totalRam.contains(",")) {
                    totalRam = totalRam.replace(",", ".");
                }
                if (totalRamFree.contains(",")) {
                    totalRamFree = totalRamFree.replace(",", ".");
                }


                Log.e(TAG, "run totalRam : " + totalRam);
                Log.e(TAG, "run totalRamFree after : " + totalRamFree);
                Log.e(TAG, "run availableRAM Percent : " + availableRAM);

                Log.e(TAG, "run totalRamFree / totalRam : " + totalRamFree + "GB / " + totalRam + "GB");
                String languageToLoad = Locale.getDefault().getLanguage();
                // A non-zero value from session.getautolang() switches the two RAM labels to
                // smaller text sizes.
                if (session.getautolang() != 0) {
                    ramStatus.setTextSize(10);
                    availableRAMTxt.setTextSize(14);
                }
                Log.e(TAG, "SAC run startTotalAvailableMemory : " + startTotalAvailableMemory);

                int finalAvailableRAM = availableRAM;

                Log.e(TAG, "SAC run settext = " + startTotalAvailableMemory + "GB / " + totalRam + "GB");

                // Posted to the UI thread because this method can run on the boost worker. The
                // storage bar is animated with internalStoragePercentage, which is still 0 if
                // setInternalStorage failed.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        startAnimationForRam(finalAvailableRAM);
                        startAnimationForStorage((float) internalStoragePercentage);
                        total_memory_space_tv.setText(startTotalAvailableMemory + " GB" + " / " + totalRam + " GB");
                        float availablePerc = finalAvailableRAM;
                        // finalAvailableRAM is an int, so the two-decimal format adds nothing: 59
                        // becomes "59", then 59.0, and the label reads "59.0".
                        float availablePercentage = Float.valueOf(new DecimalFormat("#.##").format(availablePerc));
                        memory_tv.setText(String.valueOf(availablePercentage));
                        // On API 24 and up, an animated setProgress to the same value runs
                        // alongside the custom RAM animation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ram_progressView.setProgress((int) availablePercentage, true);
                        }

                        animateProgress(finalAvailableRAM, progress_circular_memory, tv_percentage_memory);

                    }
                });


                // 80 × 1024 ms = 81920 ms, so the next refresh comes about 82 s later.
                ramHandler.postDelayed(ramCheck, 80 * 1024); // set time here to refresh widget

                }
            }

        } catch (Exception ex) {
            // reading or parsing failed; leave the display unchanged
        }

    }

    /**
     * Returns how far current free RAM differs from the peak startTotalAvailableMemory, in kB.
     * Free RAM here is always lines two to four summed, with no MemAvailable check. For example,
     * 1.80 GB now against a 1.50 GB peak gives 0.30 × 1048576 ≈ 314573. If reading fails, the
     * parts stay 0 and the result is the peak itself expressed in kB. The session's total RAM is
     * refreshed as a side effect.
     */
    public double GetCurrentAvilRam() {
        int RankD = 0;
        int RankD2 = 0;
        int RankD3 = 0;
        RandomAccessFile memoryTotalFileReader = null;
        try {
            memoryTotalFileReader = new RandomAccessFile("/proc/meminfo", "r");
            Pattern p = Pattern.compile("[0-9]+");

            String load = memoryTotalFileReader.readLine();
            Matcher m = p.matcher(load);
            m.find();
            int Rank = Integer.parseInt(m.group());
            if (session == null)
                session = new Session(getActivity());

            session.setRAM(Rank);

            load = memoryTotalFileReader.readLine();
            m = p.matcher(load);
            m.find();
            RankD = Integer.parseInt(m.group());

            load = memoryTotalFileReader.readLine();
            m = p.matcher(load);
            m.find();
            RankD2 = Integer.parseInt(m.group());

            load = memoryTotalFileReader.readLine();
            m = p.matcher(load);
            m.find();
            RankD3 = Integer.parseInt(m.group());
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        double totalRamFreeDouble = (RankD + RankD2 + RankD3) / 1048576.0;
        // Rounded to two decimals through a locale-formatted string, with commas swapped for dots
        // so that it parses back.
        double localAvilableMemory = Double.parseDouble(String.format("%.02f", totalRamFreeDouble).replace(",", "."));

        Log.e(TAG, "SAC run endTotalAvailableMemory ****: " + localAvilableMemory);

        Log.e(TAG, "SAC run startTotalAvailableMemory ****: " + startTotalAvailableMemory);

        double calculateFreeUpMemory = (localAvilableMemory - startTotalAvailableMemory);

        Log.e(TAG, "SAC run calculateFreeUpMemory ****: " + calculateFreeUpMemory);

        double calculateFreeUpMemoryinMb = (calculateFreeUpMemory * 1024 * 1024);

        Log.e(TAG, "SAC run calculateFreeUpMemory in MB ****: " + calculateFreeUpMemoryinMb);

        // The absolute value keeps the figure positive even when free RAM fell after the boost.
        return Math.abs(calculateFreeUpMemoryinMb);
    }

    @Override
    public void onClick(View view) {
        // The one-tap row opens JunkFile and finishes the host activity. The three media rows all
        // open StorageMediaManager.
        switch (view.getId()) {

            case R.id.oneTapClean_ll:
                startActivity(new Intent(getActivity(), JunkFile.class));
                getActivity().finish();
                break;
            case R.id.image_home_internal_linear:
                startActivity(new Intent(getActivity(), StorageMediaManager.class));
                break;
            case R.id.video_home_internal_linear:
                startActivity(new Intent(getActivity(), StorageMediaManager.class));
                break;
            case R.id.audio_home_internal_linear:
                startActivity(new Intent(getActivity(), StorageMediaManager.class));
                break;
        }
    }

    /**
     * Throttle in front of OneTabClean. When the last boost was under a minute ago, it hides
     * MainActivity's transparent overlay and clears FLAG_NOT_TOUCHABLE so the window takes touches
     * again, then shows the already-boosted toast.
     */
    private void oneTapClean_ll() {
        long now = System.currentTimeMillis();
        if (now - lastTimeBoost > boostTimeInterval) {
            OneTabClean();
            lastTimeBoost = now;
        } else {
            ((MainActivity) getActivity()).transparent_rl.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Toast.makeText(getActivity(), getResources().getString(R.string.alreadyboost), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Interrupts the thread created by the most recent OneTabClean.
     */
    public void cancel() {
        onetabboost_Thread.interrupt();
    }

    /**
     * Starts the boost worker and returns at once. The returned field has just been reset to zero,
     * so the worker's result reaches the user through the UI callback, not through this return
     * value.
     */
    private synchronized double OneTabClean() {

        onetab_releasememory = 0;
        onetabboost_Thread = new Thread(() -> {
            try {
                // A three-second pause before the work starts. An interrupt that arrives after the
                // sleep is caught by the check just below and ends the thread.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e(TAG, "run InterruptedException : " + e.getMessage());
            }
            try {
                if (Thread.interrupted()) {
                    return;
                }
            } catch (Exception e) {
                Log.d(TAG, "OneTabClean: thread sttopped here catch exception coming");
            }

            // A full freeMemory pass runs first, before each started service is examined.
            freeMemory();

            List<ApplicationInfo> packages;
            packages = GlobalMethods.InstalledApps(getActivity(), false);
            List<RunningServiceInfo> runningServices = getRunningServices(getActivity());
            List<String> exclusionList = GlobalMethods.GetAllExclutionList(getActivity());
            if (exclusionList == null)
                exclusionList = new ArrayList<>();
            for (RunningServiceInfo r : runningServices) {

                // Only services that were started are considered; services that are only bound are
                // skipped.
                if (!r.started)
                    continue;

                boolean isRelatedToInstalledApps = false;
                ProcessInfo info;
                // A service counts only when its package matches an installed app. This app's own
                // package and packages containing the excluded fragment are skipped, so they can
                // never match.
                for (ApplicationInfo appInfo : packages) {
                    if (appInfo.
                            packageName.equals(getActivity().getApplicationContext().getPackageName())) {
                        continue;
                    }
                    if (appInfo.
                            packageName.contains("com.rightbackup")) {
                        continue;
                    }
                    if (appInfo.packageName.
                            equals(r.service.
                                    getPackageName())) {
                        isRelatedToInstalledApps = true;
                        break;
                    }
                }


                if (!isRelatedToInstalledApps)
                    continue;

                info = new ProcessInfo();
                // The process's PSS in kB; see returnMemoryUsed. A value of 0 drops the service
                // without killing anything.
                info.memsize = returnMemoryUsed(getActivity(), r.pid);

                Log.e(TAG, "run returnMemoryUsed : " + returnMemoryUsed(getActivity(), r.pid));


                if (info.memsize == 0)
                    continue;
                onetab_releasememory += info.memsize;

                Log.e(TAG, "OneTabClean getFreeMemoryInfo 2 before : " + getFreeMemoryInfo());
                // freeMemory runs again for every counted service, and each call repeats the kill
                // pass over every installed non-system app.
                freeMemory();
                Log.e(TAG, "OneTabClean getFreeMemoryInfo 2 after : " + getFreeMemoryInfo());
                info.packageName = r.service.getPackageName();

                ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                GlobalMethods.System_out_println("info.packageName = " + info.packageName);
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and
                // affects only processes that are not in the foreground.
                am.killBackgroundProcesses(info.packageName);
            }

            ArrayList<ProcessInfo> cacheAppList;

            long cacheMemoryInfoValue = 0;
// Get list of Running cache applications.
            cacheAppList =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                            GlobalMethods.GetRunningCacheProcessInfoLolipop(getActivity()) :
                            GlobalMethods.GetRunningCacheProcessInfo(getActivity());
            for (int i = 0; i < cacheAppList.size(); i++) {
                try {
                    // An entry's memory is added before the own-package check, so this app's
                    // cached entry counts toward the total but is not killed.
                    cacheMemoryInfoValue += cacheAppList.get(i).memsize;
                    if (cacheAppList.get(i).packageName.
                            equals(getActivity().getApplicationContext().getPackageName())) {
                        continue;
                    }
                    GlobalMethods.System_out_println("info.packageName cache= " + cacheAppList.get(i).packageName);
                    ActivityManager r = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                    r.
                            killBackgroundProcesses(cacheAppList.get(i).packageName);

                    Log.e(TAG, "OneTabClean getFreeMemoryInfo 3 before: " + getFreeMemoryInfo());
                    freeMemory();
                    Log.e(TAG, "OneTabClean getFreeMemoryInfo 3 after: " + getFreeMemoryInfo());
                } catch (Exception e) {
                    Log.e(TAG, "run Exception : " + e.getMessage());
                }
            }
            // The final figure combines three parts: service PSS, cached-process memory and the
            // free-RAM change from GetCurrentAvilRam.
            onetab_releasememory += cacheMemoryInfoValue;
            onetab_releasememory += GetCurrentAvilRam();


            Log.e(TAG, "run onetab_releaseMemory : " + onetab_releasememory);
            Log.e(TAG, "run GetCurrentAvilRam : " + GetCurrentAvilRam());
            // Refreshes the RAM display from this worker thread. The next ramCheck is posted to
            // the main-thread handler, which accepts posts from any thread.
            RamSetMethod();
            getActivity().runOnUiThread(() -> {

                rippleBackground.stopRippleAnimation();

                // More than 1024 in the summed units shows the result dialog; anything else shows
                // the already-boosted toast.
                if (onetab_releasememory > 1024) {
                    ((MainActivity) getActivity()).transparent_rl.setVisibility(View.GONE);
                    View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.app_uninstall_space_alert, null);

                    final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                    builder.setView(alertLayout);
                    builder.setCancelable(false);
                    builder.show();
                    isAlertDialogOpen = true;
                    getActivity().getWindow().
                            clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    final LinearLayout linearLayout = (LinearLayout)
                            alertLayout.
                                    findViewById(R.id.app_name);
                    linearLayout.
                            setBackgroundColor(getActivity().getResources().
                                    getColor(R.color.header_color));


                    TextView sizetext = (TextView) alertLayout.findViewById(R.id.size_txt);
                    TextView percent_textview = (TextView) alertLayout.findViewById(R.id.percent_saved_space);
                    TextView textspacefree = (TextView) alertLayout.findViewById(R.id.textspacefree);
                    Button details = (Button) alertLayout.findViewById(R.id.details);

                    // The percentage is sizeInteger × 100 / 1024, rounded. A sizeInteger of 256,
                    // for example, shows "25%".
                    double getpercentage = (GlobalMethods.sizeInteger(getActivity(), onetab_releasememory) * 100.0);
                    double percentvalue = getpercentage / 1024.0;
                    int percent_sent = (int) Math.round(percentvalue);

                    percent_textview.setText(percent_sent + "%");
                    String string_memory = Constant.processmemcovert(onetab_releasememory);
                    GlobalMethods.System_out_println("onetab_releasememory=" + string_memory);
                    sizetext.setText(string_memory);
                    // The untranslated placeholder token becomes %s, so String.format can insert
                    // the green-coloured size, which Html.fromHtml then renders.
                    textspacefree.setText(Html.fromHtml(String.format(getResources().getString(R.string.onetabboost_alert).replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s"),
                            "<font color='#4DAA0F'>" + Constant.processmemcovert(onetab_releasememory) + "</font>")));
                    // The Details button closes the dialog and reruns the storage and RAM refresh.
                    // If the user has not pressed rate and the remembered prompt time is older
                    // than the interval in Constant, it stores the current time and shows the
                    // rating alert. Finally it interrupts the worker.
                    details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                            onResumeCall();
                            if (!session.IsAlreadyRateButtonPressed()) {
                                long now = System.currentTimeMillis();
                                if (now - new Session(getActivity()).getremeberRatingAlert() > Constant.rememberRtingAlertTimeInterval) {
                                    session.setremeberRatingAlert(now);
                                    GlobalMethods.ShowalertRating(getActivity(), 0, false);
                                }
                            }
                            cancel();
                        }
                    });
                } else {
                    getActivity().getWindow().
                            clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ((MainActivity) getActivity()).transparent_rl.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.alreadyboost), Toast.LENGTH_SHORT).show();
                }

                // increment time by minute becouse if anyone click again and again then run time so will not allow now
                lastCleanupTime = System.currentTimeMillis() + 60000;
            });
        });

        onetabboost_Thread.start();

        return onetab_releasememory;
    }


    /**
     * Resets the mount and data-path flags in the shared helpers, then recomputes storage through
     * GlobalMethods. It sleeps 500 ms on the calling thread, which is the UI thread when reached
     * from Details, and then restarts the RAM chain.
     */
    private synchronized void onResumeCall() {
        MountPoint.init = false;
        Constant.dataPath = true;
        GlobalMethods.CaculateMemory(getActivity());

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        getRamData();
        if (GlobalMethods.nTotalCpuCores > 2) {
            long used = GlobalMethods.AvailableStorageBytes;
            long total = GlobalMethods.TotalStorageBytes;
        } else {

            // Integer arithmetic on longs: 12 GB available of 64 GB gives 1200 / 64 = 18, printed
            // as "18%". Below 1 %, a readable size is printed instead.
            if (GlobalMethods.AvailableStorageBytes * 100 / GlobalMethods.TotalStorageBytes < 1) {
                GlobalMethods.System_out_println("" + GlobalMethods.readableFileSize(GlobalMethods.AvailableStorageBytes));
            } else {
                GlobalMethods.System_out_println((int) (GlobalMethods.AvailableStorageBytes * 100 / GlobalMethods.TotalStorageBytes) + "%");
            }
            GlobalMethods.System_out_println("" + (int) (GlobalMethods.AvailableStorageBytes * 100 / GlobalMethods.TotalStorageBytes));
        }
    }

    /**
     * Integer.MAX_VALUE asks for every service the system will report. On API 26 and up, the
     * platform returns only the caller's own services here.
     */
    public List<RunningServiceInfo> getRunningServices(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * Returns the Dalvik, native and other PSS of one pid added together, in kB as
     * Debug.MemoryInfo reports them.
     */
    public long returnMemoryUsed(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo memoryInfo = am.getProcessMemoryInfo(new int[]{pid})[0];
        return memoryInfo.dalvikPss + memoryInfo.otherPss + memoryInfo.nativePss;
    }

    /**
     * Stops the refresh chain and interrupts any running boost worker.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ramHandler.removeCallbacks(ramCheck);

        if (onetabboost_Thread != null) {
            onetabboost_Thread.interrupt();
        }
    }

    /**
     * Runs in a fixed order: kill background processes of other non-system apps, run pending
     * finalizers, request GC twice, then kill this app's extra processes. Any failure is logged
     * and the rest of the sequence is abandoned.
     */
    public void freeMemory() {

        try {
            Log.e(TAG, "Inside freeMemory: ");

            closeAllRunningAppsExceptCurrentAndSystemApps();

            // run pending finalizers
            System.runFinalization();

            // request garbage collection
            Runtime.getRuntime().gc();

            System.gc();

            killProcessesAround(getActivity());


        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "freeMemory Exception : " + ex.getMessage());
        }
    }

    /**
     * Returns available memory in MB: an availMem of 1610612736 bytes becomes 1536.
     */
    public Long getFreeMemoryInfo() {
        //MemoryInfo gives the current state of the memory
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memInfo);
        long availableMegs = memInfo.availMem / 1048576L;

        long percentAvail = memInfo.availMem / memInfo.totalMem;

        return availableMegs;
    }

    /**
     * Removes the cache directory's contents and then the directory itself, using deleteDir.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first delete that stops at the first failure and returns false, leaving the remaining
     * entries in place. For null or a path that does not exist, it returns false.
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
            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * On API 19 and up, clearApplicationUserData wipes all of this app's data and ends the app.
     * Below that, it runs a "pm clear" shell command for its own package.
     */
    private void clearAppData() {
        try {
            // clearing app data
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
            } else {
                String packageName = getActivity().getApplicationContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear " + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Does exactly the same as clearAppData: all user data is wiped, not just the cache.
     */
    private void clearAppCacheData() {
        try {
            // clearing app data
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
            } else {
                String packageName = getActivity().getApplicationContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear " + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills this app's processes whose name starts with the app's process name but is not the
     * process hosting this activity, for example "pkg:remote". Process.killProcess affects only
     * processes under this app's uid.
     */
    private void killProcessesAround(Activity activity) throws PackageManager.NameNotFoundException {
        Log.e("TAG", "Inside killProcessesAround: ");
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        String myProcessPrefix = activity.getApplicationInfo().processName;
        String myProcess = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).processName;
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // Kill all processes in our application that
            // have no activity
            if (process.processName.startsWith(myProcessPrefix) && !process.processName.equals(myProcess)
            ) {
                android.os.Process.killProcess(process.pid);
            }
        }
    }


    /**
     * Deletes only the top-level entries of the cache directory. Any non-empty subfolder survives,
     * because File.delete fails on a directory that still has contents.
     */
    public static void trimCache(Context context) {
        File dir = context.getCacheDir();
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Sizes in bytes once getMemorySize has scaled them.
     */
    private static class MemorySize {
        public long total = 0;
        public long free = 0;
    }

    /**
     * Unlike RamSetMethod, this parses /proc/meminfo by key name. Free memory is MemFree + Buffers
     * + Cached + SwapFree; for example, "Cached: 204800 kB" adds 204800. Both sums are multiplied
     * by 1024 to give bytes, but only after a full read. If an IOException occurs, whatever was
     * summed so far is returned unscaled.
     */
    private MemorySize getMemorySize() {
        String memInfoFilePattern = "([a-zA-Z]+):\\s*(\\d+)";
        Pattern p = Pattern.compile(memInfoFilePattern);
        MemorySize result = new MemorySize();
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = p.matcher(line);
                if (m.find()) {
                    String key = m.group(1);
                    String val = m.group(2);
                    if (key.equalsIgnoreCase("MemTotal")) {
                        result.total = Long.parseLong(val);
                    } else if (key.equalsIgnoreCase("MemFree") ||
                            key.equalsIgnoreCase("Buffers") ||
                            key.equalsIgnoreCase("Cached") ||
                            key.equalsIgnoreCase("SwapFree")) {
                        result.free += Long.parseLong(val);
                    }
                }
            }
            reader.close();
            result.total *= 1024;
            result.free *= 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats total device RAM with the largest unit whose value exceeds 1. For example,
     * 4,000,000,000 bytes gives 3.73 GB, shown as "3.73 GB".
     */
    public String getMemorySizeHumanized() {
        Log.e(TAG, "Inside getMemorySizeHumanized: ");

        ActivityManager memoryManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryManager.getMemoryInfo(memoryInfo);
        DecimalFormat dec = new DecimalFormat("#.##");
        double mbFactor = 1024.0 * 1024.0;
        double gbFactor = 1024.0 * 1024.0 * 1024.0;
        double tbFactor = 1024.0 * 1024.0 * 1024.0 * 1024.0;

        double kbSize = (double) memoryInfo.totalMem / 1024;
        double mbSize = (double) memoryInfo.totalMem / mbFactor;
        double gbSize = (double) memoryInfo.totalMem / gbFactor;
        double tbSize = (double) memoryInfo.totalMem / tbFactor;

        return tbSize > 1 ? dec.format(tbSize).concat(" TB")
                : (gbSize > 1 ? dec.format(gbSize).concat(" GB")
                : (mbSize > 1 ? dec.format(mbSize).concat(" MB")
                : (kbSize > 1 ? dec.format(mbSize).concat(" KB")
                : dec.format(memoryInfo.totalMem).concat(" Bytes"))));
    }

    private static final long CACHE_APP = Long.MAX_VALUE;

    /**
     * Lists installed apps with flags 0, so on API 30 and up only packages visible to this app are
     * included.
     */
    public void closeAllRunningAppsExceptCurrentAndSystemApps() {
        Log.e(TAG, "Inside closeAllRunningAppsExceptCurrentAndSystemApps: ");
        // Retrieve all installed applications.

        List<ApplicationInfo> installedApplications = getActivity().getPackageManager().getInstalledApplications(0);

        Log.e(TAG, "closeAllRunningAppsExceptCurrentAndSystemApps list of installed apps : " + installedApplications.toString());

        ActivityManager mActivityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);

        //We will retrieve current package name

        String myPackage = getActivity().getApplicationContext().getPackageName();

        // Kill the background processes of every non-system app except this one
        for (ApplicationInfo packageInfo : installedApplications) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1
                    || packageInfo.packageName
                    .equals(myPackage))
                continue;
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);
        }
    }

    /**
     * Reads the internal total and available sizes in GB, swaps comma decimals for dots, and works
     * out used = total − available. With 64.00 total and 12.00 available, used is 52.00, giving
     * 81.25 %, which is shown, animated and stored in internalStoragePercentage. On any failure
     * the stored percentage keeps its previous value.
     */
    private void setInternalStorage() {
        try {
            df = new DecimalFormat("#.00");
            String totalValue = StorageClass.getInternalTotalBytesInGb();
            if (totalValue.contains(",")) {
                totalValue = totalValue.replace(",", ".");
            }

            String availvalue = StorageClass.getInternalAvlBytesInGb();
            if (availvalue.contains(",")) {
                availvalue = availvalue.replace(",", ".");
            }

            // df's "#.00" pattern has no leading zero, so half a GB formats as ".50", which
            // parseDouble still accepts.
            String freespace = df.format(Double.parseDouble(totalValue) - Double.parseDouble(availvalue));
            if (freespace.contains(",")) {
                freespace = freespace.replace(",", ".");
            }

            total_internal_size_tv.setText("/ " + totalValue + " GB");
            // Despite the field's name, this label shows the available amount.
            total_storage_memory_tv.setText(availvalue + " GB");

            double storageDB = Double.parseDouble(freespace) * 100 / Double.parseDouble(totalValue);
            float storagePercentage = (float) storageDB;
            internalStoragePercentage = storagePercentage;

            String res = new DecimalFormat("##.##").format(storagePercentage);
            if (res.contains(",")) {
                res = res.replace(",", ".");
            }

            internal_storage_tv.setText(String.valueOf(res));
            animateProgress(storagePercentage, progress_circular_internal, tv_percentage_internal);
            startAnimationForStorage(internalStoragePercentage);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the text's leading lines until at most four remain. The view must hold editable text
     * and already have a layout.
     */
    private void removeLinesFromTextView(TextView totalinternalsidetext11) {
        int lines = totalinternalsidetext11.getLineCount() - 4;
        if (lines > 0) {
            for (int i = 0; i < lines; i++) {
                Editable editableText = totalinternalsidetext11.getEditableText();
                Layout layout = totalinternalsidetext11.getLayout();
                editableText.delete(layout.getLineStart(0), layout.getLineEnd(0));
            }
        }
    }

    /**
     * Scans the entries under /storage and takes the first one the platform reports as removable,
     * then returns its formatted total size. It returns an empty string when no such volume is
     * found. Paths the platform rejects throw, and that exception is logged and skipped.
     */
    static String getExternalSdCardSize() {
        String str = "/storage";
        File file = null;

        File file2 = new File(str);
        if (file2.exists()) {
            for (File file3 : file2.listFiles()) {
                if (file3.exists()) {
                    try {
                        if (Environment.isExternalStorageRemovable(file3)) {
                            file = file3;
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("TAG", e.toString());
                    }
                }
            }
        }


        String extSdCardPath = "";
        if (file != null) {
            extSdCardPath = file.getAbsolutePath();
        }

        if (extSdCardPath.isEmpty()) {
            return "";
        }

        File f = new File(extSdCardPath);
        if (!f.exists()) {
            return "";
        }

        return totalSize(f);
    }

    /**
     * Hides the SD-card row when StorageClass reports the no-card text. Otherwise it shows used
     * over total in GB, formatted with df, so setInternalStorage must already have run.
     */
    private void setExternalStorage() {
        String res, totalMemory;
        if (StorageClass.getExternalSdCardSize(false).equalsIgnoreCase("No External SD card")) {
            sd_card_storage_rl.setVisibility(View.GONE);
        } else {
            res = StorageClass.getExternalSdCardSize(true);
            totalMemory = StorageClass.getExternalSdCardSize(false);
            double sdFreespace = (Double.parseDouble(totalMemory) - Double.parseDouble(res));
            availabe_storage_sd_sidetext.setText(df.format(sdFreespace) + "/" + StorageClass.getExternalSdCardSize(false) + "GB");
        }

    }

    /**
     * Total size is block size × block count. The long getters are used on API 18 and up; in the
     * older branch, the cast to long avoids overflowing an int product.
     */
    private static String totalSize(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long total;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            total = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
        } else {
            total = (long) statFs.getBlockSize() * statFs.getBlockCount();
        }
        return formatSize(total);
    }

    /**
     * Scales by 1024 at most twice, so the largest unit is MB, then inserts commas every three
     * digits from the right. For example, 1572864000 bytes becomes 1536000 KB, then 1500 MB, shown
     * as "1,500MB". Values under 1024 get no unit at all.
     */
    private static String formatSize(long j) {
        String str = null;
        if (j >= 1024) {
            str = "KB";
            j /= 1024;
            if (j >= 1024) {
                str = "MB";
                j /= 1024;
            }
        }
        StringBuilder stringBuilder = new StringBuilder(Long.toString(j));
        int i = stringBuilder.length() - 3;
        while (i > 0) {
            stringBuilder.insert(i, ',');
            i -= 3;
        }
        if (str != null) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    double totalSDCardSize = 0.0;
    /**
     * Written by setInternalStorage and read by each RAM refresh when it animates the storage bar.
     */
    float internalStoragePercentage = 0.0f;

    private void animateProgress(double percentage, ProgressBar progressBar, TextView valueTV) {
        // Animate in tenths of a percent so the label can show one decimal place
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (percentage * 10));
        animator.setDuration(1000); // Set the duration of the animation
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The bar receives whole percents through integer division. For example, 59.5
                // animates up to 595, so the bar ends at 59 and the label at "59.5%".
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress / 10);
                valueTV.setText(String.format("%.1f%%", progress / 10.0));
            }
        });
        animator.start();
    }

}
