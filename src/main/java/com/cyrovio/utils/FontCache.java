/*
 * Loads typefaces from app assets by file name and keeps them in a static map, so later lookups
 * reuse the loaded object.
 */
package com.cyrovio.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                // Font asset could not be loaded
                return null;
            }
            // Only reached on success; a failed load returns null without caching, so each later
            // call retries the asset.
            fontCache.put(fontname, typeface);
        }

        return typeface;
    }
}
