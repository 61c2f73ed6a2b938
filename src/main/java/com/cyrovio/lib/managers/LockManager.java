package com.cyrovio.lib.managers;

import android.content.Context;

/**
 * Process-wide holder of the {@link AppLock}. It stays null until a PIN screen enables it.
 */
public class LockManager {
    private static LockManager mInstance;
    private AppLock mAppLock;

    public static synchronized LockManager getInstance() {
        if (mInstance == null) {
            mInstance = new LockManager();
        }
        return mInstance;
    }

    /**
     * Creates the lock over the stored PIN. The class is the PIN screen that asks for it; every
     * screen works on the same stored PIN.
     */
    public void enableAppLock(Context context, Class<?> lockScreenClass) {
        mAppLock = new AppLockImpl(context.getApplicationContext());
    }

    public AppLock getAppLock() {
        return mAppLock;
    }
}
