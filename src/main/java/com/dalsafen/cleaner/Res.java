/*
 * Resources subclass whose getColor ignores the requested id and returns one theme color chosen by
 * the auto-theme index saved in Session. Both getColor overloads end in the two-argument one, so
 * every color lookup through this object gets the same theme color.
 */
package com.dalsafen.cleaner;

import android.content.res.Resources;
import android.os.Build;

import com.android.systemoptimizer.util.Session;

public class Res extends Resources {

    /**
     * Built once when the class loads, from UILApplication.cntxt, so that context must already be
     * set before Res is first used.
     */
    static Session session = new Session(UILApplication.cntxt);

    public Res(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        return getColor(id, null);
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        // Index 0 and 3 give header_color, 1 dark gray, 2 dark blue, 4 green and 5 brown. For
        // example, index 4 returns new_theme_green whatever id was passed.
        switch (session.getautotheme()) {
            case 0:

                // The Theme overload exists only from API 23, so older devices read the color
                // through the application context's resources.
                return Build.VERSION.SDK_INT >= 23 ? super.getColor(R.color.header_color, theme) : UILApplication.cntxt.getResources().getColor(R.color.header_color);
            case 1:

                return Build.VERSION.SDK_INT >= 23 ? super.getColor(R.color.new_theme_darkgray, theme) : UILApplication.cntxt.getResources().getColor(R.color.new_theme_darkgray);
            case 2:

                return Build.VERSION.SDK_INT >= 23 ? super.getColor(R.color.new_theme_darkblue, theme) : UILApplication.cntxt.getResources().getColor(R.color.new_theme_darkblue);
            case 3:
                return Build.VERSION.SDK_INT >= 23 ? super.getColor(R.color.header_color, theme) : UILApplication.cntxt.getResources().getColor(R.color.header_color);
            case 4:

                return Build.VERSION.SDK_INT >= 23 ? super.getColor(R.color.new_theme_green, theme) : UILApplication.cntxt.getResources().getColor(R.color.new_theme_green);
            case 5:

                return Build.VERSION.SDK_INT >= 23 ? super.getColor(R.color.new_theme_brown, theme) : UILApplication.cntxt.getResources().getColor(R.color.new_theme_brown);
            default:
                return Build.VERSION.SDK_INT >= 23 ? super.getColor(R.color.header_color, theme) : UILApplication.cntxt.getResources().getColor(R.color.new_theme_darkgray);
        }

    }
}
