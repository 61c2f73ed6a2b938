package com.dalsafen.cleaner.Latest_SAC.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dalsafen.cleaner.JunkFile;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.StorageMediaManager;
import com.dalsafen.cleaner.material_design.utilities.StorageClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.time.Duration;

/** The RAM card on the home pager. */
@RunWith(RobolectricTestRunner.class)
public class RamFragmentTest {

    /** The kB figure of a /proc/meminfo line. */
    private static long meminfo(String key) throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(key + ":")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        }
        throw new AssertionError(key);
    }

    /** RAM in use, in percent: the share of the total that is not available. */
    private static double ramUse() throws Exception {
        return 100 - 100.0 * meminfo("MemAvailable") / meminfo("MemTotal");
    }

    private static double number(MainActivity home, int id) {
        String text = ((TextView) home.findViewById(id)).getText().toString();
        return Double.parseDouble(text.replace(",", ".").replace("%", ""));
    }

    @Test
    public void ramCardShowsUseAndOpensItsScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        double useBefore = ramUse();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        double useAfter = ramUse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        String ram = ((TextView) home.findViewById(R.id.total_memory_space_tv)).getText().toString();
        assertTrue(ram, ram.matches("[0-9.]+ GB / [0-9]+\\.[0-9]{2} GB"));
        double shown = number(home, R.id.tv_percentage_memory);
        assertTrue(shown + " not in " + useBefore + ".." + useAfter,
                shown >= Math.min(useBefore, useAfter) - 1.5 && shown <= Math.max(useBefore, useAfter) + 1.5);

        // Internal storage in use, from the figures StorageClass reads.
        double total = Double.parseDouble(StorageClass.getInternalTotalBytesInGb().replace(",", "."));
        double free = Double.parseDouble(StorageClass.getInternalAvlBytesInGb().replace(",", "."));
        double used = Double.parseDouble(new DecimalFormat("#.00").format(total - free).replace(",", "."));
        assertEquals(used * 100 / total, number(home, R.id.internal_storage_tv), 0.01);

        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.image_home_internal_linear).performClick();
        assertEquals(StorageMediaManager.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.oneTapClean_ll).performClick();
        assertEquals(JunkFile.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
