/*
 * Callbacks a screen uses to drive its host's action bar: background color or drawable, title and
 * subtitle, home button image, back press and enabling of views.
 */
package com.dalsafen.cleaner;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface SetActionBar {
    
    public void setactionbar(int color);
    public void setactionbar(Drawable d);
    public void backPressed();
    public void changehomebtnimg(int r);
    public void settitle(String str,boolean showPorHubLogo,String premium);
    public void enableViews(boolean b,View... views);
    public void setsubtitle(String deviceName,String ModelNo);
    
}
