package com.android.systemoptimizer.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Uncaught-exception handler that reopens the given screen in a fresh task, then hands the
 * exception on to the handler that was in place before (which ends the process).
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<?> restartClass;
    private final Thread.UncaughtExceptionHandler previous;

    public MyExceptionHandler(Activity activity, Class<?> restartClass) {
        this.activity = activity;
        this.restartClass = restartClass;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Screens install a new handler on every resume; keep one link back, not a chain.
        this.previous = current instanceof MyExceptionHandler ? ((MyExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        try {
            Intent intent = new Intent(activity.getApplicationContext(), restartClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
