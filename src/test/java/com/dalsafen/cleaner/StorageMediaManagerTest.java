package com.dalsafen.cleaner;

import static com.dalsafen.cleaner.MediaStoreRows.file;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.eazegraph.lib.models.PieModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The storage overview counts and sizes each category from MediaStore rows and a file walk. */
@RunWith(RobolectricTestRunner.class)
public class StorageMediaManagerTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreRows.install();
    }

    private static String text(StorageMediaManager activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewCountsAndSizesEveryCategory() throws IOException {
        long now = System.currentTimeMillis();
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("DCIM/Camera/a.jpg", 1024), now);
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("DCIM/Camera/b.jpg", 2048), now);
        // A row whose file is gone counts for nothing.
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new File(Environment.getExternalStorageDirectory(), "DCIM/gone.jpg"), now);
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("Music/song.mp3", 4096), now);
        // WhatsApp's own media is kept out of the music total.
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("WhatsApp/Media/voice.mp3", 999), now);
        MediaStoreRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("Movies/clip.mp4", 5120), now);
        file("Download/report.pdf", 3072);
        file("Movies/big.mkv", 11L << 20);
        // Hidden folders are not walked.
        file(".hidden/old.pdf", 100);

        StorageMediaManager activity = Robolectric.buildActivity(StorageMediaManager.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2 files (3 KB)", text(activity, R.id.pictursize));
        assertEquals("1 file (4 KB)", text(activity, R.id.musicsize));
        assertEquals("1 file (5 KB)", text(activity, R.id.videosize));
        assertEquals("1 file (3 KB)", text(activity, R.id.documentsize));
        assertEquals("1 file (3 KB)", text(activity, R.id.downloadedfilesize));
        assertEquals("1 file (11 MB)", text(activity, R.id.bigfilesize));
        // The share of storage shows on the first visit, once the scan has set its sizes.
        assertEquals(activity.getPercentageofPie(11.0 / 1024) + "%", text(activity, R.id.bigsize_pie));

        List<PieModel> slices = ReflectionHelpers.getField(StorageMediaManager.pieChart, "slices");
        float[] counts = new float[slices.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = slices.get(i).getValue();
        }
        assertEquals("[2.0, 1.0, 1.0, 1.0, 1.0, 1.0]", Arrays.toString(counts));
    }
}
