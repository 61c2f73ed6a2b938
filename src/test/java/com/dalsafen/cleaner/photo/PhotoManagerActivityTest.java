package com.dalsafen.cleaner.photo;

import static com.dalsafen.cleaner.MediaStoreRows.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.cleaner.MediaContentActivity;
import com.dalsafen.cleaner.MediaStoreRows;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.ResultScreenActivity;
import com.dalsafen.cleaner.StorageMediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

/** Photo albums by folder and by date; an album's grid, its full-screen pager's share and delete. */
@RunWith(RobolectricTestRunner.class)
public class PhotoManagerActivityTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cells(RecyclerView albums) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            View cell = albums.findViewHolderForAdapterPosition(i).itemView;
            names.append(((TextView) cell.findViewById(R.id.title)).getText()).append(' ')
                    .append(((TextView) cell.findViewById(R.id.count)).getText()).append(';');
        }
        return names.toString();
    }

    /** The tick box covering the image at position, as the grid binds it. */
    private static CheckBox cell(GridView images, int position) {
        ViewGroup cell = (ViewGroup) images.getAdapter().getView(position, null, images);
        for (int i = 0; ; i++) {
            if (cell.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) cell.getChildAt(i);
            }
        }
    }

    @Test
    public void albumOpensItsGridWhosePagerSharesAndDeletes() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreRows.install();
        long now = System.currentTimeMillis();
        File a = file("DCIM/Camera/a.jpg", 3000);
        File b = file("DCIM/Camera/b.jpg", 2000);
        File c = file("Pictures/Screens/c.png", 1000);
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, a, now);
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, b, now - 3 * DAY);
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c, now - 40 * DAY);

        StorageMediaManager overview = Robolectric.buildActivity(StorageMediaManager.class).setup().get();
        idle();
        overview.findViewById(R.id.photo_linear_junk).performClick();
        PhotoManagerActivity photos = Robolectric.buildActivity(PhotoManagerActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView albums = photos.findViewById(R.id.recycler_view);
        assertEquals("Camera 2;Screens 1;", cells(albums));
        assertEquals(3, StorageMediaManager.albumCount);
        assertEquals(6000, StorageMediaManager.totalAlbumImagesSize);

        shadowOf(photos).clickMenuItem(R.id.menu_item_time);
        idle();
        albums = photos.findViewById(R.id.recycler_view);
        assertEquals(photos.getString(R.string.today) + " 1;" + photos.getString(R.string.last7days) + " 1;"
                + photos.getString(R.string.morethan30days) + " 1;", cells(albums));
        shadowOf(photos).clickMenuItem(R.id.menu_item_albums);
        idle();
        albums = photos.findViewById(R.id.recycler_view);

        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        MediaContentActivity grid = Robolectric.buildActivity(MediaContentActivity.class,
                shadowOf(photos).getNextStartedActivity()).setup().get();
        idle();
        GridView images = grid.findViewById(R.id.img_grid);
        assertEquals(2, images.getAdapter().getCount());

        // A long press selects an image; the details item then describes it.
        cell(images, 1).performLongClick();
        shadowOf(grid).clickMenuItem(R.id.item_details);
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) details.findViewById(R.id.filenme_detail)).getText().toString().contains("b.jpg"));
        details.findViewById(R.id.details).performClick();
        cell(images, 1).performClick();

        // With nothing selected, a tap opens the full-screen pager on that image.
        cell(images, 0).performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertEquals("1 of 2", ((TextView) pager.findViewById(R.id.title)).getText().toString());
        pager.findViewById(R.id.image_view_share).performClick();
        Intent share = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("DCIM/Camera/a.jpg"));

        pager.findViewById(R.id.image_view_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, DataController.getInstance().AlbumImages.size());
        Intent result = shadowOf(grid).getNextStartedActivity();
        assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3000, result.getLongExtra("totalrelease", 0));
    }
}
