/*
 * App widget provider whose callbacks each run the AppWidgetProvider default first and then write
 * a line through Util.log. For the widget actions the base class handles, super.onReceive calls
 * the matching callback, so one broadcast yields two log lines: the callback's, then onReceive's.
 * onUpdate builds no views and pushes nothing to AppWidgetManager, so the widget's content comes
 * only from what the base class and the widget's layout provide.
 */
package com.cyrovio.practice;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.cyrovio.utils.Util;

public class SwitchWidget extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Util.log("SwitchWidget onReceived called");

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Util.log("SwitchWidget onEnabled called");

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Util.log("SwitchWidget onDisabled called");

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Util.log("SwitchWidget onDisabled called");

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Util.log("SwitchWidget onUpdate called");
    }
}
