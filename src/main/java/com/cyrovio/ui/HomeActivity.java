package com.cyrovio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.UILApplication;
import com.cyrovio.adapter.AppListAdapter;
import com.cyrovio.lib.managers.AppLock;
import com.dalsafen.cleaner.R;

/**
 * App locker home: the lock list (HomeFragment) with search and lock-all in the action bar. It
 * opens behind the PIN screen (the create-PIN screen while no PIN is stored) and closes when the
 * user backs out of that screen.
 */
public class HomeActivity extends AppCompatActivity {
    private final int Lock_Result_Code = 201;
    private HomeFragment homeFragment;
    private MenuItem selectAllItem;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMethods.SETAPPLAnguage(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, homeFragment).commit();
        Intent intent = new Intent(this, PinShowActivity.class).putExtra("fromHome", true);
        if (!UILApplication.getInstance().getDefaultSharedPreferences().contains("PASSCODE")) {
            intent.putExtra("type", AppLock.ENABLE_PINLOCK);
        }
        startActivityForResult(intent, Lock_Result_Code);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applock_home_menu, menu);
        selectAllItem = menu.findItem(R.id.action_select_all);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Lock-all saves the list shown, so it is offered only while the whole list shows.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                selectAllItem.setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                filter("");
                selectAllItem.setVisible(true);
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                filter(text);
                return true;
            }
        });
        // The list redraws the menu after each lock; a running search stays open.
        if (!TextUtils.isEmpty(query)) {
            String running = query;
            searchItem.expandActionView();
            searchView.setQuery(running, false);
        }
        return true;
    }

    /**
     * The lock-all item offers the opposite of the list's state: unlock all once every app that
     * can be locked is.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppListAdapter adapter = homeFragment == null ? null : homeFragment.appListAdapter;
        boolean allLocked = adapter != null && adapter.getCount() > 0
                && adapter.getchkCount() + adapter.DisableCount() == adapter.getCount();
        selectAllItem.setTitle(allLocked ? R.string.unlockall : R.string.lockall);
        selectAllItem.setChecked(allLocked);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select_all) {
            homeFragment.updateSelect(item, !item.isChecked());
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void filter(String text) {
        query = text;
        if (homeFragment != null && homeFragment.appListAdapter != null) {
            homeFragment.appListAdapter.filterData(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the PIN screen leaves the locker.
        if (requestCode == Lock_Result_Code && resultCode == Lock_Result_Code && data != null
                && data.getBooleanExtra("isBack", false)) {
            finish();
        }
    }
}
