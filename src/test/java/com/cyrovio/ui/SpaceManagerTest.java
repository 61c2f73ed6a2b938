package com.cyrovio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.cyrovio.LockerTestSupport;
import com.dalsafen.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Manage space: the PIN first, then the app's data and cache sizes and their clearing. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = LockerTestSupport.freshLocker();
        LockerTestSupport.setPin("2580");
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /** The sizes are measured on threads of their own; wait until the row shows one. */
    private static String shown(TextView view, String label) throws InterruptedException {
        for (int i = 0; i < 100 && view.getText().toString().equals(label); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    @Test
    public void thePinOpensTheSizesAndBothClear() throws Exception {
        // The sizes are measured off the main thread; none of those threads may die.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            manageSpace();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    private void manageSpace() throws Exception {
        write(new File(app.getCacheDir(), "thumbs.bin"), 3000);
        write(new File(app.getFilesDir(), "notes.txt"), 5000);

        SpaceManager manager = Robolectric.buildActivity(SpaceManager.class).setup().get();
        Intent protect = shadowOf(manager).getNextStartedActivity();
        assertEquals(SpaceProtect.class.getName(), protect.getComponent().getClassName());
        assertTrue(manager.isFinishing());
        SpaceProtect pin = Robolectric.buildActivity(SpaceProtect.class, protect).setup().get();
        PinScreensTest.type(pin, "1111");
        assertNull(shadowOf(pin).getNextStartedActivity());
        PinScreensTest.type(pin, "2580");
        Intent backup = shadowOf(pin).getNextStartedActivity();
        assertEquals(Appbackup.class.getName(), backup.getComponent().getClassName());

        Appbackup screen = Robolectric.buildActivity(Appbackup.class, backup).setup().get();
        String cacheLabel = app.getString(R.string.cache_size_label);
        TextView cache = screen.findViewById(R.id.clear_cache);
        assertEquals(cacheLabel + " " + Formatter.formatFileSize(screen, 3000), shown(cache, cacheLabel));
        String dataLabel = app.getString(R.string.data_size_label);
        String data = shown((TextView) screen.findViewById(R.id.clear_data), dataLabel);
        assertTrue(data, data.startsWith(dataLabel + " ") && !data.equals(dataLabel + " 0 B"));

        screen.findViewById(R.id.ll_clear_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(app.getCacheDir(), "thumbs.bin").exists());
        assertEquals(cacheLabel + " " + Formatter.formatFileSize(screen, 0), shown(cache, cacheLabel + " "
                + Formatter.formatFileSize(screen, 3000)));
        assertFalse(screen.findViewById(R.id.ll_clear_cache).isEnabled());

        screen.findViewById(R.id.ll_clear_data).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
        assertTrue(screen.isFinishing());
    }
}
