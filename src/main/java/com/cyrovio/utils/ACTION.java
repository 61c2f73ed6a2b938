/*
 * Defines three constant action name strings: lock screen opened, lock screen closed, and apps
 * modified.
 */
package com.cyrovio.utils;

public class ACTION {
    public static final String ACTION_LOCK_SCREEN_OPEN = "com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_OPEN";
    public static final String ACTION_LOCK_SCREEN_CLOSED = "com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_CLOSED";
    public static final String ACTION_MODIFY_APPS = "com.dalsafen.applocker.action.MODIFY_APPS";
}
