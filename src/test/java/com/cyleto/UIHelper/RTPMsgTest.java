package com.cyleto.UIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.data.model.RTPMsgInfo;
import com.cyleto.dataSaving.PreferenceUtil;
import com.cyleto.services.URLAccessibilityService;
import com.dalsafen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The alert over the malicious messages and addresses the receivers found. */
@RunWith(RobolectricTestRunner.class)
public class RTPMsgTest {
    private final UILApplication app = UILApplication.getInstance();
    private final String msgInfo = Constants.SerializeFileName.MSGINFO.name();

    private static RTPMsgInfo message(String sender, String text, String url) {
        RTPMsgInfo info = new RTPMsgInfo();
        info.sender = sender;
        info.msg = text;
        info.extractUrls = new String[]{url};
        return info;
    }

    private Dialog alert(RTPMsg screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RTPMsgAlert) screen.getSupportFragmentManager().findFragmentByTag("rtp_msg_alert")).getDialog();
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + "|" + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void messagesAreShownRefreshedAndClearedOnAccept() throws Exception {
        Global.saveObj(app, msgInfo, new ArrayList<>(Arrays.asList(message("+15550100", "Win at bad.example/win", "bad.example/win"))));
        // As SMSReceiver opens it: a new task, no extras.
        RTPMsg screen = Robolectric.buildActivity(RTPMsg.class, new Intent(app, RTPMsg.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        Dialog dialog = alert(screen);
        assertTrue(app.isShowingRTPMsgAlert());
        ListView list = dialog.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("+15550100|Win at bad.example/win\nbad.example/win", row(list, 0));

        // A second message while the alert shows: SMSReceiver saves both and refreshes it.
        Global.saveObj(app, msgInfo, new ArrayList<>(Arrays.asList(message("+15550199", "Pay at evil.example", "evil.example"),
                message("+15550100", "Win at bad.example/win", "bad.example/win"))));
        app.rtpMsgAlert.notifyData();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 0).startsWith("+15550199|"));

        dialog.findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Global.isObjExist(app, msgInfo));
        assertFalse(app.isShowingRTPMsgAlert());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void maliciousAddressFromTheBrowserIsShown() {
        app.db.getWritableDatabase().execSQL("INSERT INTO malicious_links VALUES (?)", new Object[]{"phish.example"});
        PreferenceUtil.safeBrowseEnable(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);
        event.setPackageName("com.android.chrome");
        event.getText().add("https://phish.example/login");
        Robolectric.buildService(URLAccessibilityService.class).create().get().onAccessibilityEvent(event);
        Intent opened = shadowOf(app).getNextStartedActivity();

        RTPMsg screen = Robolectric.buildActivity(RTPMsg.class, opened).setup().get();
        Dialog dialog = alert(screen);
        assertTrue(((TextView) dialog.findViewById(R.id.mal_url_txt)).getText().toString().contains("( https://phish.example/login )"));
        assertEquals(View.GONE, dialog.findViewById(R.id.ignore).getVisibility());
        assertEquals(0, ((ListView) dialog.findViewById(R.id.list)).getAdapter().getCount());
        dialog.findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(app.rtpMsgAlert);
    }
}
