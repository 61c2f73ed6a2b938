/*
 * Keeps one process-wide map from asset file name to typeface, so each font file is read from
 * assets only once. A miss loads the asset and stores it. A failed load stores nothing and returns
 * null, so the next call tries again.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.uihelper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // Nothing is stored on failure, so a null result always means the asset could not
                // be loaded.
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
