package com.cyleto.receiver;

import static com.cyleto.services.EngineTestSupport.define;
import static com.cyleto.services.EngineTestSupport.install;
import static com.cyleto.services.EngineTestSupport.sha1;
import static com.cyleto.services.EngineTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.cyleto.UIContent.Uninstaller;
import com.cyleto.UIHelper.RTPMsg;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.data.model.RTPMsgInfo;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Real-time protection: new installs (AppsReceiver) and incoming SMS links (SMSReceiver). */
@RunWith(RobolectricTestRunner.class)
public class RealTimeProtectionTest {
    private UILApplication app;

    @Before
    public void setUp() {
        app = UILApplication.getInstance();
        PreferenceUtil.setRealTimeEnable(true);
    }

    private Intent nextStarted(Class<?> activity) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
        return null;
    }

    /** The system's broadcast for a new install, as Android 8 and later deliver it. */
    private Intent installed(String pn) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pn)));
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(Uninstaller.class);
    }

    @SuppressWarnings("unchecked")
    private List<AppInfo> saved(Constants.SerializeFileName name) throws Exception {
        return Global.isObjExist(app, name.name()) ? (List<AppInfo>) Global.getObj(app, name.name()) : null;
    }

    @Test
    public void installOfListedAppOpensUninstallerThatUninstallsOrWhitelists() throws Exception {
        File bad = zip(new File(app.getCacheDir(), "bad.apk"), "classes.dex", "bad code");
        install("org.example.bad", "Bad Game", bad);
        define(sha1(bad), "Trojan.Test");

        Intent prompt = installed("org.example.bad");

        assertEquals("org.example.bad", prompt.getStringExtra(Constants.IntentValues.PN.name()));
        assertEquals("Bad Game", prompt.getStringExtra(Constants.IntentValues.APPNAME.name()));
        assertEquals("Trojan.Test", prompt.getStringExtra(Constants.IntentValues.MT.name()));
        ActivityController<Uninstaller> controller = Robolectric.buildActivity(Uninstaller.class, prompt).setup();
        assertEquals("Trojan.Test", saved(Constants.SerializeFileName.SAVEMALWARES).get(0).mt);
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("uninstaller_dialog");
        dialog.getDialog().findViewById(R.id.uninstall).performClick();
        Intent uninstall = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:org.example.bad", uninstall.getDataString());
        shadowOf(controller.get()).receiveResult(uninstall, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("uninstalled app leaves the results", saved(Constants.SerializeFileName.SAVEMALWARES));
        assertTrue(controller.get().isFinishing());

        controller = Robolectric.buildActivity(Uninstaller.class, installed("org.example.bad")).setup();
        dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("uninstaller_dialog");
        Toolbar toolbar = dialog.getDialog().findViewById(R.id.my_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.white_list, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.db.skipRecord("org.example.bad", "Bad Game"));
        assertNull("whitelisted app leaves the results", saved(Constants.SerializeFileName.SAVEMALWARES));
        assertTrue(controller.get().isFinishing());
        assertNull("a whitelisted app is let in", installed("org.example.bad"));
    }

    /** A GSM SMS-DELIVER PDU from +15550100 with a UCS-2 body. */
    static byte[] pdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(new byte[]{0x00, 0x04, 0x08, (byte) 0x91, 0x51, 0x55, 0x10, 0x00, 0x00, 0x08,
                0x52, 0x10, 0x71, 0x21, 0x43, 0x00, 0x00, (byte) text.length}, 0, 18);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    private void receiveSms(String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = pdu(parts[i]);
        }
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", pdus);
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsWithListedLinkIsSavedAndAlerted() throws Exception {
        app.db.getWritableDatabase().execSQL("INSERT INTO malicious_links VALUES (?)", new Object[]{"bad.example"});

        receiveSms("Claim your prize at https://www.bad.example/win now");

        @SuppressWarnings("unchecked")
        List<RTPMsgInfo> msgs = (List<RTPMsgInfo>) Global.getObj(app, Constants.SerializeFileName.MSGINFO.name());
        assertEquals(1, msgs.size());
        assertEquals("+15550100", msgs.get(0).sender);
        assertEquals("Claim your prize at https://www.bad.example/win now", msgs.get(0).msg);
        assertTrue(nextStarted(RTPMsg.class) != null);

        // A long message comes in parts; the link in its second part is found too.
        Thread.sleep(5);
        receiveSms("Your parcel waits at ", "https://www.bad.example/track");
        msgs = (List<RTPMsgInfo>) Global.getObj(app, Constants.SerializeFileName.MSGINFO.name());
        assertEquals(2, msgs.size());
        assertEquals("+15550100", msgs.get(0).sender);
        assertEquals("Your parcel waits at https://www.bad.example/track", msgs.get(0).msg);
    }

    /** Nothing is kept while protection is off or when the links are clean; saved messages are newest first. */
    @Test
    @SuppressWarnings("unchecked")
    public void smsRules() throws Exception {
        app.db.getWritableDatabase().execSQL("INSERT INTO malicious_links VALUES (?)", new Object[]{"bad.example"});
        PreferenceUtil.setRealTimeEnable(false);
        receiveSms("Claim your prize at http://bad.example/win");
        PreferenceUtil.setRealTimeEnable(true);
        receiveSms("Lunch at noon? Menu at https://food.example/menu");
        receiveSms("No link here, bad.example fans");
        assertFalse(Global.isObjExist(app, Constants.SerializeFileName.MSGINFO.name()));
        assertNull(nextStarted(RTPMsg.class));

        receiveSms("First http://bad.example/1");
        Thread.sleep(5);
        receiveSms("Second www.shop.bad.example/2");
        List<RTPMsgInfo> msgs = (List<RTPMsgInfo>) Global.getObj(app, Constants.SerializeFileName.MSGINFO.name());
        assertEquals(2, msgs.size());
        assertEquals("Second www.shop.bad.example/2", msgs.get(0).msg);
        assertEquals("First http://bad.example/1", msgs.get(1).msg);
    }
}
