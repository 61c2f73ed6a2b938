/*
 * Accessibility service that, while GlobalMethods.ReadyToDelete is set, reacts to events from the
 * Settings app by clicking a button found by view id and then the dialog button
 * android:id/button1. After the confirm click, the target in GlobalMethods.serializedObjects is
 * marked hibernated and merged into the list SerializationUtil keeps in shared preferences. The
 * flag is then cleared and the app's MenuActivity task is brought forward; most branches also
 * start HibernateMainActivity with a "kill" value of 1. Which first button is clicked depends on
 * API level and maker: right_button on Samsung from API 24 and on API 23, left_button otherwise.
 * onServiceConnected turns on view-id reporting, which these id lookups need.
 */
package com.dalsafen.cleaner;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.android.systemoptimizer.global.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

public class MyService extends AccessibilityService {
    AccessibilityService service = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // All work is gated on this shared flag. Each branch clears it when it records the target,
        // so later Settings events do nothing until other code sets it again.
        if (GlobalMethods.ReadyToDelete) {
            if (event.getSource() != null) {
                // Only windows of the Settings package are handled; events from other apps are
                // ignored.
                if (event.getPackageName().equals("com.android.settings")) {
                    AccessibilityNodeInfo nodeInfo = event.getSource();
                    // Samsung builds on API 24 and up use right_button, where other builds on API
                    // 24 and up use left_button.
                    if (Build.VERSION.SDK_INT >= 24 && Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
                        List<AccessibilityNodeInfo> parents = nodeInfo
                                .findAccessibilityNodeInfosByViewId("com.android.settings:id/right_button");
                        // Clicks every node with that id; the result of each click is not checked
                        // in this branch.
                        for (AccessibilityNodeInfo parent1 : parents) {
                            parent1.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        }

                        // The confirm dialog's positive button. Each match is clicked and runs the
                        // whole record-and-relaunch sequence.
                        parents = nodeInfo
                                .findAccessibilityNodeInfosByViewId("android:id/button1");
                        for (AccessibilityNodeInfo parent : parents) {
                            parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            // Cleared right after the confirm click so further events from the
                            // same Settings window don't run the sequence again.
                            GlobalMethods.ReadyToDelete = false;
                            GlobalMethods.serializedObjects.setHibernated(true);

                            SerializationUtil serUtil = new SerializationUtil(
                                    getApplicationContext());
                            // Loads the stored list; a null result is replaced by an empty list so
                            // the size checks below work.
                            List<SerializedObjects> serlist = serUtil
                                    .loadSharedPreferencesLogList(getBaseContext());
                            if (serlist == null) {
                                serlist = new ArrayList<>();
                            }

                            // An empty store gets the current target as its only entry.
                            if (serlist.size() == 0) {
                                serlist.add(GlobalMethods.serializedObjects);
                                serUtil.saveSharedPreferencesLogList(
                                        getApplicationContext(), serlist);
                            } else if (serlist.size() > 0) {

                                // Entries are matched by package name, ignoring case. Every match
                                // is marked hibernated, and the target is appended only if none
                                // matched. Example: stored com.a and com.b with target COM.B marks
                                // com.b and keeps two entries, while target com.c makes three. The
                                // whole list is then saved back.
                                boolean isAlreadyadded = false;
                                for (SerializedObjects ser : serlist) {
                                    if (ser.getPackageName()
                                            .equalsIgnoreCase(GlobalMethods.serializedObjects.getPackageName())) {
                                        isAlreadyadded = true;
                                        ser.setHibernated(true);

                                    }
                                }
                                if (!isAlreadyadded) {
                                    serlist.add(GlobalMethods.serializedObjects);
                                }

                                serUtil.saveSharedPreferencesLogList(
                                        getApplicationContext(), serlist);
                            }
                            // Brings the menu task forward before starting HibernateMainActivity.
                            moveToFront();
                            Intent intent = new Intent(this,
                                    HibernateMainActivity.class);
                            // NEW_TASK is required to start an activity from the application
                            // context. CLEAR_TOP closes activities above an existing
                            // HibernateMainActivity in its task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle e_bundle = new Bundle();
                            // Every branch that relaunches passes the same extras: kill set to 1
                            // and the current GFlag.
                            e_bundle.putInt("kill", 1);
                            intent.putExtras(e_bundle);
                            intent.putExtra("SetFlag", GlobalMethods.GFlag);
                            getApplication().startActivity(intent);

                        }

                    }
                    else if (Build.VERSION.SDK_INT >= 24) {

                        // Nougat and above
                        try {

                            this.getRootInActiveWindow();
                            Log.e("REached", "Reached");
                            List<AccessibilityNodeInfo> parents = nodeInfo
                                    .findAccessibilityNodeInfosByViewId("com.android.settings:id/left_button");
                            // True if any left_button click reported success. It decides whether
                            // the fallback below runs when no confirm button is found.
                            boolean stopClicked = false;
                            for (AccessibilityNodeInfo parent : parents) {
                                stopClicked |= parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            }
                            parents = nodeInfo
                                    .findAccessibilityNodeInfosByViewId("android:id/button1");
                            // Unlike the other branches, this one still records the app and
                            // relaunches the screen when no confirm button is present and no
                            // force stop click was made in this event.
                            if (parents.size() > 0) {
                                for (AccessibilityNodeInfo parent : parents) {
                                    parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);

                                    GlobalMethods.ReadyToDelete = false;
                                    GlobalMethods.serializedObjects.setHibernated(true);

                                    SerializationUtil serUtil = new SerializationUtil(
                                            getApplicationContext());
                                    List<SerializedObjects> serlist = serUtil
                                            .loadSharedPreferencesLogList(getBaseContext());
                                    if (serlist == null) {
                                        serlist = new ArrayList<>();
                                    }
                                    if (serlist.size() == 0) {
                                        serlist.add(GlobalMethods.serializedObjects);
                                        serUtil.saveSharedPreferencesLogList(
                                                getApplicationContext(), serlist);
                                    } else if (serlist.size() > 0) {

                                        boolean isAlreadyadded = false;
                                        for (SerializedObjects ser : serlist) {

                                            if (ser.getPackageName()
                                                    .equalsIgnoreCase(GlobalMethods.serializedObjects.getPackageName())) {
                                                isAlreadyadded = true;
                                                ser.setHibernated(true);

                                            }
                                        }
                                        if (!isAlreadyadded) {
                                            serlist.add(GlobalMethods.serializedObjects);
                                        }

                                        serUtil.saveSharedPreferencesLogList(
                                                getApplicationContext(), serlist);
                                    }
                                    // Releases the node after its click and the recording are
                                    // done.
                                    parent.recycle();
                                    moveToFront();
                                    Intent intent = new Intent(this,
                                            HibernateMainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Bundle e_bundle = new Bundle();
                                    e_bundle.putInt("kill", 1);
                                    intent.putExtras(e_bundle);
                                    intent.putExtra("SetFlag", GlobalMethods.GFlag);
                                    getApplication().startActivity(intent);
                                }
                            } else if (!stopClicked) {

                                // Same recording and relaunch as the confirm path, but no confirm
                                // click is sent.
                                GlobalMethods.ReadyToDelete = false;
                                GlobalMethods.serializedObjects.setHibernated(true);

                                SerializationUtil serUtil = new SerializationUtil(
                                        getApplicationContext());
                                List<SerializedObjects> serlist = serUtil
                                        .loadSharedPreferencesLogList(getBaseContext());
                                if (serlist == null) {
                                    serlist = new ArrayList<>();
                                }
                                if (serlist.size() == 0) {
                                    serlist.add(GlobalMethods.serializedObjects);
                                    serUtil.saveSharedPreferencesLogList(
                                            getApplicationContext(), serlist);
                                } else if (serlist.size() > 0) {

                                    boolean isAlreadyadded = false;
                                    for (SerializedObjects ser : serlist) {

                                        if (ser.getPackageName()
                                                .equalsIgnoreCase(GlobalMethods.serializedObjects.getPackageName())) {
                                            isAlreadyadded = true;
                                            ser.setHibernated(true);

                                        }
                                    }
                                    if (!isAlreadyadded) {
                                        serlist.add(GlobalMethods.serializedObjects);
                                    }

                                    serUtil.saveSharedPreferencesLogList(
                                            getApplicationContext(), serlist);
                                }

                                moveToFront();
                                Intent intent = new Intent(this,
                                        HibernateMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle e_bundle = new Bundle();
                                e_bundle.putInt("kill", 1);
                                intent.putExtras(e_bundle);
                                intent.putExtra("SetFlag", GlobalMethods.GFlag);
                                getApplication().startActivity(intent);

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Build.VERSION.SDK_INT >= 23) {

                        List<AccessibilityNodeInfo> parents = nodeInfo
                                .findAccessibilityNodeInfosByViewId(
                                        "com.android.settings:id/right_button");

                        for (AccessibilityNodeInfo parent1 : parents) {
                            parent1.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        }

                        parents = nodeInfo
                                .findAccessibilityNodeInfosByViewId("android:id/button1");
                        for (AccessibilityNodeInfo parent : parents) {
                            parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            GlobalMethods.ReadyToDelete = false;
                            GlobalMethods.serializedObjects.setHibernated(true);

                            SerializationUtil serUtil = new SerializationUtil(
                                    getApplicationContext());
                            List<SerializedObjects> serlist = serUtil
                                    .loadSharedPreferencesLogList(getBaseContext());
                            if (serlist == null) {
                                serlist = new ArrayList<>();
                            }

                            if (serlist.size() == 0) {
                                serlist.add(GlobalMethods.serializedObjects);
                                serUtil.saveSharedPreferencesLogList(
                                        getApplicationContext(), serlist);
                            } else if (serlist.size() > 0) {

                                boolean isAlreadyadded = false;
                                for (SerializedObjects ser : serlist) {
                                    if (ser.getPackageName()
                                            .equalsIgnoreCase(GlobalMethods.serializedObjects.getPackageName())) {
                                        isAlreadyadded = true;
                                        ser.setHibernated(true);

                                    }
                                }
                                if (!isAlreadyadded) {
                                    serlist.add(GlobalMethods.serializedObjects);
                                }

                                serUtil.saveSharedPreferencesLogList(
                                        getApplicationContext(), serlist);
                            }
                            moveToFront();
                        }
                    } else {
                        // Below API 23: clicks left_button, then runs the same confirm handling as
                        // the left_button path above, recycling each confirm node.
                        try {

                            List<AccessibilityNodeInfo> parents = nodeInfo
                                    .findAccessibilityNodeInfosByViewId("com.android.settings:id/left_button");
                            for (AccessibilityNodeInfo parent : parents) {
                                parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            }
                            parents = nodeInfo
                                    .findAccessibilityNodeInfosByViewId("android:id/button1");
                            for (AccessibilityNodeInfo parent : parents) {
                                parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);


                                GlobalMethods.ReadyToDelete = false;
                                GlobalMethods.serializedObjects.setHibernated(true);

                                SerializationUtil serUtil = new SerializationUtil(
                                        getApplicationContext());
                                List<SerializedObjects> serlist = serUtil
                                        .loadSharedPreferencesLogList(getBaseContext());
                                if (serlist == null) {
                                    serlist = new ArrayList<>();
                                }

                                if (serlist.size() == 0) {
                                    serlist.add(GlobalMethods.serializedObjects);
                                    serUtil.saveSharedPreferencesLogList(
                                            getApplicationContext(), serlist);
                                } else if (serlist.size() > 0) {

                                    boolean isAlreadyadded = false;
                                    for (SerializedObjects ser : serlist) {
                                        if (ser.getPackageName()
                                                .equalsIgnoreCase(GlobalMethods.serializedObjects.getPackageName())) {
                                            isAlreadyadded = true;
                                            ser.setHibernated(true);

                                        }
                                    }
                                    if (!isAlreadyadded) {
                                        serlist.add(GlobalMethods.serializedObjects);
                                    }

                                    serUtil.saveSharedPreferencesLogList(
                                            getApplicationContext(), serlist);
                                }

                                parent.recycle();
                                moveToFront();
                                Intent intent = new Intent(this,
                                        HibernateMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle e_bundle = new Bundle();
                                e_bundle.putInt("kill", 1);
                                intent.putExtras(e_bundle);
                                intent.putExtra("SetFlag", GlobalMethods.GFlag);
                                getApplication().startActivity(intent);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Updates the source node's cached state after the clicks made for this event.
                    nodeInfo.refresh();

                }


            }
        }
    }

    /**
     * Walks the running tasks and moves each task whose base activity is the app's MenuActivity to
     * the front, together with the home screen. From API 21, getRunningTasks returns only a
     * limited set of tasks, such as the caller's own.
     */
    protected void moveToFront() {

        // Get the Activity Manager
        if (Build.VERSION.SDK_INT >= 11) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            // Bring every task whose base activity is the menu screen to the front
            List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(Integer.MAX_VALUE);

            for (int i = 0; i < taskInfo.size(); i++) {
                Log.d("Executed app",
                        "Application executed : "
                                + taskInfo.get(i).baseActivity.toShortString()
                                + "\t\t ID: " + taskInfo.get(i).id);
                // toShortString gives the component as {package/class} inside braces, so a
                // substring search is used instead of equals.
                if (taskInfo.get(i).baseActivity.toShortString().indexOf(
                        "com.dalsafen.cleaner/com.dalsafen.cleaner.material_design.MenuActivity") > -1) {
                    // Every matching task is moved, not just the first.
                    manager.moveTaskToFront(taskInfo.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    /**
     * Replaces the service configuration at connect time: all event types, all feedback types,
     * non-important views included, and view ids reported. findAccessibilityNodeInfosByViewId
     * needs the view ids to match the Settings buttons.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.d("TAG", "onServiceConnected");
        AccessibilityServiceInfo config = new AccessibilityServiceInfo();
        config.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        config.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        config.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        config.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
        setServiceInfo(config);
    }

    /**
     * Asks the system to recreate the service if it is killed after a start command.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;

    }

    @Override
    public void onInterrupt() {

    }

}
