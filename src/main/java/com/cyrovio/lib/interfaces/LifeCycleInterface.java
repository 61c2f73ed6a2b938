/*
 * Callback pair told when an activity resumes and when it pauses.
 */
package com.cyrovio.lib.interfaces;

import android.app.Activity;

public interface LifeCycleInterface {

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
