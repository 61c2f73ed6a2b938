/*
 * Automates one trip through the Settings app: after a request raised through
 * HybernateService1.isIntentCalled, it waits for the app-info screen, walks its accessibility node
 * tree and clicks the entry labelled Permissions. onAccessibilityEvent hands that screen to
 * getNodes, which scans top-level lists itself and passes a drawer layout to getNodesFromDrawer.
 * When the entry is not among a list's first rows, getNodesFromDrawer scrolls once and sets
 * isScrolling, so the next Settings event rescans the drawer. Connecting the service also
 * registers a MyAppInstalled receiver, whose notification raises the request.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalsafen.cleaner.HybernateService1;

public class MyAccessibilityService extends AccessibilityService {

    private AccessibilityNodeInfo interactedNodeInfo;
    private int accessibilityType;
    /**
     * Not read: callers request one navigation through HybernateService1.isIntentCalled, which is
     * reset here after the first matching app-info screen is handled.
     */
    public static boolean isIntentCalled=false;
    /**
     * Set by getNodesFromDrawer while a forward scroll awaits its rescan; it keeps events past the
     * early return even after the request flag has been cleared.
     */
    private boolean isScrolling=false;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!HybernateService1.isIntentCalled && !isScrolling) {
            return;
        }
        // Only the Settings app-info activity qualifies, identified by its class and a first event
        // text of "App info" or "Application info", case ignored; the null and size checks guard
        // get(0).
        if (event.getPackageName().equals("com.android.settings") && event.getClassName().equals("com.android.settings.applications.InstalledAppDetailsTop") && event.getText() != null && event.getText().size() > 0 && (event.getText().get(0).toString().equalsIgnoreCase("App info") || event.getText().get(0).toString().equalsIgnoreCase("Application info"))) {
            getNodes();
            // The request is cleared after a single getNodes pass, whether or not a click
            // happened, so later app-info screens are left alone.
            if (HybernateService1.isIntentCalled) {
                HybernateService1.isIntentCalled = false;
            }
        } else {
            final AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
            // isScrolling is still true during this getNodesFromDrawer call, so it cannot scroll
            // again; the assignment after it ends the pending state, giving at most one scroll and
            // one rescan per request.
            if(isScrolling && nodeInfo != null && nodeInfo.getPackageName().equals("com.android.settings")){
                for (int i =0; i<nodeInfo.getChildCount(); i++) {
                    AccessibilityNodeInfo childNode = nodeInfo.getChild(i);

                    if (childNode != null && childNode.getPackageName().equals("com.android.settings") && childNode.getClassName().equals("android.support.v4.widget.DrawerLayout")) {
                        getNodesFromDrawer(childNode);
                        isScrolling=false;
                    }
                }
            }
        }
    }


    @Override
    public void onInterrupt() {
    }

    /**
     * Only direct children of the window root are searched: a Settings ListView or RecyclerView is
     * scanned for a clickable row whose first child reads "Permissions", case ignored, and both
     * row and label are clicked; a drawer layout goes to getNodesFromDrawer. A null root does
     * nothing.
     */
    void getNodes() {
        final AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();

        if (nodeInfo != null) {

            for (int i = 0; i < nodeInfo.getChildCount(); i++) {
                AccessibilityNodeInfo childNode = nodeInfo.getChild(i);
                if(childNode!= null ) {
                    if (childNode.getPackageName().equals("com.android.settings") && (childNode.getClassName().equals("android.widget.ListView") || childNode.getClassName().equals("android.support.v7.widget.RecyclerView"))) {

                        for (int j = 0; j < childNode.getChildCount(); j++) {
                            AccessibilityNodeInfo childNode1 = childNode.getChild(j);
                            if (childNode1 != null && childNode1.isClickable()) {
                                AccessibilityNodeInfo childNode2 = childNode1.getChild(0);
                                if (childNode2 != null && childNode2.getText() != null && childNode2.getText().toString().equalsIgnoreCase("Permissions")) {
                                    childNode1.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                                    childNode2.performAction(AccessibilityNodeInfo.ACTION_CLICK);

                                }
                            }
                        }
                    }else if (childNode.getPackageName().equals("com.android.settings") && childNode.getClassName().equals("android.support.v4.widget.DrawerLayout") ) {
                        getNodesFromDrawer(childNode);
                    }
                }
            }
        }

    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // Package broadcasts carry a package: URI, and a filter with no data scheme does not match
        // intents that carry data, so without this line no broadcast would arrive.
        filter.addDataScheme("package");
        MyAppInstalled receiver = new MyAppInstalled();
        // From API 33 the flag-taking overload declares the receiver exported; older releases use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

    }
    /**
     * Descends drawer layout, LinearLayout children, a RecyclerView or ListView, then its rows,
     * clicking the row whose first child reads "Permissions" or "App permissions", case ignored.
     * Each break leaves only the row loop, so other LinearLayout and list children are still
     * scanned.
     */
    public void getNodesFromDrawer(AccessibilityNodeInfo childNode ){
        for (int i =0; i<childNode.getChildCount(); i++){
            AccessibilityNodeInfo accessibilityNodeInfo2 = childNode.getChild(i);
            if(accessibilityNodeInfo2 != null ) {
                if (accessibilityNodeInfo2.getPackageName().equals("com.android.settings") && accessibilityNodeInfo2.getClassName().equals("android.widget.LinearLayout")) {

                    for (int m = 0; m < accessibilityNodeInfo2.getChildCount(); m++) {
                        AccessibilityNodeInfo child2 = accessibilityNodeInfo2.getChild(m);
                        if (child2 != null) {
                            Log.e("child2 ", " m = "+m+"  child2  "+child2);
                            if (child2.getPackageName().equals("com.android.settings") && (child2.getClassName().equals("android.support.v7.widget.RecyclerView") || child2.getClassName().equals("android.widget.ListView"))) {
                                Log.d("childNode getChildCount ", "child3 getChildCount "+child2.getChildCount());
                                    for (int n = 0; n < child2.getChildCount(); n++) {
                                        AccessibilityNodeInfo child3 = child2.getChild(n);
                                        if(child3 != null ) {
                                            Log.w("child3 ", "n = "+n+"  child3 "+child3);
                                            if(child3 != null && child3.getChildCount()>0 ) {
                                                AccessibilityNodeInfo child4 = child3.getChild(0);
                                                if (child4 != null && child4.getText() != null && (child4.getText().toString().equalsIgnoreCase("Permissions")|| child4.getText().toString().equalsIgnoreCase("App permissions"))) {
                                                    // Clearing isScrolling on a match stops later
                                                    // Settings events from being treated as part of this
                                                    // navigation.
                                                    isScrolling = false;
                                                    boolean c = child3.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                                                    Log.e("ACTION CLICK ", "ACTION CLICK =  "+c);
                                                    Log.e("accessibilityNodeInfo ", "accessibilityNodeInfo  "+child4);
                                                    break;
                                                }
                                                // Entry not among the first visible items: scroll the list once
                                                if (n >=6 && !isScrolling){
                                                    // Example: rows 0 to 5 never scroll; at row 6 with
                                                    // no match yet and no scroll pending, the list
                                                    // scrolls forward and the scan stops. The text test
                                                    // runs first, so a match at row 6 or later is still
                                                    // clicked.
                                                    isScrolling = true;
                                                    child2.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                                                    break;
                                                }
                                            }
                                    }
                                    }
                            }
                    }
                    }
                }
            }
        }
    }
}
