package com.dalsafen.backgroundservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsafen.cleaner.MediaStoreRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import java.io.File;
import java.io.IOException;

/** The home screen's media totals come from MediaStore rows whose files exist. */
@RunWith(RobolectricTestRunner.class)
public class CalculateMediaOnHomePageServiceTest {
    private final Intent[] received = new Intent[1];

    @Test
    public void broadcastsImageAudioAndVideoTotals() throws IOException {
        MediaStoreRows.install();
        long now = System.currentTimeMillis();
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStoreRows.file("DCIM/a.jpg", 1000), now);
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStoreRows.file("Pictures/b.png", 500), now);
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStoreRows.file("Music/a.mp3", 300), now);
        MediaStoreRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStoreRows.file("Movies/a.mp4", 7000), now);
        // Rows whose files were removed add nothing.
        File gone = MediaStoreRows.file("Movies/gone.mp4", 100);
        MediaStoreRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gone, now);
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone, now);
        gone.delete();

        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("MediaCalculation"));

        // The app starts the service with a plain intent (PermissionActivity, MainActivity).
        IntentServiceController<CalculateMediaOnHomePage_Service> service = Robolectric.buildIntentService(
                CalculateMediaOnHomePage_Service.class, new Intent(app, CalculateMediaOnHomePage_Service.class)).create();
        // A second start while the service lives is handled by the same instance and counts afresh.
        for (int run = 0; run < 2; run++) {
            service.handleIntent();
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(received[0]);
            assertEquals(1500, received[0].getLongExtra("TotalImageSize", -1));
            assertEquals(300, received[0].getLongExtra("TotalAudioySize", -1));
            assertEquals(7000, received[0].getLongExtra("TotalVideoySize", -1));
        }
    }
}
