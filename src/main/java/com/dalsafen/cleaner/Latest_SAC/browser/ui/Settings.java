package com.dalsafen.cleaner.Latest_SAC.browser.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsafen.cleaner.Latest_SAC.browser.util.Preferences;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;
import com.dalsafen.cleaner.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The browser's settings: the ad blocker (the same default-preferences flag as the toolbar
 * button), this app as the default browser, and whether the tutorial shows on the next start.
 */
public class Settings extends AppCompatActivity implements View.OnClickListener {
    private final String isAdBlocked = "isAdBlocked";
    private CheckBox adBlock, defaultBrowser, tutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.browser_settings));
        adBlock = (CheckBox) findViewById(R.id.adBlockSetting);
        defaultBrowser = (CheckBox) findViewById(R.id.defaultBrowserSetting);
        tutorial = (CheckBox) findViewById(R.id.tutorialSetting);
        adBlock.setOnClickListener(this);
        defaultBrowser.setOnClickListener(this);
        tutorial.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBlock.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(isAdBlocked, false));
        defaultBrowser.setChecked(Utils.isDefaultBrowser(this));
        tutorial.setChecked(!Preferences.isShowCaseShown());
    }

    @Override
    public void onClick(View v) {
        if (v == adBlock) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(isAdBlocked, adBlock.isChecked()).apply();
        } else if (v == defaultBrowser) {
            defaultBrowser.setChecked(Utils.isDefaultBrowser(this));
            Utils.setAsDefaultBrowser(this);
        } else if (v == tutorial) {
            Preferences.setShowCaseShown(!tutorial.isChecked());
            if (tutorial.isChecked()) MaterialShowcaseView.resetSingleUse(this, "PBC_Tutorial_ShowCase");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
