package com.dalsafen.cleaner;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;

import java.util.Calendar;

public class About extends AppCompatActivity {

    RelativeLayout aboutmain;
    private Toolbar toolbar;
    private TextView versionTxt;
    private TextView aboutLinkTxt;
    private TextView copyrighttext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it applies is in effect when the layout
        // inflates.
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(R.layout.about);
        aboutmain = (RelativeLayout) findViewById(R.id.aboutmain);
        versionTxt= (TextView) findViewById(R.id.version_code);
        aboutLinkTxt= (TextView) findViewById(R.id.about_rb_link);
        copyrighttext =(TextView) findViewById(R.id.copyrighttext);
        setupToolbar();
        try {
            // The text is the version label followed by versionName from the package manager. On
            // NameNotFoundException only a stack trace is printed, and the view keeps its layout
            // text.
            versionTxt.setText(getResources().getString(R.string.version)+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Calendar calender= Calendar.getInstance();
        int year= calender.get(Calendar.YEAR);
        copyrighttext.setText(getResources().getString(R.string.Copyright)+year+" ");
        aboutLinkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(GlobalMethods.viewIntent(getString(R.string.about_url)));
            }
        });
    }
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.about));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();
        return super.onOptionsItemSelected(item);
    }
}
