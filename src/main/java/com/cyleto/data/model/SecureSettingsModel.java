package com.cyleto.data.model;

import android.content.Intent;

/**
 * One audited device setting: its title, the settings screen that changes it, and whether it is
 * on (a risk when true).
 */
public class SecureSettingsModel {
    public final int title;
    public final Intent settingsIntent;
    public final Boolean value;
    public final String subheading;

    public SecureSettingsModel(int title, Intent settingsIntent, Boolean value, String subheading) {
        this.title = title;
        this.settingsIntent = settingsIntent;
        this.value = value;
        this.subheading = subheading;
    }
}
