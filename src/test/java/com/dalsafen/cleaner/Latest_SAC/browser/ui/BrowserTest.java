package com.dalsafen.cleaner.Latest_SAC.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.cleaner.About;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Preferences;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.BookMarks;
import com.dalsafen.cleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The private browser's jobs, started as the home tile starts it for a paid user. Robolectric's
 * WebView neither fetches nor renders, so {@link #finishLoad} plays the engine: it fetches what the
 * app asked the view to load from the local server and reports it through the app's own clients.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private final MockWebServer server = new MockWebServer();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("PermissionDetection", Context.MODE_PRIVATE).edit().putInt("purchased", 1).commit();
        // The app's AsyncTasks (file listing, type look-up) run at once, their results on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/files/report")) {
                    return new MockResponse().setHeader("Content-Type", "application/pdf").setBody("%PDF-1.4");
                }
                if (path.startsWith("/files/")) {
                    return new MockResponse().setHeader("Content-Type", "text/plain").setBody("notes from the server");
                }
                String name = path.substring(1, path.indexOf('.'));
                return new MockResponse().setHeader("Content-Type", "text/html")
                        .setBody("<html><head><title>Title of " + name + "</title></head><body>" + name + "</body></html>");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void browseLoadsAddressesSearchesTextAndSwitchesTabs() throws Exception {
        BrowserActivity browser = startBrowser(new Intent(app, BrowserActivity.class));
        View bar = browser.getSupportActionBar().getCustomView();
        WebView first = currentWebView(browser);

        String page1 = local("/page1.html");
        type(browser, page1);
        assertEquals(page1, shadowOf(first).getLastLoadedUrl());
        assertEquals("Title of page1", finishLoad(first));
        assertEquals(page1, ((TextView) bar.findViewById(R.id.web_title)).getText().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.blankPageLayout).getVisibility());

        type(browser, "hello world");
        assertEquals("https://www.google.com/search?q=hello%20world", shadowOf(first).getLastLoadedUrl());

        String page2 = local("/page2.html");
        type(browser, page2);
        finishLoad(first);
        assertTrue(browser.findViewById(R.id.backMenuItem).isEnabled());
        browser.findViewById(R.id.backMenuItem).performClick();
        assertEquals(1, shadowOf(first).getGoBackInvocations());
        assertEquals(page1, first.getUrl());
        browser.findViewById(R.id.forwardMenuItem).performClick();
        assertEquals(page2, first.getUrl());
        browser.findViewById(R.id.refreshMenuItem).performClick();
        assertEquals(1, shadowOf(first).getReloadInvocations());
        // A blank entry leaves the page and its tab's record alone.
        type(browser, " ");

        // The tab switcher: its navigation button opens a new, blank tab.
        Dialog switcher = openTabSwitcher(browser);
        assertEquals(1, cards(switcher).getChildCount());
        card(cards(switcher), page2);
        navigationButton((Toolbar) switcher.findViewById(R.id.actionBar)).performClick();
        idle();
        assertFalse(switcher.isShowing());
        WebView second = currentWebView(browser);
        assertNotSame(first, second);
        assertEquals("2", ((TextView) bar.findViewById(R.id.tab_count)).getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.blankPageLayout).getVisibility());

        // Tapping the first tab's card shows its page again.
        switcher = openTabSwitcher(browser);
        View firstCard = card(cards(switcher), page2);
        firstCard.findViewById(R.id.rl_header).performClick();
        idle();
        assertSame(first, currentWebView(browser));
        assertEquals(page2, ((TextView) bar.findViewById(R.id.web_title)).getText().toString());

        // Closing the new tab's card leaves one tab.
        switcher = openTabSwitcher(browser);
        card(cards(switcher), app.getString(R.string.new_tab_title)).findViewById(R.id.close).performClick();
        idle();
        assertEquals(1, cards(switcher).getAdapter().getItemCount());
        assertEquals("1", ((TextView) bar.findViewById(R.id.tab_count)).getText().toString());
        assertSame(first, currentWebView(browser));
    }

    @Test
    public void addressRulesLinksFromOtherAppsAndTheTabLimit() throws Exception {
        // A link opened from another app loads in the browser; a second one in a new tab.
        String linked = local("/linked.html");
        BrowserActivity browser = startBrowser(new Intent(Intent.ACTION_VIEW, Uri.parse(linked)));
        WebView first = currentWebView(browser);
        assertEquals(linked, shadowOf(first).getLastLoadedUrl());
        String other = local("/other.html");
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(other)));
        idle();
        assertNotSame(first, currentWebView(browser));
        assertEquals(other, shadowOf(currentWebView(browser)).getLastLoadedUrl());

        // A bare domain becomes an address, a single word a search.
        type(browser, "example.com");
        assertEquals("http://example.com/", shadowOf(currentWebView(browser)).getLastLoadedUrl());
        type(browser, "recipes");
        assertEquals("https://www.google.com/search?q=recipes", shadowOf(currentWebView(browser)).getLastLoadedUrl());

        // At most ten tabs: the eleventh is refused with a message.
        View bar = browser.getSupportActionBar().getCustomView();
        for (int tabs = 2; tabs < 10; tabs++) {
            navigationButton((Toolbar) openTabSwitcher(browser).findViewById(R.id.actionBar)).performClick();
            idle();
        }
        assertEquals("10", ((TextView) bar.findViewById(R.id.tab_count)).getText().toString());
        Dialog switcher = openTabSwitcher(browser);
        navigationButton((Toolbar) switcher.findViewById(R.id.actionBar)).performClick();
        idle();
        assertEquals("10", ((TextView) bar.findViewById(R.id.tab_count)).getText().toString());
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(app.getString(R.string.can_add_ten_tabs), ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void bookmarksAreAddedEditedDeletedAndOpenedInANewTab() throws Throwable {
        BrowserActivity browser = startBrowser(new Intent(app, BrowserActivity.class));
        WebView first = currentWebView(browser);
        ImageButton star = browser.findViewById(R.id.bookmarksMenuItem);
        String page = local("/page1.html");
        type(browser, page);
        finishLoad(first);

        star.performClick();
        idle();
        List<BookMarks> saved = bookmarks();
        assertEquals(1, saved.size());
        assertEquals(page, saved.get(0).getLink());
        assertEquals("127.0.0.1", saved.get(0).getDomain());
        assertEquals(R.drawable.bookmarked, shadowOf(star.getDrawable()).getCreatedFromResId());

        // The star of a bookmarked page opens the edit dialog.
        star.performClick();
        idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page, ((EditText) edit.findViewById(R.id.et_link)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_title)).setText("My page");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("My page", bookmarks().get(0).getTitle());
        assertEquals(app.getString(R.string.bookmark_edit_msg), ShadowToast.getTextOfLatestToast());

        star.performClick();
        idle();
        edit = (AlertDialog) ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.delete).performClick();
        idle();
        assertTrue(bookmarks().isEmpty());
        assertFalse(edit.isShowing());
        assertEquals(R.drawable.bookmark_star, shadowOf(star.getDrawable()).getCreatedFromResId());

        // Bookmarked again, then opened from the list through the overflow popup.
        star.performClick();
        idle();
        PopupWindow popup = openPopup(browser);
        popup.getContentView().findViewById(R.id.bookmarksMenuItem).performClick();
        Intent toList = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(BookMarksActivity.class.getName(), toList.getComponent().getClassName());
        BookMarksActivity list = Robolectric.buildActivity(BookMarksActivity.class, toList).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(browser).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        WebView opened = currentWebView(browser);
        assertNotSame(first, opened);
        assertEquals(page, shadowOf(opened).getLastLoadedUrl());
        assertEquals("2", ((TextView) browser.getSupportActionBar().getCustomView().findViewById(R.id.tab_count)).getText().toString());
    }

    @Test
    public void bookmarkListFiltersEditsAndDeletes() throws Throwable {
        List<BookMarks> stored = new ArrayList<>();
        stored.add(new BookMarks("GitHub", "github.com", "https://github.com/", null));
        stored.add(new BookMarks("Local notes", "127.0.0.1", local("/notes.html"), null));
        Utils.saveSerializedObject(app, "BOOK_MARKS_SERIALIZE_FILE", stored);
        BookMarksActivity list = Robolectric.buildActivity(BookMarksActivity.class).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());

        // The search matches titles and domains whatever the case of the query.
        shadowOf(list).clickMenuItem(R.id.action_search);
        Toolbar searchBar = list.findViewById(R.id.searchtoolbar);
        SearchView search = (SearchView) searchBar.getMenu().findItem(R.id.action_filter_search).getActionView();
        search.setQuery("GIT", false);
        assertEquals(1, rows.getAdapter().getItemCount());
        search.setQuery("127.0", false);
        assertEquals(1, rows.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(2, rows.getAdapter().getItemCount());
        layOut(rows);

        rowMenu(rows.getChildAt(1), R.id.edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_title)).setText("Notes");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Notes", bookmarks().get(1).getTitle());
        layOut(rows);
        assertEquals("Notes", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());

        rowMenu(rows.getChildAt(0), R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, bookmarks().size());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.nobookmarks).getVisibility());
        rowMenu(rows.getChildAt(0), R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.nobookmarks).getVisibility());
    }

    @Test
    public void downloadIsQueuedRenamedListedOpenedAndDeleted() throws Exception {
        BrowserActivity browser = startBrowser(new Intent(app, BrowserActivity.class));
        WebView view = currentWebView(browser);
        String url = local("/files/notes.txt");
        File downloads = app.getExternalFilesDir(".Downloads");

        // The page's download link reaches the app through the view's DownloadListener.
        shadowOf(view).getDownloadListener().onDownloadStart(url, "Test agent", "attachment; filename=notes.txt", "text/plain", 21);
        idle();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(lastRequest(manager));
        assertEquals(url, request.getUri().toString());
        assertEquals(new File(downloads, "notes.txt").getPath(), request.getDestination().getPath());
        assertEquals("text/plain", request.getMimeType().toString());
        assertEquals(app.getString(R.string.downloadingfiles) + " -- notes.txt", ShadowToast.getTextOfLatestToast());
        complete(request);
        assertEquals(app.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast().split(" -- ")[0]);

        // The downloads button opens the list, which shows the file.
        browser.findViewById(R.id.downloadsMenuItem).performClick();
        Intent toDownloads = shadowOf(browser).getNextStartedActivity();
        DownloadsActivity list = Robolectric.buildActivity(DownloadsActivity.class, toDownloads).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        layOut(rows);
        assertEquals("notes.txt", ((TextView) rows.getChildAt(0).findViewById(R.id.fileName)).getText().toString());

        // The same name again: a rename is asked, with a free name offered; a typed name keeps
        // the extension. The open list picks the finished download up.
        shadowOf(view).getDownloadListener().onDownloadStart(url, "Test agent", "attachment; filename=notes.txt", "text/plain", 21);
        idle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_fileName);
        assertEquals("notes(1).txt", name.getText().toString());
        name.setText("summary");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        request = shadowOf(lastRequest(manager));
        assertEquals(new File(downloads, "summary.txt").getPath(), request.getDestination().getPath());
        complete(request);
        assertEquals(2, rows.getAdapter().getItemCount());

        // A tap opens the file through the FileProvider.
        layOut(rows);
        View row = row(rows, "notes.txt");
        row.findViewById(R.id.textLayout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals("com.dalsafen.cleaner.provider", open.getData().getAuthority());
        assertEquals("text/plain", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor shared = app.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("notes.txt", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals("notes from the server".length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The row's menu deletes the file after a confirmation.
        row.findViewById(R.id.overflowIcon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(downloads, "notes.txt").exists());
        assertEquals(1, rows.getAdapter().getItemCount());
        layOut(rows);
        assertEquals("summary.txt", ((TextView) rows.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
    }

    @Test
    public void downloadWithoutATypeAsksTheServer() throws Exception {
        BrowserActivity browser = startBrowser(new Intent(app, BrowserActivity.class));
        String url = local("/files/report");
        shadowOf(currentWebView(browser)).getDownloadListener().onDownloadStart(url, "Test agent", "", "", 0);
        idle();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(lastRequest(manager));
        assertEquals("application/pdf", request.getMimeType().toString());
        assertEquals("report.pdf", new File(request.getDestination().getPath()).getName());
    }

    @Test
    public void adBlockerEmptiesListedHostsOnlyWhenOn() throws Exception {
        BrowserActivity browser = startBrowser(new Intent(app, BrowserActivity.class));
        WebView view = currentWebView(browser);
        type(browser, local("/page1.html"));
        finishLoad(view);
        String ad = "https://securepubads.g.doubleclick.net/tag/js/gpt.js";
        String local = local("/logo.png");

        assertNull(intercept(view, ad));
        ImageButton toggle = browser.getSupportActionBar().getCustomView().findViewById(R.id.adblock);
        toggle.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isAdBlocked", false));
        assertEquals("Ad Blocker enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.no_ads, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(1, shadowOf(view).getReloadInvocations());

        WebResourceResponse blocked = intercept(view, ad);
        assertNotNull(blocked);
        assertEquals(0, blocked.getData().available());
        assertNull(intercept(view, local));

        toggle.performClick();
        assertEquals("Ad Blocker disabled", ShadowToast.getTextOfLatestToast());
        assertNull(intercept(view, ad));
    }

    @Test
    public void overflowPopupItemsDoWhatTheySay() throws Exception {
        BrowserActivity browser = startBrowser(new Intent(app, BrowserActivity.class));
        WebView view = currentWebView(browser);
        type(browser, local("/page1.html"));
        finishLoad(view);

        // Desktop site: a desktop user agent, the box ticked, the page reloaded; and back.
        PopupWindow popup = openPopup(browser);
        CheckBox desktop = popup.getContentView().findViewById(R.id.desktopSiteMenuItem);
        assertFalse(desktop.isChecked());
        desktop.performClick();
        assertFalse(popup.isShowing());
        assertTrue(view.getSettings().getUserAgentString().contains("Firefox"));
        assertTrue(desktop.isChecked());
        assertEquals(1, shadowOf(view).getReloadInvocations());
        openPopup(browser).getContentView().findViewById(R.id.desktopSiteMenuItem).performClick();
        assertFalse(desktop.isChecked());
        assertFalse(String.valueOf(view.getSettings().getUserAgentString()).contains("Firefox"));

        openPopup(browser).getContentView().findViewById(R.id.aboutMenuItem).performClick();
        assertEquals(About.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        openPopup(browser).getContentView().findViewById(R.id.shareMenuItem).performClick();
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        // Tutorial: the first start shows it; once skipped, the popup's item shows it again.
        View step = tutorialStep(browser);
        step.findViewById(R.id.skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Preferences.isShowCaseShown());
        assertNull(step.getParent());
        openPopup(browser).getContentView().findViewById(R.id.tutorialMenuItem).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        step = tutorialStep(browser);
        assertEquals(app.getString(R.string.back_tool_title), ((TextView) step.findViewById(R.id.title)).getText().toString());
        step.findViewById(R.id.skip).performClick();

        // Settings: its ad-block box is the toolbar's flag; its tutorial box brings the
        // tutorial back on the next start.
        openPopup(browser).getContentView().findViewById(R.id.settingsMenuItem).performClick();
        Intent toSettings = shadowOf(browser).getNextStartedActivity();
        assertEquals(Settings.class.getName(), toSettings.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, toSettings).setup().get();
        CheckBox adBlock = settings.findViewById(R.id.adBlockSetting);
        assertFalse(adBlock.isChecked());
        adBlock.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isAdBlocked", false));
        CheckBox tutorial = settings.findViewById(R.id.tutorialSetting);
        assertFalse(tutorial.isChecked());
        tutorial.performClick();
        assertNotNull(tutorialStep(startBrowser(new Intent(app, BrowserActivity.class))).findViewById(R.id.skip));
    }

    private static View tutorialStep(BrowserActivity browser) {
        ViewGroup decor = (ViewGroup) browser.getWindow().getDecorView();
        View step = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(step instanceof MaterialShowcaseView);
        return step;
    }

    // ---- helpers ----

    private BrowserActivity startBrowser(Intent intent) {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return browser;
    }

    /** An address on the local server, by its IP as a user would type it. */
    private String local(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView currentWebView(BrowserActivity browser) {
        return (WebView) ((ViewGroup) browser.findViewById(R.id.browser_host)).getChildAt(0);
    }

    /** Types into the address field and presses the keyboard's Go key. */
    private static void type(BrowserActivity browser, String text) {
        EditText address = browser.getSupportActionBar().getCustomView().findViewById(R.id.autocomplete_textview);
        address.setText(text);
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    /** Plays the engine for the page the view was asked to load (local pages only); returns its title. */
    private String finishLoad(WebView view) throws Exception {
        ShadowWebView engine = shadowOf(view);
        String url = engine.getLastLoadedUrl();
        assertTrue(url.startsWith(local("/")));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        engine.getWebViewClient().onPageStarted(view, url, null);
        engine.pushEntryToHistory(url);
        engine.getWebChromeClient().onReceivedTitle(view, title);
        engine.getWebChromeClient().onProgressChanged(view, 100);
        engine.getWebViewClient().onPageFinished(view, url);
        idle();
        return title;
    }

    private static WebResourceResponse intercept(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    private static Dialog openTabSwitcher(BrowserActivity browser) {
        browser.getSupportActionBar().getCustomView().findViewById(R.id.tab).performClick();
        idle();
        Dialog switcher = ShadowDialog.getLatestDialog();
        assertTrue(switcher.isShowing());
        return switcher;
    }

    private static RecyclerView cards(Dialog switcher) {
        return switcher.findViewById(R.id.recyclerView);
    }

    private static View card(RecyclerView cards, String text) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (text.equals(((TextView) card.findViewById(R.id.url_text)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + text);
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private PopupWindow openPopup(BrowserActivity browser) {
        browser.getSupportActionBar().getCustomView().findViewById(R.id.threedot).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private List<BookMarks> bookmarks() {
        return Utils.getSerializedObjectfromSdcard(app, "BOOK_MARKS_SERIALIZE_FILE");
    }

    private static void layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 470);
    }

    private static View row(RecyclerView rows, String fileName) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (fileName.equals(((TextView) rows.getChildAt(i).findViewById(R.id.fileName)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + fileName);
    }

    private static void rowMenu(View row, int item) {
        row.findViewById(R.id.overflowIcon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    private static DownloadManager.Request lastRequest(DownloadManager manager) {
        return shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
    }

    /** Stands in for the download service: fetches the file into the destination and reports it done. */
    private void complete(ShadowDownloadManager.ShadowRequest request) throws Exception {
        File target = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(target.toPath(), in.readAllBytes());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
    }
}
