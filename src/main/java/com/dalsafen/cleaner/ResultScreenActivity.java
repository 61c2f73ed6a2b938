package com.dalsafen.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;

/**
 * Shows what a clean freed: the size, the title and the message its caller passes
 * ("totalrelease", "sizeTxt", "tittleTxt", "alertMsg"). The OK button shows unless
 * "isOkButtonVisible" is false. The junk screen closes itself before opening this one, so
 * leaving a junk result ("IsComingFromJunk") goes back to the main screen.
 */
public class ResultScreenActivity extends BaseActivity {

    private boolean isComingFromJunk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_screen);
        setTitle(getString(R.string.result_title));

        Intent intent = getIntent();
        long totalRelease = intent.getLongExtra("totalrelease", 0);
        String sizeTxt = intent.getStringExtra("sizeTxt");
        String tittleTxt = intent.getStringExtra("tittleTxt");
        String alertMsg = intent.getStringExtra("alertMsg");
        boolean isOkButtonVisible = intent.getBooleanExtra("isOkButtonVisible", true);
        isComingFromJunk = intent.getBooleanExtra("IsComingFromJunk", false);

        if ((sizeTxt == null || sizeTxt.trim().isEmpty()) && totalRelease > 0) {
            sizeTxt = GlobalMethods.readableFileSize(totalRelease);
        }
        TextView size = (TextView) findViewById(R.id.result_size);
        if (sizeTxt == null || sizeTxt.trim().isEmpty()) {
            size.setVisibility(View.GONE);
        } else {
            size.setText(sizeTxt.trim());
        }
        ((TextView) findViewById(R.id.result_title)).setText(tittleTxt);
        ((TextView) findViewById(R.id.result_message)).setText(alertMsg);

        Button ok = (Button) findViewById(R.id.result_ok);
        ok.setVisibility(isOkButtonVisible ? View.VISIBLE : View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isComingFromJunk) {
            startActivity(new Intent(this, com.dalsafen.cleaner.Latest_SAC.MainActivity.class));
        }
        finish();
    }
}
