/*
 * Accessibility service that, while safe browsing is enabled, reads the text of
 * text-selection-changed events from matching packages and, when the joined text is a web URL that
 * the application database reports as a malicious link, opens the RTPMsg alert activity with that
 * URL. onServiceConnected registers for that single event type and turns the safe-browse
 * preference on. After that, onAccessibilityEvent filters events, isMaliciousUrl queries the
 * database and displayUninstaller starts the alert unless one is already showing.
 */
package com.cyleto.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.util.Log;
import android.util.Patterns;
import android.view.accessibility.AccessibilityEvent;

import com.cyleto.UIHelper.RTPMsg;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;

/**
 * Service that watches URL text in browsers and alerts when a malicious link is found
 */

public class URLAccessibilityService extends AccessibilityService {
    /**
     * Last event text accepted as a URL.
     */
    String url = "";
    static final String TAG = "Accessibility";

    /**
     * Joins all text parts of the event with no separator, so "example." and "com" become
     * "example.com".
     */
    private String getEventText(AccessibilityEvent event) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence s : event.getText()) {
            sb.append(s);

        }
        return sb.toString();
    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        try {

            if (!PreferenceUtil.isSafeBrowseEnable())
                return;

            String url = getEventText(event);
            // Only events whose package name is contained in the application's PackageName value
            // are examined.
            if (UILApplication.getInstance().PackageName.contains(event.getPackageName())) {
                if (!url.isEmpty())
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        this.url = url;
                        isMaliciousUrl(url);
                    }
            }

        } catch (Exception e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }

    }




    /**
     * check whether url is malicious or not
     *
     * @param url
     */
    private void isMaliciousUrl(String url) {
        if (url == null)
            return;
        if (url.isEmpty())
            return;


        UILApplication appl = UILApplication.getInstance();
        // A database hit starts the alert; otherwise nothing happens.
        if (appl.db.getMaliciousLinkFound(url)) {
            displayUninstaller(url);


        }

    }

    @Override
    public void onInterrupt() {
        Log.v(TAG, "onInterrupt");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.flags = AccessibilityServiceInfo.DEFAULT;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // Subscribing only to text-selection changes means URL text is seen when a field's
        // selection or cursor moves, such as while an address bar is edited.
        info.eventTypes = AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED;
        setServiceInfo(info);
        // Turning the preference on here lets onAccessibilityEvent start processing as soon as the
        // service is connected.
        PreferenceUtil.safeBrowseEnable(true);
    }


    /**
     * Shows the alert for a malicious URL
     *
     * @param apkName - the malicious URL to report
     */

    private void displayUninstaller(String apkName) {
        // No second alert is started while one is already showing.
        if (!UILApplication.getInstance().isShowingRTPMsgAlert()) {
            Intent intent = new Intent(this, RTPMsg.class);
            intent.putExtra("isMessage", false);

            intent.putExtra("url", apkName);
            // NEW_TASK is needed because the activity is started from a service rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
