package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.util.Session;
import com.cyrovio.ui.AppLockerSettings;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.feedbackserver.FeedbackServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** The screens the home drawer opens (settings, FAQ, feedback, about). */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static AlertDialog pick(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void settingsAreStoredAndApplied() {
        ApplicationSetting settings = Robolectric.buildActivity(ApplicationSetting.class).setup().get();
        settings.findViewById(R.id.settingtab_ignorelist).performClick();
        assertEquals(AppExclutionManager.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.applockerSettings).performClick();
        Intent locker = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockerSettings.class.getName(), locker.getComponent().getClassName());
        assertTrue(locker.getBooleanExtra("fromMainSettings", false));

        Session session = new Session(app);
        settings.findViewById(R.id.settingtab_autoclean).performClick();
        assertFalse(pick(2).isShowing());
        assertEquals(2, session.getautoCleanTime());
        assertEquals(4 * 60 * 60 * 1000L, session.getNotificationTime());
        assertEquals(4 * 60 * 60 * 1000L, Constant.NOTIFICATION_TimeDiff);
        assertEquals(app.getResources().getStringArray(R.array.autocleantime_array)[2],
                ((TextView) settings.findViewById(R.id.autocleantime)).getText().toString());

        boolean notifications = session.getnotificationState();
        ((CheckBox) settings.findViewById(R.id.notification)).setChecked(!notifications);
        ((CheckBox) settings.findViewById(R.id.promo_notification)).setChecked(!session.getpromonotificationState());
        assertEquals(!notifications, session.getnotificationState());
        assertEquals(!notifications, ((CheckBox) Robolectric.buildActivity(ApplicationSetting.class).setup().get()
                .findViewById(R.id.notification)).isChecked());

        // Theme: Res gives the picked colour to every BaseActivity; the app starts again.
        settings.findViewById(R.id.settingtab_theme).performClick();
        pick(4);
        assertEquals(4, session.getautotheme());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        Res.session = session;  // Res keeps the Session of the first Application it saw; each test has its own
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getColor(R.color.new_theme_green), home.getColor(R.color.header_color));

        // Language: the locale changes and the app starts again from its launcher activity.
        settings = Robolectric.buildActivity(ApplicationSetting.class).setup().get();
        settings.findViewById(R.id.settingtab_language).performClick();
        pick(1);
        assertEquals(1, session.getautolang());
        assertEquals("de", Locale.getDefault().getLanguage());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("de", about.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void faqListsTwelveQuestionsWithTheirAnswers() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        ExpandableListView list = faq.findViewById(R.id.expand_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String[] groups = app.getResources().getStringArray(R.array.group);
        int[] answers = {1, 3, 4, 5, 2, 2, 2, 5, 2, 3, 1, 3};
        assertEquals(12, adapter.getGroupCount());
        for (int g = 0; g < 12; g++) {
            assertEquals(groups[g], ((TextView) adapter.getGroupView(g, false, null, list).findViewById(R.id.title)).getText().toString());
            assertEquals(answers[g], adapter.getChildrenCount(g));
        }
        list.expandGroup(1);
        String answer = ((TextView) adapter.getChildView(1, 0, false, null, list).findViewById(R.id.text)).getText().toString();
        assertEquals(Html.fromHtml(app.getString(R.string.junk_first_faq)).toString(), answer);
        assertFalse(answer.contains("<"));
    }

    @Test
    public void feedbackIsCheckedThenUploaded() throws Exception {
        try (FeedbackServer server = new FeedbackServer()) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("feedback_url", server.url()).commit();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
            EditText title = feedback.findViewById(R.id.feedbacktitle_edit);
            EditText email = feedback.findViewById(R.id.email_edit);
            feedback.findViewById(R.id.feeedback).performClick();
            assertEquals(app.getString(R.string.enteretitlefeedback), ShadowToast.getTextOfLatestToast());
            title.setText("Scan is slow");
            feedback.findViewById(R.id.feeedback).performClick();
            assertEquals(app.getString(R.string.enteremailfeedback), ShadowToast.getTextOfLatestToast());
            email.setText("someone@");
            feedback.findViewById(R.id.feeedback).performClick();
            assertEquals(app.getString(R.string.validemail), ShadowToast.getTextOfLatestToast());
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            email.setText("someone@example.org");
            feedback.findViewById(R.id.feeedback).performClick();
            assertEquals(app.getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
            assertTrue(server.uploads().isEmpty());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            ((EditText) feedback.findViewById(R.id.feedbacktbriefedit)).setText("The junk scan takes a minute.");
            feedback.findViewById(R.id.feeedback).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, String> uploads = server.uploads();
            assertEquals(1, uploads.size());
            String name = uploads.keySet().iterator().next();
            assertTrue(name, name.matches("ASOforAndroid-Feedback\\d{8} \\d{4} \\d{1,5}\\.xml"));
            Document sent = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(uploads.get(name).getBytes(StandardCharsets.UTF_8)));
            assertEquals("Scan is slow", text(sent, "feedback_title"));
            assertEquals("someone@example.org", text(sent, "email"));
            assertEquals("The junk scan takes a minute.", text(sent, "content"));
            assertEquals(app.getResources().getStringArray(R.array.submit_feedback_array)[0], text(sent, "feedback_type"));
            assertEquals("8.1.6.39", text(sent, "app_ver"));
            assertEquals(app.getString(R.string.app_name), text(sent, "appname"));
            AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.SubmitFeedbacksuccessfully), shadowOf(done).getMessage().toString());
            done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(feedback.isFinishing());
        }
    }

    @Test
    public void feedbackThatCannotBeSentKeepsTheForm() throws Exception {
        FeedbackServer server = new FeedbackServer();
        server.close();  // the service is unreachable
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("feedback_url", server.url()).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedbacktitle_edit)).setText("Hello");
        ((EditText) feedback.findViewById(R.id.email_edit)).setText("someone@example.org");
        feedback.findViewById(R.id.feeedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();  // the progress dialog, closed; no success alert
        assertTrue(last instanceof ProgressDialog);
        assertFalse(last.isShowing());
        assertFalse(feedback.isFinishing());
    }

    private static String text(Document document, String tag) {
        return document.getElementsByTagName(tag).item(0).getTextContent();
    }

    @Test
    public void aboutShowsTheVersion() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Version 8.1.6.39", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
    }
}
