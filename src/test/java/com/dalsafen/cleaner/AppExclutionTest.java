package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.dalsafen.widget.GameAnimationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;

/** Exclusion list: ticked apps are saved, returned by GetAllExclutionList and skipped by a boost. */
@RunWith(RobolectricTestRunner.class)
public class AppExclutionTest {

    @Test
    public void tickedAppIsSavedAndSkippedByBoost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GameBoosterTest.install("org.example.mail", "Mail", 0);
        GameBoosterTest.install("org.example.music", "Music", 0);
        GameBoosterTest.install("org.example.racer", "Racer", ApplicationInfo.FLAG_IS_GAME);

        ActivityController<AppExclutionManager> screen = Robolectric.buildActivity(AppExclutionManager.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.get().findViewById(R.id.app_list);
        row(list, "Mail").findViewById(R.id.selectbutton_exclution).performClick();
        screen.pause().stop().destroy();
        assertEquals(Collections.singletonList("org.example.mail"), GlobalMethods.GetAllExclutionList(app));

        // Opened again, the choice shows ticked.
        AppExclutionManager again = Robolectric.buildActivity(AppExclutionManager.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list2 = again.findViewById(R.id.app_list);
        assertTrue(((CheckBox) row(list2, "Mail").findViewById(R.id.selectbutton_exclution)).isChecked());

        // A game boost stops Music but leaves Mail running (Mail comes last, so it would be the
        // last package stopped if it were not skipped).
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("org.example.music"), process("org.example.mail")));
        Intent boost = new Intent(app, GameAnimationActivity.class)
                .putExtra("pkgname", "org.example.racer").putExtra("appname", "Racer");
        GameAnimationActivity animation = Robolectric.buildActivity(GameAnimationActivity.class, boost).setup().get();
        AppManagerTest.waitFor(animation::isFinishing);
        assertEquals("org.example.music", shadowOf(am).getBackgroundPackage());
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pkg.length(), new String[] {pkg});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return info;
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.app_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name + " not listed");
    }
}
