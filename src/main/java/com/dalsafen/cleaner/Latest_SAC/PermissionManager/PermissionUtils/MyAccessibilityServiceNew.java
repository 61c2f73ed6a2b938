/*
 * Walks the Settings accessibility tree to open an app's Permissions entry once a navigation is
 * requested through HybernateService1.isIntentCalled. Events from the app-info screen go to
 * getNodes, which clicks a matching list row or delegates a drawer layout to getNodesFromDrawer;
 * that method may scroll the list once and mark isScrolling, which makes the next Settings event
 * rescan the drawer from the window root. onServiceConnected registers a MyAppInstalled receiver
 * for package additions, the source of the request.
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

/**
 * Same navigation as MyAccessibilityService, on the same HybernateService1.isIntentCalled request;
 * whichever service handles the app-info screen first resets it.
 */
public class MyAccessibilityServiceNew extends AccessibilityService {

    private AccessibilityNodeInfo interactedNodeInfo;
    private int accessibilityType;
    public static boolean isIntentCalled=false;
    /**
     * True only between a forward scroll and the rescan that follows it; the rescan itself clears
     * it.
     */
    private boolean isScrolling=false;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Returns early unless a navigation was requested or one of its scrolls is pending, so
        // Settings events are otherwise left alone.
        if (!HybernateService1.isIntentCalled && !isScrolling) {
            return;
        }
        // The app-info screen is recognised by the Settings package, its activity class and a
        // first event text of "App info" or "Application info", case ignored; get(0) runs only
        // after the null and size checks.
        if (event.getPackageName().equals("com.android.settings") && event.getClassName().equals("com.android.settings.applications.InstalledAppDetailsTop") && event.getText() != null && event.getText().size() > 0 && (event.getText().get(0).toString().equalsIgnoreCase("App info") || event.getText().get(0).toString().equalsIgnoreCase("Application info"))) {
            getNodes();
            // Clearing here, after getNodes returns, makes each request drive at most one app-info
            // screen, even if no Permissions entry was found.
            if (HybernateService1.isIntentCalled) {
                HybernateService1.isIntentCalled = false;
            }
        } else {
            final AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
            // While a scroll is pending, getNodesFromDrawer sees isScrolling true and so cannot
            // scroll again; resetting it afterwards caps each request at one scroll and one
            // rescan.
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
     * Searches only the root's direct children: a Settings ListView or RecyclerView is scanned for
     * a clickable row whose first child reads "Permissions", and the row and its label are both
     * clicked; a drawer layout is handed to getNodesFromDrawer. With a null root nothing happens.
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
                                // Only "Permissions", case ignored, matches on this path; the
                                // drawer path also accepts "App permissions".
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
        // Package broadcasts carry a package: URI, and a filter lacking a data scheme matches no
        // intent that carries data, so this scheme is what lets the broadcasts through.
        filter.addDataScheme("package");
        MyAppInstalled receiver = new MyAppInstalled();
        // The overload with an export flag is used from API 33; earlier releases take the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

    }
    /**
     * Descends drawer layout, then LinearLayout children, then a RecyclerView or ListView, then
     * its rows, and clicks the row whose first child reads "Permissions" or "App permissions",
     * case ignored. A break ends only the row loop; remaining LinearLayout and list children are
     * still visited.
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
                                                // A match ends any pending scroll, so later Settings
                                                // events no longer pass the early return on its
                                                // account.
                                                isScrolling = false;
                                                boolean c = child3.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                                                Log.e("ACTION CLICK ", "ACTION CLICK =  "+c);
                                                Log.e("accessibilityNodeInfo ", "accessibilityNodeInfo  "+child4);
                                                break;
                                            }
                                            // Entry not among the first visible items: scroll the list once
                                            if (n >=6 && !isScrolling){
                                                // Example: rows 0 to 5 never trigger this; at row 6,
                                                // with no match yet and no scroll pending, the list
                                                // scrolls forward and the scan stops. Because the
                                                // text test comes first, an entry at row 6 or beyond
                                                // is still clicked.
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
