package com.dalsafen.cleaner.Latest_SAC;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalsafen.backgroundservices.CalculateMediaOnHomePage_Service;
import com.dalsafen.cleaner.About;
import com.dalsafen.cleaner.ApplicationSetting;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.FAQ;
import com.dalsafen.cleaner.Feedback;
import com.dalsafen.cleaner.Latest_SAC.adapter.DrawerItemAdapter;
import com.dalsafen.cleaner.Latest_SAC.fragments.HomeFragment;
import com.dalsafen.cleaner.R;

/**
 * Home hub and root of the task the other screens return to. It hosts HomeFragment, keeps the
 * overlay RamFragment hides, and opens the drawer's screens.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Screen opened by each drawer row, by position; null rows (home, the header at 4) only close
     * the drawer.
     */
    private static final Class<?>[] DRAWER_SCREENS = {null, StartOfferPage.class, ApplicationSetting.class,
            FAQ.class, null, Feedback.class, About.class};
    public RelativeLayout transparent_rl;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_hub);
        transparent_rl = findViewById(R.id.transparent_rl);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new DrawerItemAdapter(this, getResources().getStringArray(R.array.drawer_titles),
                getResources().obtainTypedArray(R.array.drawer_icons)));
        drawerList.setOnItemClickListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later launches skip PermissionActivity, so the media totals HomeFragment receives as
        // "MediaCalculation" are requested here, once storage can be read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                : ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, CalculateMediaOnHomePage_Service.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the drawer instead of going back.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(drawerList);
        if (DRAWER_SCREENS[position] != null) {
            startActivity(new Intent(this, DRAWER_SCREENS[position]));
        }
    }
}
