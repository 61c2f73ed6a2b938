package com.dalsafen.cleaner.Latest_SAC;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.ProcessInfo;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.Latest_SAC.adapter.DemoInfiniteAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Cools the CPU by stopping the apps running in the background (all but this one and the
 * excluded ones), shows them as pages and stores in Session.setClick the time before which the
 * home tile only says the CPU is already cool.
 */
public class CpuCooler_Activity extends BaseActivity implements View.OnClickListener {
    /** The same one-minute wait as the RAM card's boost. */
    private static final long COOL_DOWN_INTERVAL = 60 * 1000;
    private ViewPager appsPager;
    private TextView statusTxt;
    private Button doneBtn;
    private Thread coolerThread;
    private final List<AppModel_Cpu> appModel_cpuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler);
        appsPager = findViewById(R.id.cpu_apps_pager);
        statusTxt = findViewById(R.id.cpu_status_txt);
        doneBtn = findViewById(R.id.cpu_done_btn);
        doneBtn.setOnClickListener(this);
        statusTxt.setText(R.string.cpu_cooling);
        CoolCpu();
    }

    private void CoolCpu() {
        coolerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> exclusionList = GlobalMethods.GetAllExclutionList(CpuCooler_Activity.this);
                ArrayList<ProcessInfo> processList = GlobalMethods.GetRunningCacheProcessInfoLolipop(CpuCooler_Activity.this);
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                PackageManager pm = getPackageManager();
                List<String> stopped = new ArrayList<>();
                for (ProcessInfo info : processList) {
                    if (info.packageName == null || info.packageName.equals(getPackageName())
                            || exclusionList.contains(info.packageName) || stopped.contains(info.packageName)) {
                        continue;
                    }
                    am.killBackgroundProcesses(info.packageName);
                    stopped.add(info.packageName);
                    try {
                        appModel_cpuList.add(new AppModel_Cpu(pm.getApplicationIcon(info.packageName)));
                    } catch (PackageManager.NameNotFoundException e) {
                        appModel_cpuList.add(new AppModel_Cpu(pm.getDefaultActivityIcon()));
                    }
                }
                new Session(CpuCooler_Activity.this).setClick(System.currentTimeMillis() + COOL_DOWN_INTERVAL);
                final int stoppedCount = stopped.size();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appsPager.setAdapter(new DemoInfiniteAdapter(CpuCooler_Activity.this, appModel_cpuList, true));
                        if (stoppedCount > 0) {
                            statusTxt.setText(getString(R.string.cpu_cooled, stoppedCount));
                        } else {
                            statusTxt.setText(R.string.cpu_already_cool);
                        }
                    }
                });
            }
        });
        coolerThread.start();
    }

    @Override
    public void onClick(View v) {
        if (v == doneBtn) {
            finish();
        }
    }
}
