package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result screen shows what the clean that opened it passed. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ResultScreenActivity open(Intent intent) {
        return Robolectric.buildActivity(ResultScreenActivity.class, intent.setClass(app, ResultScreenActivity.class)).setup().get();
    }

    private static String text(ResultScreenActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void junkResultShowsTheFreedSizeAndGoesHome() {
        // As JunkFile sends it after a clean.
        ResultScreenActivity screen = open(new Intent().putExtra("totalrelease", 1536L)
                .putExtra("tittleTxt", "Space saved").putExtra("sizeTxt", "1.5 KB ")
                .putExtra("alertMsg", "1.5 KB of junk removed").putExtra("isOkButtonVisible", true)
                .putExtra("IsComingFromJunk", true));
        assertEquals("1.5 KB", text(screen, R.id.result_size));
        assertEquals("Space saved", text(screen, R.id.result_title));
        assertEquals("1.5 KB of junk removed", text(screen, R.id.result_message));
        screen.findViewById(R.id.result_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(com.dalsafen.cleaner.Latest_SAC.MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sizeAndButtonFollowTheExtras() {
        // WhatsApp's clean passes an empty sizeTxt and no button flag: the size comes from the bytes.
        ResultScreenActivity whatsapp = open(new Intent().putExtra("totalrelease", 3L << 20)
                .putExtra("sizeTxt", "").putExtra("isComingFromWhatsapp", true));
        assertEquals(GlobalMethods.readableFileSize(3L << 20), text(whatsapp, R.id.result_size));
        assertEquals(View.VISIBLE, whatsapp.findViewById(R.id.result_ok).getVisibility());
        whatsapp.onBackPressed();
        assertTrue(whatsapp.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Nothing freed: no size line; a caller may hide the button.
        ResultScreenActivity nothing = open(new Intent().putExtra("totalrelease", 0L).putExtra("sizeTxt", "")
                .putExtra("alertMsg", "Nothing was deleted").putExtra("isOkButtonVisible", false));
        assertEquals(View.GONE, nothing.findViewById(R.id.result_size).getVisibility());
        assertEquals(View.GONE, nothing.findViewById(R.id.result_ok).getVisibility());
        assertEquals("Nothing was deleted", text(nothing, R.id.result_message));
    }
}
