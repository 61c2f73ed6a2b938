package com.cyleto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.cyleto.UIHelper.RTPMsg;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.dataSaving.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Safe browse: URLAccessibilityService checks the addresses a browser shows. */
@RunWith(RobolectricTestRunner.class)
public class URLAccessibilityServiceTest {

    private static AccessibilityEvent selection(String pkg, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);
        event.setPackageName(pkg);
        event.getText().add(text);
        return event;
    }

    @Test
    public void listedAddressInBrowserOpensAlert() {
        UILApplication app = UILApplication.getInstance();
        app.db.getWritableDatabase().execSQL("INSERT INTO malicious_links VALUES (?)", new Object[]{"phish.example/login"});
        URLAccessibilityService service = Robolectric.setupService(URLAccessibilityService.class);
        service.onServiceConnected();
        assertTrue("turning the service on turns safe browse on", PreferenceUtil.isSafeBrowseEnable());

        service.onAccessibilityEvent(selection("com.android.chrome", "https://phish.example/login"));

        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(RTPMsg.class.getName(), alert.getComponent().getClassName());
        assertFalse(alert.getBooleanExtra("isMessage", true));
        assertEquals("https://phish.example/login", alert.getStringExtra("url"));
    }

    /** Clean addresses, other apps' text and a switched-off safe browse raise no alert. */
    @Test
    public void onlyListedAddressesFromBrowsersWhileOn() {
        UILApplication app = UILApplication.getInstance();
        app.db.getWritableDatabase().execSQL("INSERT INTO malicious_links VALUES (?)", new Object[]{"phish.example"});
        URLAccessibilityService service = Robolectric.setupService(URLAccessibilityService.class);
        PreferenceUtil.safeBrowseEnable(true);
        service.onAccessibilityEvent(selection("com.android.chrome", "https://news.example/today"));
        service.onAccessibilityEvent(selection("com.example.notes", "https://phish.example/"));
        service.onAccessibilityEvent(selection("org.mozilla.firefox", "see phish.example"));
        assertNull(shadowOf(app).getNextStartedActivity());

        service.onAccessibilityEvent(selection("org.mozilla.firefox", "m.phish.example/pay"));
        assertEquals("m.phish.example/pay", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        PreferenceUtil.safeBrowseEnable(false);
        service.onAccessibilityEvent(selection("org.mozilla.firefox", "m.phish.example/pay"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
