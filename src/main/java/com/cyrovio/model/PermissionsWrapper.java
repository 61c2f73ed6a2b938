package com.cyrovio.model;

import android.content.Intent;

import com.cyrovio.utils.PERMISSION_ENUM;

/**
 * What the permission bottom sheet shows (icon, title, message, Cancel or not), the settings
 * screen Allow opens, and what runs after Allow.
 */
public class PermissionsWrapper {
    public PERMISSION_ENUM type;
    public boolean cacellable;
    public String title;
    public String msg;
    public int icon;
    public Intent intent;
    public Runnable runnable;
}
