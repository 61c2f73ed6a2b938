/*
 * Names the permission kinds tracked, with NONE meaning no permission.
 */
package com.cyrovio.utils;

public enum PERMISSION_ENUM {
    USAGE_PERMISSION, OVERLAY_PERMISSION, ACCESSIBILITY_PERMISSION,NONE
}
