package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.widget.GameAnimationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

/** Game booster: games found and added persist in the list; a tap boosts and launches the game. */
@RunWith(RobolectricTestRunner.class)
public class GameBoosterTest {

    @Test
    public void addedGamesPersistAndTapBoostsAndLaunches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Offline, so the first visit reads the game flag of installed apps (no Play Store pages).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DataController.getInstance().deleteInstance();
        install("org.example.racer", "Racer", ApplicationInfo.FLAG_IS_GAME);
        install("org.example.puzzle", "Puzzle", 0);

        // First visit: the flagged game is listed.
        ActivityController<GameBoosterActivity> booster = Robolectric.buildActivity(GameBoosterActivity.class).setup();
        idle();
        ListView games = booster.get().findViewById(R.id.gamelistview);
        assertEquals(1, games.getAdapter().getCount());
        assertEquals("Racer", text(games, 0, R.id.app_name));
        assertFalse(new Session(app).getIsFirsTimeGameCall());

        // Add more games: the other user app (not this one, not a listed game) can be added.
        booster.get().findViewById(R.id.applytext).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddMoreGamesActivity.class.getName(), add.getComponent().getClassName());
        booster.pause();
        AddMoreGamesActivity more = Robolectric.buildActivity(AddMoreGamesActivity.class, add).setup().get();
        ListView candidates = more.findViewById(R.id.gamelistview);
        AppManagerTest.waitFor(() -> candidates.getAdapter() != null);
        assertEquals(1, candidates.getAdapter().getCount());
        more.findViewById(R.id.addgamebutton).performClick();
        assertFalse(more.isFinishing()); // nothing ticked yet
        candidates.getAdapter().getView(0, null, candidates).findViewById(R.id.addgame_chkbox).performClick();
        more.findViewById(R.id.addgamebutton).performClick();
        assertTrue(more.isFinishing());
        booster.resume();
        assertEquals(2, games.getAdapter().getCount());
        assertEquals("Puzzle", text(games, 1, R.id.app_name));
        booster.pause().stop().destroy();

        // The list is saved: a new process (empty DataController) shows both games again.
        DataController.getInstance().deleteInstance();
        ActivityController<GameBoosterActivity> again = Robolectric.buildActivity(GameBoosterActivity.class).setup();
        ListView saved = again.get().findViewById(R.id.gamelistview);
        assertEquals(2, saved.getAdapter().getCount());

        // Tap Racer: the boost screen stops a background app and launches the game.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.gamelayout).performClick();
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(GameAnimationActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("org.example.racer", boost.getStringExtra("pkgname"));
        ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo("org.example.music", 4242, new String[] {"org.example.music"});
        music.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(music));
        GameAnimationActivity animation = Robolectric.buildActivity(GameAnimationActivity.class, boost).setup().get();
        assertEquals("Boosting Racer", ((TextView) animation.findViewById(R.id.gamename)).getText().toString());
        AppManagerTest.waitFor(animation::isFinishing);
        assertEquals("org.example.music", shadowOf(am).getBackgroundPackage());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("org.example.racer", launch.getComponent().getPackageName());
    }

    static void install(String pkg, String label, int flags) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = app.getPackageResourcePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
