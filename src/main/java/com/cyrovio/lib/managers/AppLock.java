package com.cyrovio.lib.managers;

/**
 * The stored PIN of the app locker. The constants are the PIN screens' "type" extra: what the
 * screen asks for.
 */
public abstract class AppLock {
    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int CHANGE_PIN = 2;
    public static final int CONFIRM_PIN = 3;
    public static final int UNLOCK_PIN = 4;
    public static final String EXTRA_TYPE = "type";

    public abstract void setPinChallengeCancelled(boolean cancelled);

    public abstract boolean isFingerprintAuthEnabled();

    /**
     * Stores the PIN; null removes it.
     */
    public abstract boolean setPasscode(String passcode);

    public abstract boolean checkPasscode(String passcode);
}
