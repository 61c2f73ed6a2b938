package com.dalsafen.cleaner.Latest_SAC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.dalsafen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The CPU cooler stops background apps and makes the home tile wait. */
@RunWith(RobolectricTestRunner.class)
public class CpuCooler_ActivityTest {

    private static RunningAppProcessInfo process(String packageName, int pid, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        info.importance = importance;
        return info;
    }

    @Test
    public void coolerStopsBackgroundAppsAndTheTileWaits() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        PackageInfo game = new PackageInfo();
        game.packageName = "org.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        // The user excluded the notes app from cleaning.
        AppWrapper notes = new AppWrapper("Notes", "org.example.notes");
        notes.IsExclude = true;
        Constant.SavingSerializedObject(app, "ExclutionList", new ArrayList<>(Arrays.asList(notes)));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                process("org.example.maps", 101, RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("org.example.game", 102, RunningAppProcessInfo.IMPORTANCE_CACHED),
                process(app.getPackageName(), 103, RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("org.example.notes", 104, RunningAppProcessInfo.IMPORTANCE_CACHED)));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.cpucoolerl_tile).performClick();
        Intent toCooler = shadowOf(app).getNextStartedActivity();
        CpuCooler_Activity cooler = Robolectric.buildActivity(CpuCooler_Activity.class, toCooler).setup().get();
        Field thread = CpuCooler_Activity.class.getDeclaredField("coolerThread");
        thread.setAccessible(true);
        ((Thread) thread.get(cooler)).join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the cached app that is neither this one nor excluded is stopped.
        assertEquals("org.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(cooler.getString(R.string.cpu_cooled, 1), ((TextView) cooler.findViewById(R.id.cpu_status_txt)).getText().toString());
        assertEquals(1, ((ViewPager) cooler.findViewById(R.id.cpu_apps_pager)).getAdapter().getCount());
        assertTrue(new Session(app).getClick() > System.currentTimeMillis());

        // Back home, the tile now only says the CPU is cool.
        cooler.findViewById(R.id.cpu_done_btn).performClick();
        assertTrue(cooler.isFinishing());
        home.findViewById(R.id.cpucoolerl_tile).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.alreadyboost), ShadowToast.getTextOfLatestToast());
    }
}
