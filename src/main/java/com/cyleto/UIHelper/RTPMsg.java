package com.cyleto.UIHelper;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;

/**
 * Shows RTPMsgAlert over whatever is on screen: the saved malicious messages (SMSReceiver) or, with
 * "isMessage" false, the malicious link in "url" (URLAccessibilityService). Either button closes
 * the alert, which clears the saved messages and finishes this activity.
 */
public class RTPMsg extends AppCompatActivity implements View.OnClickListener {

    private RTPMsgAlert rtpMsgAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rtpMsgAlert = new RTPMsgAlert();
        rtpMsgAlert.initValues(this, getIntent().getBooleanExtra("isMessage", true), getIntent().getStringExtra("url"));
        rtpMsgAlert.setCancelable(false);
        rtpMsgAlert.show(getSupportFragmentManager(), "rtp_msg_alert");
        // The receivers refresh this alert instead of opening another while it shows.
        UILApplication.getInstance().rtpMsgAlert = rtpMsgAlert;
    }

    @Override
    public void onClick(View v) {
        rtpMsgAlert.dismiss();
    }

    /**
     * Drops the saved messages, so the next alert shows only new ones.
     */
    public void clearCache() {
        Global.deleteSerializeFile(this, Constants.SerializeFileName.MSGINFO.name());
        UILApplication.getInstance().rtpMsgAlert = null;
    }

    public void finishActivity() {
        finish();
    }
}
