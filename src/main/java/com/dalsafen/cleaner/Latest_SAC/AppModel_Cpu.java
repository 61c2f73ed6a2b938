package com.dalsafen.cleaner.Latest_SAC;

import android.graphics.drawable.Drawable;

/**
 * A background app that the CPU cooler stopped, shown by its icon as a page of
 * DemoInfiniteAdapter.
 */
public class AppModel_Cpu {
    private Drawable app_image;

    public AppModel_Cpu(Drawable app_image) {
        this.app_image = app_image;
    }

    public Drawable getApp_image() {
        return app_image;
    }
}
