package com.dalsafen.cleaner.Latest_SAC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyleto.androidantimalware.TabsFragment;
import com.cyrovio.ui.HomeActivity;
import com.dalsafen.backgroundservices.CalculateMediaOnHomePage_Service;
import com.dalsafen.cleaner.About;
import com.dalsafen.cleaner.AppManager;
import com.dalsafen.cleaner.ApplicationSetting;
import com.dalsafen.cleaner.FAQ;
import com.dalsafen.cleaner.Feedback;
import com.dalsafen.cleaner.GameBoosterActivity;
import com.dalsafen.cleaner.HibernateMainActivity;
import com.dalsafen.cleaner.JunkFile;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.AppListActivity;
import com.dalsafen.cleaner.Latest_SAC.browser.ui.BrowserActivity;
import com.dalsafen.cleaner.Latest_SAC.fragments.RamFragment;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.SaveBatteryActivity;
import com.dalsafen.cleaner.StorageMediaManager;
import com.dalsafen.cleaner.WhatsAppManager;
import com.dalsafen.cleaner.WhatsAppUtilityActivity;
import com.dalsafen.duplicatefilescleaner.ScanningClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The home screen's tiles, RAM page and media totals; the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storage() {
        ShadowEnvironment.addExternalDir("sdcard");  // the device's shared storage, as Environment lists it
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    private String opened(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity home = home();
        Object[][] tiles = {
                {R.id.file_explorer_cardView, StorageMediaManager.class},
                {R.id.whatsapp_cleaner_cardView, WhatsAppManager.class},
                {R.id.whatsapp_btn_cradView, WhatsAppManager.class},
                {R.id.duplicatefixer_cardView, ScanningClass.class},
                {R.id.duplicate_btn_cardView, ScanningClass.class},
                {R.id.whatsapp_utility_cardView, WhatsAppUtilityActivity.class},
                {R.id.whatsapp_utility_btn_cardView, WhatsAppUtilityActivity.class},
                {R.id.hibernateapps_cardView, HibernateMainActivity.class},
                {R.id.game_btn, GameBoosterActivity.class},
                {R.id.cpucoolerl_tile, CpuCooler_Activity.class},
                {R.id.battery_btn, SaveBatteryActivity.class},
                {R.id.rl_permission_manager, AppListActivity.class},
                {R.id.appmanager_cardView, AppManager.class},
                {R.id.applocker_cardView, HomeActivity.class},
                {R.id.privatebrowsing_cardView, StartOfferPage.class},
                {R.id.anti_malware_cardView, StartOfferPage.class},
        };
        for (Object[] tile : tiles) {
            assertEquals(((Class<?>) tile[1]).getName(), opened(home, (Integer) tile[0]));
        }
        assertFalse(home.isFinishing());
        // The junk tile leaves the hub for the scan.
        assertEquals(JunkFile.class.getName(), opened(home, R.id.junk_btn));
        assertTrue(home.isFinishing());
    }

    @Test
    public void paidUserOpensBrowserAndAntiMalware() {
        app.getSharedPreferences("PermissionDetection", 0).edit().putInt("purchased", 1).commit();
        MainActivity home = home();
        assertEquals(BrowserActivity.class.getName(), opened(home, R.id.privatebrowsing_cardView));
        assertEquals(TabsFragment.class.getName(), opened(home, R.id.anti_malware_cardView));
    }

    @Test
    public void ramPageShowsMediaTotals() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalculateMediaOnHomePage_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ViewPager pager = home.findViewById(R.id.homeViewpager);
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof RamFragment);
        Intent totals = new Intent("MediaCalculation").putExtra("TotalImageSize", 3L << 20)
                .putExtra("TotalAudioySize", 5L << 30).putExtra("TotalVideoySize", 0L);
        LocalBroadcastManager.getInstance(app).sendBroadcast(totals);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GlobalMethods.size(home, 3L << 20), ((TextView) home.findViewById(R.id.internal_image_size)).getText().toString());
        assertEquals(GlobalMethods.size(home, 5L << 30), ((TextView) home.findViewById(R.id.internal_audio_size)).getText().toString());
        assertEquals(GlobalMethods.size(home, 0), ((TextView) home.findViewById(R.id.internal_video_size)).getText().toString());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity home = home();
        ListView drawer = home.findViewById(R.id.drawer_list);
        Class<?>[] screens = {null, StartOfferPage.class, ApplicationSetting.class, FAQ.class, null, Feedback.class, About.class};
        assertEquals(screens.length, drawer.getAdapter().getCount());
        for (int position = 0; position < screens.length; position++) {
            drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[position] == null ? null : screens[position].getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
    }
}
