package com.dalsafen.Junk_Animation_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The indeterminate bar shown while junk and media are scanned. The drawing, the colours and the
 * progressive start and stop are the served castorflex SmoothProgressBar's.
 */
public class SmoothProgressBar extends fr.castorflex.android.smoothprogressbar.SmoothProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
