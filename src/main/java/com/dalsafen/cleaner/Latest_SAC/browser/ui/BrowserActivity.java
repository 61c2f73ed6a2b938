/*
 * Runs a multi-tab web browser screen in which every tab is a WebPage entry keyed by a short
 * numeric string in an insertion-ordered map, and only the selected tab's WebView is attached to
 * the host container. Typed text, bookmarks, incoming intents and context-menu links all funnel
 * through createWebPage and loadUrl/loadWebView, while addPageToView and setWeb_title swap the
 * attached WebView and refresh toolbar state from the WebPage. The nested WebViewClient and
 * WebChromeClient feed page progress, titles, favicons, certificates, new windows, permissions and
 * ad-block decisions back into the shared fields. Downloads go through the system DownloadManager,
 * and a broadcast receiver reports the most recent one when it finishes. A tab-picker dialog shows
 * thumbnails built from a reversed snapshot of the map.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.ckenergy.stackcard.stackcardlayoutmanager.CenterScrollListener;
import com.ckenergy.stackcard.stackcardlayoutmanager.StackCardLayoutManager;
import com.ckenergy.stackcard.stackcardlayoutmanager.StackCardPostLayout;
import com.google.android.material.snackbar.Snackbar;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.About;
import com.dalsafen.cleaner.Latest_SAC.browser.adblocker.util.AdBlocker;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnFileRenameDoneListener;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnMenuItemClickListener;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnMimeTypeReceiveListener;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnProcessFinishedListener;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnSearchItemClickListener;
import com.dalsafen.cleaner.Latest_SAC.browser.uihelper.CustomPopupMenu;
import com.dalsafen.cleaner.Latest_SAC.browser.util.MediaType;
import com.dalsafen.cleaner.Latest_SAC.browser.util.PBCNotificationManager;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Preferences;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.BookMarks;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.ShowCaseView;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.WebPage;
import com.dalsafen.cleaner.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.ShowcaseTooltip;

public class BrowserActivity extends AppCompatActivity implements OnClickListener, DownloadListener, OnMenuItemClickListener {
    /**
     * Item ids for the long-press context menu; addMenu registers them and the handler in
     * onCreateContextMenu switches on them, so each value must stay distinct.
     */
    final int openinnewtab = 0;
    final int copylinkaddress = 1;
    final int copylinktext = 2;
    final int shareLink = 3;
    final int downloadimg = 4;
    final int opeInBackgroundTab = 5;
    int OldOrientation;
    /**
     * Set when the user picks Stay on the leave-browser dialog; onPageFinished clears it together
     * with PreviousWebPage once the reload of the previous page has finished.
     */
    boolean isStay = false;
    List<ShowCaseView> showCaseViews = new ArrayList<>(7);
    /**
     * Highest numeric tab key handed out so far; getRandomNumber only ever raises it and nothing
     * resets it, so a key is never reused even after its tab is closed.
     */
    int temp = 0;
    TabsAdapter adapter;
    private ImageButton backMenuItem, forwardMenuItem, downloadsMenuItem, bookmarksMenuItem, refreshMenuItem, audioIcon;
    private ImageButton lockIcon, close;
    ImageButton threedot;
    private EditText autocomplete_textview;
    private LinearLayout bottomLayout, blankPageLayout, snakebar_like_layout;
    private LinearLayout tab;
    private String Url;
    private TextView web_title;
    private TextView tab_count;
    private RelativeLayout search_layout;
    private String Old_WebPAge_Key;
    private String id;
    private ViewGroup viewGroup;
    private ProgressBar progressBar;
    /**
     * While true, onProgressChanged ignores progress and received favicons stay hidden; the tab
     * picker and stopCurrentWebPage set it and onPageStarted clears it when a new load begins.
     */
    private boolean isStopped;
    private View menuItemLayout;
    private FrameLayout history_layout;
    private SslCertificate sslCertificate;
    private AlertDialog alertDialog;
    private ListView list;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Link data (url, title, src) of the element last long-pressed; addPageToView reads it when a
     * background tab is created, so it must be filled before createWebPage(null, true) runs.
     */
    private Bundle bundle;
    private CustomPopupMenu customPopupMenu;
    /**
     * Holds the download action prepared in onDownloadStart; onRequestPermissionsResult calls it
     * back for the storage request code.
     */
    private OnResultListener onResultListener;
    /**
     * Armed by the first back press on a page with no history; a second press within two seconds
     * finishes the activity, after which a posted runnable disarms it.
     */
    private boolean canBack;
    private ImageView favicon;
    private View web_search_toolbar_layout, incongnito_potrait, incongnito_potrait_land;
    private final int REQUEST_PERMISSION_STORAGE = 101, REQUEST_PERMISSION_LOCATION = 102, REQUEST_PERMISSION_RECORD_AUDIO = 103;
    /**
     * Id returned by DownloadManager.enqueue for the most recent download; the completion receiver
     * queries only this id, so starting a second download before the first finishes means the
     * first completion is no longer matched.
     */
    private long enqueue;

    private final int REQUEST_RECEIVE_SPEECH_RECORD = 333;
    private String isAdBlocked = "isAdBlocked";
    private String PBC_Tutorial_ShowCase = "PBC_Tutorial_ShowCase";
    PBCNotificationManager pbcNotificationManager;
    private Toolbar toolbar;
    /**
     * Last path segment of the most recent download URL; the completion receiver only asks the
     * media scanner to index the file when this is set.
     */
    private String path = null;
    ImageButton adblock;
    /**
     * Listens for the system download-complete broadcast, looks up the tracked download by id, and
     * on success resolves a file path, has it scanned, tells local listeners and shows a toast;
     * any other status shows a failure toast.
     */
    BroadcastReceiver mDownloadCompleteListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                // Filters the query to the single tracked id, so the cursor holds at most one row;
                // an empty cursor skips both toasts.
                query.setFilterById(enqueue);
                Cursor c = downloadManager.query(query);
                if (c.moveToFirst()) {

                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        // Turns the download's row id into a content URI that getRealPathFromURI
                        // can query for a file path.
                        Uri uri = downloadManager.getUriForDownloadedFile(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));

                        getContentResolver().getType(uri);

                        String realPath = null;
                        // Path lookup failures are only logged; realPath stays null and the toast
                        // then shows no file name.
                        try {
                            realPath = getRealPathFromURI(BrowserActivity.this, uri);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (uri != null && path != null) {
                            MediaScannerConnection.scanFile(BrowserActivity.this,
                                    new String[]{realPath}, null, null);
                        }
                        // Local broadcast so in-process screens, such as a downloads list, can
                        // refresh after a completed download.
                        LocalBroadcastManager.getInstance(BrowserActivity.this).sendBroadcast(new Intent("ACTION_DOWNLOAD_COMPLETED"));
                        Toast.makeText(BrowserActivity.this, getString(R.string.download_completed) + " -- " + (realPath != null ? new File(realPath).getName() : ""), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BrowserActivity.this, getString(R.string.downloadfailed), Toast.LENGTH_SHORT).show();
                    }

                }
                // The cursor is closed whether or not a row was found; it is not closed if an
                // exception is thrown above.
                c.close();
            }
        }
    };
    private final int BOOK_MARKS_RESULT = 121;
    private WebPage PreviousWebPage;
    Dialog dialog;
    /**
     * Every open tab keyed by its id; LinkedHashMap keeps creation order, which the tab picker
     * reverses so the newest tab comes first. Its size is what the tab counter and the ten-tab
     * limit use.
     */
    private Map<String, WebPage> tabInfos = new LinkedHashMap<String, WebPage>();
    /**
     * Snapshot of tabInfos built by initializeTabs for the picker, newest tab first; it is cleared
     * whenever the picker is rebuilt or closed, so its positions are only valid while the dialog
     * is open.
     */
    List<TabContent> tabContents = new ArrayList<TabContent>();
    private List<String> history = new ArrayList<>();
    private View tabActionView;
    RecyclerView recyclerView;
    /**
     * Key of the selected tab in tabInfos; setWeb_title is the place that changes it, and an empty
     * string means no tab has been selected yet.
     */
    private String Current_WebPAge_Key = "";
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Index into tabContents of the selected tab, used to scroll the picker to it; it follows the
     * picker's newest-first order, not tabInfos' order.
     */
    int tab_pos;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_STORAGE && onResultListener != null) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onResultListener.onSuccess();
            } else {
                onResultListener.onError(getString(R.string.permission_denied_msg));
            }
            return;
        }
        if (requestCode == REQUEST_PERMISSION_RECORD_AUDIO) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recordAudio();
            }
            return;
        }
        if (requestCode == REQUEST_PERMISSION_LOCATION && callback != null) {
            // Answers the page's geolocation prompt with whether fine location is now granted; the
            // last argument false means the choice is not remembered for that origin.
            callback.invoke(orgin, ActivityCompat.checkSelfPermission(BrowserActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED, false);
        }
        // The stashed origin and callback are cleared after any request code that reaches here, so
        // a callback is answered at most once.
        orgin = null;
        callback = null;
    }

    /**
     * Geolocation callback and origin held while the runtime location permission dialog is
     * showing; set only by the Allow button of the location prompt.
     */
    GeolocationPermissions.Callback callback;
    private String orgin;

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, long contentLength) {
        onResultListener = new OnResultListener() {
            @Override
            public void onSuccess() {
                try {
                    // Runs once a MIME type is known: it guesses a file name, checks the app's
                    // .Downloads folder for a clash, then enqueues the request.
                    OnMimeTypeReceiveListener onMimeTypeReceiveListener = new OnMimeTypeReceiveListener() {
                        @Override
                        public void onMimeReceived(final String mimeTypeReceived) {
                            // URLUtil derives the name from the Content-Disposition header when
                            // present, else from the URL path, adding an extension matching the
                            // MIME type.
                            final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeTypeReceived);
                            File file = new File(getExternalFilesDir(".Downloads").getAbsolutePath()
                                    + "/" + fileName);
                            Log.w("image path", "img guessFileName " + fileName);
                            // Builds and enqueues the DownloadManager request; the fileName
                            // parameter shadows the guessed name, so a renamed file from
                            // Utils.getMediaExtension is what gets saved.
                            OnFileRenameDoneListener onFileRenameDoneListener = new OnFileRenameDoneListener() {
                                @Override
                                public void onFileRename(String fileName) {

                                    Uri source = Uri.parse(url);
                                    DownloadManager.Request request = new DownloadManager.Request(source);
                                    request.setMimeType(mimeTypeReceived);
                                    // Passes the WebView's cookies and user agent so downloads
                                    // behind a login or browser check are served the same way the
                                    // page was.
                                    request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                                    request.addRequestHeader("User-Agent", userAgent);
                                    request.setDescription(getString(R.string.downloadingfiles));
                                    request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    // Saves into the app-specific external files directory under
                                    // .Downloads, the same folder the clash check above looks in.
                                    request.setDestinationInExternalFilesDir(BrowserActivity.this, ".Downloads", fileName);
                                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                    enqueue = downloadManager.enqueue(request);
                                    path = source.getLastPathSegment();
                                    Toast.makeText(BrowserActivity.this, getString(R.string.downloadingfiles) + " -- " + fileName, Toast.LENGTH_SHORT).show();
                                }
                            };
                            // No file of that name yet, so the guessed name is used directly;
                            // otherwise Utils.getMediaExtension is asked for a different name and
                            // calls back with it.
                            if (!file.exists()) {
                                onFileRenameDoneListener.onFileRename(fileName);
                            } else {
                                Utils.getMediaExtension(BrowserActivity.this, mimeTypeReceived, fileName, onFileRenameDoneListener);
                            }
                        }
                    };
                    // A MIME type supplied by the WebView is used as is; when it is null or empty,
                    // MiMeTypeAsync asks the server in the background and calls back on the main
                    // thread.
                    if (mimeType != null && !TextUtils.isEmpty(mimeType)) {
                        onMimeTypeReceiveListener.onMimeReceived(mimeType);
                    } else {
                        new MiMeTypeAsync(url, onMimeTypeReceiveListener).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Only non-empty error messages are shown as a toast.
                if (error != null && !TextUtils.isEmpty(error)) {
                    Toast.makeText(BrowserActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        };
        onResultListener.onSuccess();

    }

    private static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * Asks the content resolver for the DATA column of the URI to get a filesystem path; if the
     * provider returns no cursor, the URI's own path is returned instead. The cursor is always
     * closed in the finally block.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return contentUri.getPath();
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // With an empty cursor moveToFirst fails and getString throws, so callers must catch
            // exceptions, as the download receiver does.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    final void showOption(final Uri uri, final String mimeType, final boolean isApk) {
        alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.download_completed))
                .setMessage(path + " " + getString(isApk ? R.string.wants_install_apk : R.string.wants_open_file))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAlertDialog();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (!isApk) {
                            intent.setDataAndType(uri, mimeType);
                            startActivity(Intent.createChooser(intent, null));
                        } else {
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAlertDialog();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Caps open tabs at ten: with ten or more entries in tabInfos it shows an info dialog and
     * returns true, so addNewTab stops before creating another tab.
     */
    boolean isTabLimitExceed() {
        final boolean isExceed = tabInfos.size() >= 10;
        if (isExceed) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(R.drawable.list_info);
            alert.setMessage(getString(R.string.can_add_ten_tabs));
            alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            alert.show();
        }

        return isExceed;
    }

    /**
     * Dismisses the tab picker if it is showing; the dismiss listener set in initializeTabs also
     * clears the adapter and recycler references.
     */
    void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Closes the tab at a picker position, removing it from both the map and the picker snapshot,
     * then selects a neighbour or, when none remain, opens a fresh blank tab.
     */
    void removeTab(int position) {
        try {
            String key = tabContents.get(position).key;
            if (tabInfos.size() > 0 && tabInfos.containsKey(key)) {
                tabInfos.remove(key);
            }
            tabContents.remove(position);
            if (tabContents.size() == 0 && tabInfos.size() == 0) {
                tab_pos = 0;
                dismissDialog();
                loadDefaultAfterRemove();
            } else {
                // Selects the entry before the removed one. Example: with three entries, removing
                // position 2 shows position 1; removing position 0 shows the new position 0, the
                // tab that was next to it.
                if (position != 0) {
                    position = position - 1;
                }
                tab_pos = position;
                // Shows the neighbour's WebView; an out-of-range index here is caught and only
                // logged, and the count label below is still refreshed.
                addPageToView(tabContents.get(tab_pos).key, false, false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        setTabCountText();
    }

    /**
     * Clears every tab, then loadDefaultAfterRemove creates a single blank tab so the screen is
     * never left without one.
     */
    void removeAllTabs() {
        lockIcon.setVisibility(View.GONE);
        tabInfos.clear();
        tabContents.clear();
        loadDefaultAfterRemove();
    }

    /**
     * Only acts when the map is empty; resetting the current key to empty makes addPageToView
     * treat the new tab as a switch rather than a refresh of the current one.
     */
    void loadDefaultAfterRemove() {
        if (tabInfos.size() == 0) {
            dismissDialog();
            Current_WebPAge_Key = "";
            createWebPage(null, false);
        }
    }

    private void goBack() {
        WebPage currentWebPage = getCurrentWebPage();
        if (currentWebPage != null && currentWebPage.getWebView() != null) {
            currentWebPage.getWebView().goBack();
        }
    }

    private void goForward() {
        WebPage currentWebPage = getCurrentWebPage();
        if (currentWebPage != null && currentWebPage.getWebView() != null) {
            currentWebPage.getWebView().goForward();
        }
    }

    @Override
    public void onMenuItemClick(View view) {
        switch (view.getId()) {
            case R.id.newTabMenuItem:
                addNewTab();
                break;
            case R.id.refreshMenuItem:
                reload();
                break;
            case R.id.backMenuItem:
                goBack();
                break;
            case R.id.forwardMenuItem:
                goForward();
                break;
            case R.id.addbookmarkMenuItem:
                addBookMarks();
                break;
            case R.id.bookmarksMenuItem:
                startActivityForResult(new Intent(BrowserActivity.this, BookMarksActivity.class), BOOK_MARKS_RESULT);
                break;
            case R.id.desktopSiteMenuItem:
                // Toggles desktop or mobile mode on the tab found by the current key, which
                // reloads the page with the new user agent.
                WebPage webPage = getTab(Current_WebPAge_Key);
                if (null != webPage) {
                    updateSiteViewMode(webPage);
                }
                break;

            case R.id.shareMenuItem:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String sAux = getResources().getString(R.string.slogan_text);
                sAux = sAux + " https://play.google.com/store/apps/details?id=" + getPackageName();
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "Share using"));
                break;
            case R.id.rateUsMenuItem:

                // Tries the store app URI first; if no activity can handle it, the same listing is
                // opened as a web URL.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.aboutMenuItem:
                startActivity(new Intent(this, About.class));
                break;

            case R.id.settingsMenuItem:
                startActivity(new Intent(this, Settings.class));
                break;
            case R.id.setAsDefaultMenuItem:
                Utils.setAsDefaultBrowser(this);
                break;
            case R.id.tutorialMenuItem:
                createShowCaseView(true);
                break;
        }
    }

    /**
     * True only for portrait; every other orientation value selects the landscape layouts.
     */
    private boolean isPotrait() {
        int orientation = getResources().getConfiguration().orientation;
        return Configuration.ORIENTATION_PORTRAIT == orientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: updateView inflates the layouts and creates the popup menu and first
        // tab, which createToolbar and updateHeaderView then use.
        super.onCreate(savedInstanceState);
        try {
            // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            updateView();
            updateHeaderView(getCurrentWebPage());
            // Android 13 and later require an explicit export flag when registering a receiver at
            // runtime; older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mDownloadCompleteListener, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(mDownloadCompleteListener, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

            AdBlocker.init(this);
            createToolbar();
            createShowCaseView(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the interstitial request still happens even if the setup
        // above threw.
        if (!PreferenceUtil.isPremium())
            GlobalMethods.ShowGoogleInterstitialsAds(this, true);
    }

    /**
     * Wires the buttons inside the custom action-bar view: tab counter opens the picker, the
     * ad-block button flips the stored preference, and the three-dot button shows the popup menu
     * anchored to the toolbar.
     */
    private void createToolbar() {
        tab_count = (TextView) web_search_toolbar_layout.findViewById(R.id.tab_count);
        tab = (LinearLayout) web_search_toolbar_layout.findViewById(R.id.tab);
        adblock = (ImageButton) web_search_toolbar_layout.findViewById(R.id.adblock);
        threedot = (ImageButton) web_search_toolbar_layout.findViewById(R.id.threedot);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initializeTabs(false);
            }
        });

        adblock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the inverse of the current stored flag, then reloads so the
                // WebViewClient's request interception applies the new setting to the page.
                PreferenceManager.getDefaultSharedPreferences(BrowserActivity.this).edit()
                        .putBoolean(isAdBlocked, !PreferenceManager.getDefaultSharedPreferences(BrowserActivity.this).getBoolean(isAdBlocked, false))
                        .apply();
                reload();
                adblock.setImageResource(PreferenceManager.getDefaultSharedPreferences(BrowserActivity.this).getBoolean(isAdBlocked, false) ? R.drawable.no_ads : R.drawable.ads);
                Toast.makeText(BrowserActivity.this, "Ad Blocker " + (PreferenceManager.getDefaultSharedPreferences(BrowserActivity.this).getBoolean(isAdBlocked, false) ? "enabled" : "disabled"), Toast.LENGTH_LONG).show();

            }
        });
        threedot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopupMenu.updateHeaderView(getCurrentWebPage());
                customPopupMenu.show(toolbar, toolbar);
            }
        });

        customPopupMenu.updateDefaultBrowser(Utils.isDefaultBrowser(this));

        adblock.setImageResource(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(isAdBlocked, false) ? R.drawable.no_ads : R.drawable.ads);
        // Syncs the popup's desktop-site checkbox with the current tab, which exists because
        // updateView created one.
        WebPage webPage2 = getTab(Current_WebPAge_Key);
        if (null != webPage2) {
            customPopupMenu.updateDesktopSite(!webPage2.isMobileSite());
        }
        setTabCountText();
    }

    /**
     * Starts voice input. On Android 6 and later without microphone permission it requests it and
     * returns; onRequestPermissionsResult calls this method again once granted. Recognised text
     * arrives in onActivityResult.
     */
    private void recordAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_RECORD_AUDIO);
                return;
            }
        }
        Intent voiceRecoginitionIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceRecoginitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceRecoginitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        voiceRecoginitionIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
        try {
            startActivityForResult(voiceRecoginitionIntent, REQUEST_RECEIVE_SPEECH_RECORD);
        } catch (ActivityNotFoundException a) {
            Toast t = Toast.makeText(getApplicationContext(), "Sorry your device not supported", Toast.LENGTH_SHORT);
            t.show();
        }
    }

    /**
     * Inflates the browser layout and the custom action-bar view, looks up every view, attaches
     * listeners and creates the first blank tab. Any failure is logged, and later code then sees
     * null views.
     */
    private void updateView() {
        try {
            setContentView(R.layout.browser);
            // Records the starting orientation so onConfigurationChanged can ignore configuration
            // changes that do not rotate the screen.
            OldOrientation = getResources().getConfiguration().orientation;
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            View view = getLayoutInflater().inflate(R.layout.custom_browser_menu, null);
            customPopupMenu = new CustomPopupMenu(this, view, this);
            web_search_toolbar_layout = getLayoutInflater().inflate(R.layout.web_search_toolbar_layout, null);
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setCustomView(web_search_toolbar_layout);
            supportActionBar.setDisplayShowCustomEnabled(true);
            bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
            backMenuItem = (ImageButton) findViewById(R.id.backMenuItem);
            forwardMenuItem = (ImageButton) findViewById(R.id.forwardMenuItem);
            downloadsMenuItem = (ImageButton) findViewById(R.id.downloadsMenuItem);
            bookmarksMenuItem = (ImageButton) findViewById(R.id.bookmarksMenuItem);
            refreshMenuItem = (ImageButton) findViewById(R.id.refreshMenuItem);

            snakebar_like_layout = (LinearLayout) findViewById(R.id.snakebar_like_layout);
            blankPageLayout = (LinearLayout) findViewById(R.id.blankPageLayout);

            incongnito_potrait = findViewById(R.id.incongnito_potrait);
            incongnito_potrait_land = findViewById(R.id.incongnito_potrait_land);

            list = (ListView) findViewById(R.id.list);
            favicon = (ImageView) findViewById(R.id.favicon);
            lockIcon = (ImageButton) findViewById(R.id.lockIcon);

            history_layout = (FrameLayout) findViewById(R.id.history_layout);
            search_layout = (RelativeLayout) web_search_toolbar_layout.findViewById(R.id.search_layout);
            close = (ImageButton) web_search_toolbar_layout.findViewById(R.id.close);
            autocomplete_textview = (EditText) web_search_toolbar_layout.findViewById(R.id.autocomplete_textview);
            progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
            viewGroup = (ViewGroup) findViewById(R.id.browser_host);
            web_title = (TextView) web_search_toolbar_layout.findViewById(R.id.web_title);
            audioIcon = (ImageButton) web_search_toolbar_layout.findViewById(R.id.audioIcon);

            menuItemLayout = web_search_toolbar_layout.findViewById(R.id.menuItemLayout);

            backMenuItem.setOnClickListener(this);
            forwardMenuItem.setOnClickListener(this);
            downloadsMenuItem.setOnClickListener(this);
            bookmarksMenuItem.setOnClickListener(this);
            refreshMenuItem.setOnClickListener(this);
            audioIcon.setOnClickListener(this);
            lockIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSecureInfoDialog();
                }
            });
            updateDefaultPageVisibility();

            close.setOnClickListener(this);
            web_title.setOnClickListener(this);
            // Clears WebView storage once at start-up; onStop repeats this.
            clearSearchHistory();

            // Touching the blank new-tab page drops focus from the search field and hides the
            // keyboard; returning true consumes every touch on that page.
            blankPageLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (autocomplete_textview.isFocused()) {
                        autocomplete_textview.clearFocus();
                        Utils.hideKeyboard(blankPageLayout);
                    }
                    return true;
                }
            });
            // While the search field has focus the toolbar menu icons are hidden; losing focus
            // also hides the search panel and clear button.
            autocomplete_textview.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (tab != null)
                        menuItemLayout.setVisibility(hasFocus ? View.GONE : View.VISIBLE);

                    if (!hasFocus) {
                        search_layout.setVisibility(View.GONE);
                        close.setVisibility(View.GONE);
                    }
                }
            });
            // The history adapter shares the history list, so items added to that list show once
            // the adapter is notified; picking an item runs it as a search.
            searchHistoryAdapter = new SearchHistoryAdapter(this, history, new OnSearchItemClickListener() {
                @Override
                public void onItemClick(String text) {
                    try {
                        web_title.setText(text);
                        autocomplete_textview.setText(text);
                        performSearch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            autocomplete_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Go, Send, Next and Done on the soft keyboard all submit the search; other
                    // actions fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_GO ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_DONE) {
                        performSearch();
                        return true;
                    }

                    return false;
                }
            });
            autocomplete_textview.addTextChangedListener(new TextChange());
            list.setAdapter(searchHistoryAdapter);
            // Every launch starts with one blank tab; a link in the launch intent is then loaded
            // into it.
            createWebPage(null, false);

            if (getIntent() != null && getIntent().getData() != null) {
                loadUrl(getIntent().getData().toString(), false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getData() != null) {
            createWebPage(null, false);
            autocomplete_textview.clearFocus();
            loadUrl(intent.getData().toString(), false);
        }
    }

    /**
     * Shows the blank-page illustration that matches the orientation last recorded in
     * OldOrientation.
     */
    private void updateDefaultPageVisibility() {
        if (OldOrientation == Configuration.ORIENTATION_PORTRAIT) {
            incongnito_potrait.setVisibility(View.VISIBLE);
            incongnito_potrait_land.setVisibility(View.GONE);
        } else {
            incongnito_potrait.setVisibility(View.GONE);
            incongnito_potrait_land.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads text into the current tab, creating a tab first if the current key has none; the isUrl
     * flag does not affect the result.
     */
    private void loadUrl(String url, boolean isUrl) {
        WebPage currentWebPage = getTab(Current_WebPAge_Key);
        if (null == currentWebPage) {
            currentWebPage = createWebPage(url, false);
        }
        if (currentWebPage != null && currentWebPage.getWebView() != null) {
            loadWebView(url, currentWebPage);
        }
    }

    void loadWebView(String url, WebPage currentWebPage) {
        if (url.contains(" ")) {
            currentWebPage.getWebView().loadUrl("https://www.google.com/search?q=" + Uri.encode(url));
            return;
        }
        String[] content = url.split("\\.");
        if (!URLUtil.isValidUrl(url)) {
            if (content.length > 1 && content.length <= 3) {
            } else {
                currentWebPage.getWebView().loadUrl("https://www.google.com/search?q=" + url);
                return;
            }
        }
        if (content != null) {
            if (url.contains("http") || url.contains("www")) {
                if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("www")) {
                    currentWebPage.getWebView().loadUrl(URLUtil.guessUrl(url));
                } else {
                    if (url.startsWith("http") || url.startsWith("www")) {

                        if (!url.toLowerCase().startsWith("file:")) {
                            currentWebPage.getWebView().loadUrl(URLUtil.guessUrl(url));
                        }
                    } else {
                        currentWebPage.getWebView().loadUrl("https://www.google.com/search?q=" + url);
                    }
                }

            } else {
                // Plain domain-like input is loaded via guessUrl, except file: URLs, which are not
                // loaded at all.
                if (!url.toLowerCase().startsWith("file:")) {
                    currentWebPage.getWebView().loadUrl(URLUtil.guessUrl(url));
                }
            }
        } else {
            currentWebPage.getWebView().loadUrl("https://www.google.com/search?q=" + url);
        }
    }

    // Returns a numeric key one above the highest short numeric tab key seen so far.
    String getRandomNumber() {
        // The field temp is compared against, not reset, so after removing every tab the next key
        // still continues from the last one handed out. Only keys of one or two characters are
        // parsed.
        Pattern MY_PATTERN = Pattern.compile("[0-9]");
        if (tabInfos.size() > 0) {
            for (String key : tabInfos.keySet()) {
                if (key.length() <= 2 && MY_PATTERN.matcher(key).find()) {
                    int i = Integer.parseInt(key);
                    if (i > temp) {
                        temp = i;
                    }
                }
            }
        }
        return (++temp) + "";
    }

    /**
     * Builds or rebuilds the tab picker from tabInfos. With isOrientationChange the existing
     * dialog is reused and only its layout swapped; otherwise the search panel is closed and the
     * dialog created once. It stops loading in every tab and sets isStopped.
     */
    void initializeTabs(final boolean isOrientationChange) {

        try {
            if (!isOrientationChange) {
                closeSearch();
                if (history_layout.getVisibility() == View.VISIBLE) {
                    history_layout.setVisibility(View.GONE);
                }
                if (dialog == null) {
                    // The dialog is created only when none exists; the dismiss and cancel
                    // listeners set it back to null, so reopening the picker builds a fresh one.
                    dialog = new Dialog(BrowserActivity.this, Utils.isLollipop() ? R.style.TabDialogMeterialTheme : R.style.TabDialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(isPotrait() ? R.layout.tab_picker : R.layout.tab_picker_land);
                    dialog.setCanceledOnTouchOutside(true);
                }
            } else {
                dialog.setContentView(isPotrait() ? R.layout.tab_picker : R.layout.tab_picker_land);
            }
            recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
            final Toolbar actionBar = (Toolbar) dialog.findViewById(R.id.actionBar);
            // Called on each build; with the same dialog reused after rotation, the content view
            // has been reset first, so the toolbar is a new instance.
            actionBar.inflateMenu(R.menu.tab_switcher);
            try {
                actionBar.setNavigationIcon(getResources().getDrawable(R.drawable.add_new_tab));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            actionBar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewTab();
                }
            });
            Menu menu = actionBar.getMenu();
            TextView NoOftabs = null;
            View actionView = menu.findItem(R.id.page_count).getActionView();
            if (null != actionView) {
                actionView.findViewById(R.id.tab_icon).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
                NoOftabs = (TextView) actionView.findViewById(R.id.tab_count);
                // Tab count on the picker's own badge; TabsAdapter keeps this view to update it
                // when a tab is closed.
                NoOftabs.setText(Integer.toString(tabInfos.size()));
            }
            actionBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.clear_tabs_menu_item:
                            tab_pos = 0;
                            removeAllTabs();
                            return true;
                    }
                    return false;
                }
            });
            // Re-read here because rotation may have changed it since OldOrientation was last set.
            OldOrientation = getResources().getConfiguration().orientation;
            setLayoutManager(recyclerView, OldOrientation);
            // Emptied before the loop so the list holds exactly one entry per tab with a WebView.
            tabContents.clear();
            adapter = new TabsAdapter(NoOftabs);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new CenterScrollListener());
            List<String> list = new ArrayList<String>(tabInfos.keySet());
            int listSize = list.size();
            // Walks the map from newest to oldest so the newest tab comes first in the picker.
            for (int i = listSize - 1; i >= 0; i--) {
                String key = list.get(i);
                WebPage tempView = tabInfos.get(key);
                WebView webView = tempView.getWebView();
                TabContent tabContent = new TabContent();
                if (webView != null) {
                    // Chooses the text that decides whether the card is a blank tab: the page URL
                    // if set, else the new-tab title for numeric keys, else the key itself.
                    String temp = tempView.getUrl() != null && !TextUtils.isEmpty(tempView.getUrl()) ? tempView.getUrl() : isNumeric(key) ? getResources().getString(R.string.new_tab_title) : key;
                    boolean isNewTab = temp.equals(getResources().getString(R.string.new_tab_title));
                    String txtag = isNewTab ? getResources().getString(R.string.new_tab_title) : tempView.getTitle() != null && !TextUtils.isEmpty(tempView.getTitle()) ? tempView.getTitle() : tempView.getUrl() != null && !TextUtils.isEmpty(tempView.getUrl()) ? tempView.getUrl() : isNumeric(key) ? getResources().getString(R.string.new_tab_title) : key;
                    // Blank tabs get a picture of the blank-page illustration; other tabs get a
                    // snapshot of their WebView.
                    Drawable drawable = isNewTab ? getDrawableOfView(
                            OldOrientation == Configuration.ORIENTATION_PORTRAIT ?
                                    incongnito_potrait :
                                    incongnito_potrait_land) :
                            getDrawableOfWebView(webView);
                    // Every tab stops loading while the picker is open; setWeb_title later reloads
                    // a page whose progress is below 100 when it is reselected.
                    webView.stopLoading();
                    if (isNewTab && null == drawable) {
                        // The blank page is not laid out yet; retry once it is.
                        initializeObserver(OldOrientation == Configuration.ORIENTATION_PORTRAIT ?
                                incongnito_potrait :
                                incongnito_potrait_land, isOrientationChange);
                        return;
                    }
                    tempView.setDrawable(drawable);
                    tabContent.drawable = tempView.getDrawable();
                    tabContent.key = key;
                    tabContent.DisplayText = txtag;
                    tabContent.FavIcon = webView.getFavicon();
                    if (Current_WebPAge_Key.equals(key)) {
                        // Maps the insertion index to the reversed picker position. Example: with
                        // four tabs and the current one at index 1, tab_pos = 4 - (1 + 1) = 2.
                        tab_pos = listSize - (i + 1);
                    }
                    tabContents.add(tabContent);
                }


            }
            // Dismiss and cancel both drop the dialog, recycler and adapter references and empty
            // the snapshot, so stale positions are not reused.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BrowserActivity.this.dialog = null;
                    recyclerView = null;
                    adapter = null;
                    tabContents.clear();
                }
            });
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    BrowserActivity.this.dialog = null;
                    recyclerView = null;
                    adapter = null;
                    tabContents.clear();
                }
            });
            adapter.notifyDataSetChanged();

            // Scrolls to the selected card only when the snapshot has entries and the index is not
            // negative.
            if (tab_pos >= 0 && tabContents.size() > 0)
                recyclerView.scrollToPosition(tab_pos);

            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Set last so progress callbacks from the stopped loads do not show the progress bar.
            isStopped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MyHandler myHandler = new MyHandler();

    /**
     * Waits until the view has a non-zero size, removes itself so it fires once, then rebuilds the
     * picker with the same orientation flag.
     */
    private void initializeObserver(final View view, final boolean isOrientationChange) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getHeight() != 0 && view.getWidth() != 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initializeTabs(isOrientationChange);
                }
            }
        });
    }

    /**
     * Cards are stacked vertically with reversed stacking and numbering order; the orientation
     * argument is not used.
     */
    private void setLayoutManager(RecyclerView recyclerView, int orientation) {
        StackCardLayoutManager layoutManager = new StackCardLayoutManager(RecyclerView.VERTICAL, false, new StackCardPostLayout());
        layoutManager.setStackOrder(-1);
        layoutManager.setNumberOrder(-1);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Copies the view's drawing cache into a new bitmap so it outlives the cache, which is
     * disabled right after. Views with zero width or height, and failures, give null.
     */
    private Drawable getDrawableOfWebView(View view) {
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0 && height > 0) {

                view.setDrawingCacheEnabled(true);
                Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false); // clear drawing cache
                return new BitmapDrawable(getResources(), b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The blank-page illustration can only be measured while blankPageLayout is visible, so it is
     * shown first; getBitmapFromView hides it again when it was hidden before.
     */
    private Drawable getDrawableOfView(final View view) {
        boolean isNoramlShown = blankPageLayout.getVisibility() == View.VISIBLE;
        try {
            if (!isNoramlShown) {
                blankPageLayout.setVisibility(View.VISIBLE);
            }
            return getBitmapFromView(view, isNoramlShown);
        } catch (Exception e) {
            e.printStackTrace();
            if (!isNoramlShown) {
                blankPageLayout.setVisibility(View.GONE);
            }
        }
        return null;
    }

    private Drawable getBitmapFromView(final View view, final boolean isVisible) {
        //If the view has a width & a height, draw it onto a bitmap; otherwise wait for layout.
        Bitmap returnedBitmap = null;
        Drawable drawable = null;
        int width = view.getWidth();
        int height = view.getHeight();
        // Draws the background, or plain white when there is none, and then the view, so the
        // thumbnail is never transparent.
        if (width > 0 && height > 0) {
            returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();

            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            if (!isVisible) {
                blankPageLayout.setVisibility(View.GONE);
            }
            drawable = new BitmapDrawable(getResources(), returnedBitmap);
        } else {
            // With no size yet, returns null now; initializeTabs treats that null as a signal to
            // wait for layout and rebuild, and the redraw scheduled here does not reach that
            // caller.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.getHeight() != 0 && view.getWidth() != 0) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        getBitmapFromView(view, isVisible);
                    }
                }
            });
        }

        return drawable;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == OldOrientation) {
            return;
        }
        OldOrientation = newConfig.orientation;
        boolean isNewTab = blankPageLayout.getVisibility() == View.VISIBLE;
        blankPageLayout.setVisibility(isNewTab ? View.VISIBLE : View.GONE);
        updateDefaultPageVisibility();
        if (null != dialog && dialog.isShowing()) {
            if (null != adapter) {
                ViewTreeObserver observer = blankPageLayout.getViewTreeObserver();
                // Shown so the blank-page views get laid out at the new size; once laid out it is
                // hidden again unless the current tab is blank, and the picker is rebuilt reusing
                // its dialog.
                blankPageLayout.setVisibility(View.VISIBLE);
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (blankPageLayout.getHeight() != 0 && blankPageLayout.getWidth() != 0) {
                            blankPageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (!isNewTab())
                                blankPageLayout.setVisibility(View.GONE);
                            initializeTabs(true);
                        }
                    }
                });


            }
        }
    }

    /**
     * A tab counts as new when its URL, or its tab text when the URL is empty, equals the
     * localised new-tab title; with no current tab it returns false.
     */
    private boolean isNewTab() {
        WebPage webPage = getTab(Current_WebPAge_Key);
        if (null == webPage) {
            return false;
        }
        String temp = webPage.getUrl() != null && !TextUtils.isEmpty(webPage.getUrl()) ? webPage.getUrl() : webPage.getTab_text();
        return temp.equals(getResources().getString(R.string.new_tab_title));
    }

    /**
     * Returns the current WebView's URL for a tab that is not new, and an empty string otherwise.
     */
    private String getUrlFromWebView() {
        String url = "";
        WebPage webPage = getTab(Current_WebPAge_Key);
        if (null == webPage) {
            return url;
        }
        String temp = webPage.getUrl() != null && !TextUtils.isEmpty(webPage.getUrl()) ? webPage.getUrl() : webPage.getTab_text();
        return !temp.equals(getResources().getString(R.string.new_tab_title)) && webPage != null && webPage.getWebView() != null ? webPage.getWebView().getUrl() : url;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles items placed in the action bar: Home acts as a back press, the three-dot item
        // opens the popup, and the ad-block item toggles the stored flag the same way the toolbar
        // button does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.threedot) {
            customPopupMenu.updateHeaderView(getCurrentWebPage());
            customPopupMenu.show(toolbar, toolbar);
            return true;
        } else if (item.getItemId() == R.id.adblock) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(isAdBlocked, !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(isAdBlocked, false))
                    .apply();
            reload();
            adblock.setImageResource(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(isAdBlocked, false) ? R.drawable.no_ads : R.drawable.ads);
            Toast.makeText(this, "Ad Blocker " + (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(isAdBlocked, false) ? "enabled" : "disabled"), Toast.LENGTH_LONG).show();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the current page is already bookmarked, opens the edit dialog; otherwise appends a new
     * bookmark to the serialized list and offers an Edit action in a snackbar.
     */
    private void addBookMarks() {
        BookMarks bookMarks = isBookMarkedAdded();
        if (null != bookMarks) {
            Utils.showEditDialog(this, bookMarks, new OnProcessFinishedListener() {
                @Override
                public void processFinishedListener(boolean isSuccess) {
                    if (isSuccess) {
                        bookmarksMenuItem.setImageResource(R.drawable.bookmark_star);
                    } else {
                        updateAddBookmark(true);
                    }
                }
            });
        } else {
            WebPage currentWebPage = getCurrentWebPage();
            if (currentWebPage != null && currentWebPage.getWebView() != null) {

                final List<BookMarks> fullList = Utils.getSerializedObjectfromSdcard(this, "BOOK_MARKS_SERIALIZE_FILE");
                String domain = Utils.getDomain(currentWebPage.getWebView().getUrl());
                // Pages without a domain are not bookmarked; nothing is saved or shown.
                if (TextUtils.isEmpty(domain)) return;
                byte[] icon = null;
                if (null != currentWebPage.getFavIcon()) {
                    // The favicon, when there is one, is stored with the bookmark as bytes from
                    // Utils.getBase64.
                    icon = Utils.getBase64(currentWebPage.getFavIcon());
                }
                final BookMarks bookMarks1 = new BookMarks(currentWebPage.getTitle(), domain, currentWebPage.getWebView().getUrl(), icon);
                fullList.add(bookMarks1);
                try {
                    // The whole list is rewritten; a save failure is only logged, and the snackbar
                    // and filled icon still show.
                    Utils.saveSerializedObject(this, "BOOK_MARKS_SERIALIZE_FILE", fullList);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                Snackbar.make(viewGroup, getString(R.string.bookmakradded), Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.white)).
                        setAction("EDIT", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.showEditDialog(BrowserActivity.this, bookMarks1, new OnProcessFinishedListener() {
                                    @Override
                                    public void processFinishedListener(boolean isSuccess) {
                                        if (isSuccess) {
                                            bookmarksMenuItem.setImageResource(R.drawable.bookmark_star);
                                        } else {
                                            updateAddBookmark(true);
                                        }
                                    }
                                });
                            }
                        }).show();
                bookmarksMenuItem.setImageResource(R.drawable.bookmarked);
            }
        }
    }


    /**
     * Opens a blank tab: returns at the ten-tab limit, stops the current page, closes the picker,
     * creates and shows the tab, then resets the search field without focus.
     */
    private void addNewTab() {
        if (isTabLimitExceed())
            return;
        favicon.setVisibility(View.GONE);
        lockIcon.setVisibility(View.GONE);
        blankPageLayout.setVisibility(View.VISIBLE);
        stopCurrentWebPage();
        dismissDialog();
        createWebPage(null, false);
        onUrlClick(false);
        // Advances the picker index for the tab just added; initializeTabs recomputes it from the
        // current key when the picker next opens.
        tab_pos++;
    }

    /**
     * Hides the progress bar and stops the current page, setting isStopped so progress callbacks
     * stay hidden until the next onPageStarted.
     */
    private void stopCurrentWebPage() {
        progressBar.setVisibility(View.GONE);
        WebPage page = getTab(Current_WebPAge_Key);

        if (page != null && page.getWebView() != null) {
            isStopped = true;
            page.getWebView().stopLoading();
        }
    }

    private void reload() {
        WebPage page = getTab(Current_WebPAge_Key);
        if (page != null && page.getWebView() != null) {
            page.getWebView().reload();
        }
    }

    /**
     * Flips the tab between mobile and desktop modes. Desktop sends a fixed desktop user agent and
     * sets the initial scale from getScale; mobile resets the user agent with null and the scale
     * with 0, then the page reloads.
     */
    private void updateSiteViewMode(final WebPage webPage) {
        if (webPage != null && webPage.getWebView() != null) {
            webPage.setMobileSite(!webPage.isMobileSite());
            customPopupMenu.updateDesktopSite(!webPage.isMobileSite());
            webPage.getWebView().getSettings().setUserAgentString(webPage.isMobileSite() ? null : "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
            webPage.getWebView().setInitialScale(webPage.isMobileSite() ? 0 : getScale());
            reload();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView getWebView() {
        WebView w = null;
        try {
            w = new WebView(this);
            w.setDownloadListener(this);
            Utils.hideKeyboard(w);
            w.getSettings().setJavaScriptEnabled(true);
            w.getSettings().setDomStorageEnabled(true);
            w.getSettings().setDisplayZoomControls(false);
            w.getSettings().setSupportZoom(true);
            w.getSettings().setMediaPlaybackRequiresUserGesture(false);
            w.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
            w.setScrollbarFadingEnabled(false);
            w.getSettings().setBuiltInZoomControls(true);
            w.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            w.getSettings().setLoadWithOverviewMode(false);
            w.getSettings().setLoadsImagesAutomatically(true);
            w.getSettings().setUseWideViewPort(false);
            w.clearFormData();
            w.getSettings().setSaveFormData(false);
            w.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            int softwareType = View.LAYER_TYPE_SOFTWARE;
            // Hardware layers from KitKat on; older versions keep the software layer type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                softwareType = View.LAYER_TYPE_HARDWARE;
            }
            w.setLayerType(softwareType, null);
            w.setWebViewClient(new BroserWebViewClient());
            w.setWebChromeClient(new BrowserChromeClient());
            // Lets the activity build a context menu for this WebView; the long-click listener
            // below decides when to open it.
            registerForContextMenu(w);
            w.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    WebPage webPage = getTab(Current_WebPAge_Key);
                    if (null != webPage && null != webPage.getWebView()) {
                        WebView.HitTestResult result = webPage.getWebView().getHitTestResult();
                        // Opens the context menu only when the press hit something recognisable;
                        // returning false otherwise lets the WebView handle the long press itself.
                        if (result != null && result.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                            openContextMenu(webPage.getWebView());
                            return true;
                        }
                        return false;
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return w;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        bundle = null;
        WebPage webPage = getTab(Current_WebPAge_Key);
        if (webPage != null && webPage.getWebView() != null) {
            WebView.HitTestResult result = webPage.getWebView().getHitTestResult();
            MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case openinnewtab:
                            createWebPage(null, false);
                            // Opens the link in a new foreground tab: createWebPage makes that tab
                            // current, so loadUrl targets it.
                            loadUrl(bundle.getString("url"), false);
                            break;
                        case copylinkaddress:
                            Utils.copy(BrowserActivity.this, "Address link", bundle.getString("url"));
                            break;
                        case copylinktext:
                            Utils.copy(BrowserActivity.this, "Link text", bundle.getString("title"));
                            break;
                        case shareLink:
                            Utils.shareLink(BrowserActivity.this, bundle.getString("url"));
                            break;
                        case downloadimg:
                            String src = bundle.getString("src");
                            // Ordinary image URLs go through the normal download path with a fixed
                            // image MIME type, skipping the MIME lookup; base64 data URIs are
                            // decoded and written directly.
                            if (!src.contains("base64")) {
                                onDownloadStart(src.trim(), "USER_AGENT", "", "image/jpeg", 0);
                            } else {
                                writeToFile(src);

                            }
                            break;
                        case opeInBackgroundTab:

                            // The background tab copies the link URL and title from bundle in
                            // addPageToView and loads them only when it is first shown; the
                            // delayed blink shows the tab button.
                            createWebPage(null, true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    blinkAnimation();
                                }
                            }, 800);

                            break;
                        default:
                            break;
                    }

                    return true;
                }
            };
            Message message = myHandler.obtainMessage();
            // Asks the WebView for the focused node's link; the url, title and src keys are read
            // from the message's data bundle.
            webPage.getWebView().requestFocusNodeHref(message);
            bundle = message.getData();

            if (bundle == null) return;
            if (bundle.getString("src") == null && bundle.getString("title") == null && bundle.getString("url") == null) {
                return;
            }
            if (bundle.getString("src") == null && bundle.getString("title") != null && bundle.getString("title").equalsIgnoreCase("Images")) {
                return;
            }
            if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE && bundle.getString("title") == null && bundle.getString("url") == null) {
                return;
            }

            String url = bundle.getString("url");
            // Uses the link URL as the header, falling back to the image source.
            menu.setHeaderTitle(url != null ? url : bundle.getString("src"));
            addMenu(bundle, menu, result.getType(), handler);
        }
    }

    /**
     * Fades the tab button once over one second; returns if that view has not been assigned.
     */
    private void blinkAnimation() {
        if (tabActionView == null) {
            return;
        }
        Animation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(1000);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(0);
        mAnimation.setRepeatMode(Animation.REVERSE);
        tabActionView.startAnimation(mAnimation);
    }

    /**
     * Saves an image given as a data URI into .Downloads under a name from
     * Utils.getMediaExtension, with a notification showing progress, failure or completion, then
     * has the file indexed by the media scanner.
     */
    private void writeToFile(String data) {
        if (pbcNotificationManager == null)
            pbcNotificationManager = new PBCNotificationManager(this);
        Toast.makeText(this, getString(R.string.downloadingfiles), Toast.LENGTH_SHORT).show();
        String fileName = Utils.getMediaExtension(MediaType.IMAGE);
        File imageFile = new File(getExternalFilesDir(".Downloads").getAbsolutePath()
                + "/" + fileName);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7 and later the file is exposed through the app's FileProvider authority
            // so the notification can open it.
            imageUri = FileProvider.getUriForFile(this, "com.dalsafen.cleaner.provider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        pbcNotificationManager.showNotification(fileName, getString(R.string.downloadingfiles), imageUri);
        try (OutputStream os = new FileOutputStream(imageFile)) {
            // Drops everything up to and including the first comma, so for data:image/png;base64,
            // followed by encoded bytes only the encoded part is decoded.
            String imageDataBytes = data.substring(data.indexOf(",") + 1);
            InputStream stream = new ByteArrayInputStream(Base64.decode(imageDataBytes, Base64.DEFAULT));
            // Copies the decoded bytes through a 4 KB buffer; try-with-resources closes the output
            // file even when writing fails.
            byte[] b = new byte[1024 * 4];
            int read;
            while ((read = stream.read(b)) != -1) {
                os.write(b, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            pbcNotificationManager.showNotification(fileName, getString(R.string.downloadfailed), imageUri);
            Toast.makeText(this, getString(R.string.downloadfailed), Toast.LENGTH_SHORT).show();
            return;
        }
        pbcNotificationManager.showNotification(fileName, getString(R.string.download_completed), imageUri);
        Toast.makeText(this, getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
        MediaScannerConnection.scanFile(BrowserActivity.this, new String[]{imageFile.getAbsolutePath()}, null, null);
    }

    /**
     * Adds items for the link parts that exist: link items need a url, copy text needs a title,
     * download needs a src. The share item takes order 4 when copy text sits at 3, else it takes
     * 3.
     */
    private void addMenu(Bundle bundle, Menu menu, int type, MenuItem.OnMenuItemClickListener handler) {
        if (bundle.getString("url") != null) {
            menu.add(0, openinnewtab, 0, getString(R.string.openinnewtab)).setOnMenuItemClickListener(handler);
            menu.add(0, opeInBackgroundTab, 1, getString(R.string.openinbackgroundtab)).setOnMenuItemClickListener(handler);
            menu.add(0, copylinkaddress, 2, getString(R.string.copyLinkAddress)).setOnMenuItemClickListener(handler);
            menu.add(0, shareLink, bundle.getString("title") != null ? 4 : 3, getString(R.string.sharelink)).setOnMenuItemClickListener(handler);
        }
        if (bundle.getString("title") != null) {
            menu.add(0, copylinktext, 3, getString(R.string.copyLinktext)).setOnMenuItemClickListener(handler);
        }
        if (bundle.getString("src") != null) {
            menu.add(0, downloadimg, 5, getString(R.string.downloadimg)).setOnMenuItemClickListener(handler);
        }
    }

    private String getDomainFirstChar(String url) {
        URL Url = null;
        String hostname = null;
        try {
            Url = new URL(url);
            hostname = Url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (hostname.startsWith("www")) {
            hostname = hostname.substring(4);
        }
        return hostname != null && !TextUtils.isEmpty(hostname) ? String.valueOf(hostname.charAt(0)).toUpperCase() : "";
    }


    /**
     * Initial scale for desktop mode, a tenth of the screen width in pixels: a 1080-pixel-wide
     * screen gives 108.
     */
    private int getScale() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / 10;
    }

    /**
     * Creates or reuses the tab for a key, gives it a fresh WebView and shows it. A null key gets
     * a new number from getRandomNumber. Failures are logged and whatever the map holds for the
     * key is returned, possibly null.
     */
    private WebPage createWebPage(String url, final boolean isBackground) {
        String key = url;
        try {
            WebPage webPage = null;
            if (key == null) {
                key = getRandomNumber();
            }
            if (getTab(key) == null) {
                webPage = addTab(key);
            } else {
                webPage = getTab(key);
            }
            customPopupMenu.updateDesktopSite(!webPage.isMobileSite());
            // A fresh WebView replaces any previous one, so reusing an existing key also drops
            // that tab's loaded page.
            webPage.setWebView(getWebView());
            addTab(key);
            // A background tab is not attached here; only its URL and title are filled in, and
            // Current_WebPAge_Key stays on the visible tab.
            addPageToView(key, false, isBackground);
            setTabCountText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getTab(key);
    }

    /**
     * Slides the tab counter in from 20 pixels to the left and sets its text when the animation
     * starts, so the new count appears with the motion. Does nothing before createToolbar has
     * found the view.
     */
    private void setTabCountText() {
        if (null != tab_count) {
            Animation a = new TranslateAnimation(-20, 0, 0, 0);
            a.setDuration(500);
            a.setRepeatCount(0);
            tab_count.startAnimation(a);
            tab_count.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tab_count.setText(Integer.toString(tabInfos.size()));
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        customPopupMenu.updateDefaultBrowser(Utils.isDefaultBrowser(this));
        adblock.setImageResource(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(isAdBlocked, false) ? R.drawable.no_ads : R.drawable.ads);
        updateAddBookmark(!isNewTab());
        Utils.askSetDefaultPermission(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Deletes all WebView web storage each time the activity stops.
        clearSearchHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the download receiver stops receiving once the
        // activity is destroyed.
        unregisterReceiver(mDownloadCompleteListener);
    }

    /**
     * Clears every origin's web storage through WebStorage; failures are only logged.
     */
    void clearSearchHistory() {
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            dismissSecureInfoDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the clear and voice buttons as the search text changes.
     */
    class TextChange implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() > 0) {
                close.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.GONE);
            } else {
                close.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Treats null and empty strings as numeric and otherwise accepts anything Double.parseDouble
     * parses; tab labelling uses it to recognise auto-numbered keys such as "3".
     */
    boolean isNumeric(String str) {
        if (null == str || TextUtils.isEmpty(str)) {
            return true;
        }
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Only hides the keyboard when the search panel is visible; callers hide the panel themselves.
     */
    private void closeSearch() {
        if (search_layout.getVisibility() == View.VISIBLE) {
            Utils.hideKeyboard(getCurrentFocus());
        }
    }

    /**
     * One card in the tab picker: thumbnail, tab key, label text and favicon, copied out of the
     * WebPage when the picker is built.
     */
    class TabContent {
        Drawable drawable;
        String key;
        String DisplayText;
        Bitmap FavIcon;
    }

    /**
     * Shows the tab with the given key. isMidWay only copies the long-pressed link's URL and title
     * into a background tab. Re-selecting the current tab refreshes its toolbar state. Any other
     * key pauses the old WebView, attaches the new one, and lets setWeb_title make it current.
     */
    private void addPageToView(String key, boolean isSubview, boolean isMidWay) {

        if (isMidWay) {
            final WebPage page = getTab(key);
            if (null != page) {
                // Only the URL is required; the title is copied only when present.
                if (bundle != null && bundle.getString("url") != null) {
                    page.setUrl(bundle.getString("url"));
                    if (bundle.getString("title") != null) {
                        page.setTitle(bundle.getString("title"));
                    }

                }
            }
        } else {
            closeSearch();
            // Same tab as current and not a subview: the WebView stays attached, only the title,
            // bookmark state, buttons and progress are refreshed.
            if (!TextUtils.isEmpty(Current_WebPAge_Key) && key.equals(Current_WebPAge_Key) && !isSubview) {

                final WebPage webPage = getTab(Current_WebPAge_Key);
                if (webPage == null || webPage.getWebView() == null) {
                    return;
                }
                String temp = webPage.getUrl() != null && !TextUtils.isEmpty(webPage.getUrl()) ? webPage.getUrl() : webPage.getTab_text();

                web_title.setText(Html.fromHtml(temp));
                boolean isNewTab = temp.equals(getResources().getString(R.string.new_tab_title));
                customPopupMenu.updateAddBookmark(!isNewTab);
                updateAddBookmark(!isNewTab);
                updateHeaderView(webPage);
                progressBar.setVisibility(!isNewTab && webPage.getProgress() > 0 && webPage.getProgress() < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(webPage.getProgress());
                // A non-blank page with progress below 100 is reloaded so a load stopped by the
                // picker continues.
                if (!isNewTab && webPage.getWebView() != null && webPage.getProgress() < 100) {
                    webPage.getWebView().reload();
                }
            } else {
                // Must run before setWeb_title changes the key, since it pauses the WebView of the
                // tab that is still current.
                updateWebView();
                WebPage temp = getTab(key);
                viewGroup.removeAllViews();
                if (null != temp && temp.getWebView() != null) {
                    WebView w = temp.getWebView();
                    w.onResume();
                    try {
                        if (isSubview) {
                            // Detaches the WebView from an old parent first, since a view with a
                            // parent cannot be added to another.
                            if (w.getParent() != null) {
                                ((ViewGroup) w.getParent()).removeView(w);
                            }
                        }
                        viewGroup.addView(temp.getWebView());
                        temp.getWebView().setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Touches on the page close the certificate panel and are consumed
                                // only when it was open.
                                return dismissSecureInfoDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (temp.getUrl() != null && !TextUtils.isEmpty(temp.getUrl())) {

                        String existingUrl = temp.getUrl().toLowerCase();
                        // A tab whose WebView has not loaded yet, such as a background tab, loads
                        // its stored URL now, unless it is a file: URL or ends in .apk.
                        if (null == temp.getWebView().getUrl() && !existingUrl.startsWith("file:") && !existingUrl.endsWith(".apk")) {
                            loadWebView(temp.getUrl(), temp);
                        }
                    }
                    if (isSubview) {
                        autocomplete_textview.setText(temp.getUrl().startsWith("file:") ? "" : temp.getUrl());
                    }

                }
                setWeb_title(key);
            }
        }
    }

    /**
     * Pauses the current tab's WebView, closes any alert dialog and clears find-in-page highlights
     * before another tab is shown.
     */
    private void updateWebView() {
        WebPage page = getTab(Current_WebPAge_Key);
        if (page != null) {
            if (page.getWebView() != null) {
                page.getWebView().onPause();
            }
        }
        dismissAlertDialog();
        clear();
    }

    private void clear() {
        WebPage page = getTab(Current_WebPAge_Key);
        if (page != null) {
            if (page.getWebView() != null) {
                page.getWebView().clearMatches();
            }
        }
    }

    /**
     * Inserts a blank WebPage labelled with the new-tab title only when the key is absent, so
     * calling it twice is harmless, and returns the map entry.
     */
    private WebPage addTab(String key) {
        if (!tabInfos.containsKey(key)) {
            WebPage webPage = new WebPage();
            webPage.setTab_text(getString(R.string.new_tab_title));
            webPage.setKey(key);
            tabInfos.put(key, webPage);
        }
        return tabInfos.get(key);
    }

    /**
     * Null-safe lookup: a null key gives null instead of a map call.
     */
    private WebPage getTab(String key) {
        WebPage page = null;
        if (key != null) {
            page = tabInfos.get(key);
        }
        return page;
    }

    @Override
    public void onBackPressed() {
        if (dismissSecureInfoDialog())
            return;

        if (autocomplete_textview.isFocused()) {
            Utils.hideKeyboard(getCurrentFocus());
            autocomplete_textview.clearFocus();
            return;
        }

        if (search_layout.getVisibility() == View.VISIBLE) {
            closeSearch();
            search_layout.setVisibility(View.GONE);
            onUrlClick(false);
        } else {
            WebPage currentWebPage = getTab(Current_WebPAge_Key);
            // History navigation needs a stored URL on the tab as well as WebView history.
            if (currentWebPage != null && currentWebPage.getWebView() != null && currentWebPage.getWebView().canGoBack()
                    && currentWebPage.getUrl() != null) {
                canBack = false;
                currentWebPage.getWebView().goBack();
            } else {
                if (canBack)
                    finish();
                else {
                    canBack = true;
                    Toast.makeText(this, getResources().getString(R.string.exit_browser_warn), Toast.LENGTH_SHORT).show();
                    // Disarms the exit after two seconds, so a later single press shows the
                    // warning again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canBack = false;
                        }
                    }, 2000);
                }
            }

        }
    }

    /**
     * Submits the search field: hides the history list and keyboard, stores the trimmed text as
     * the tab's URL, tab text and title, then loads it. Empty text loads nothing.
     */
    private void performSearch() {
        try {
            if (history_layout.getVisibility() == View.VISIBLE) {
                history_layout.setVisibility(View.GONE);
            }
            if (getCurrentFocus() != null) {
                Utils.hideKeyboard(getCurrentFocus());
            }
            String url = autocomplete_textview.getText().toString().trim();
            onUrlClick(false);
            WebPage currentWebPage = getTab(Current_WebPAge_Key);
            if (null != currentWebPage && !TextUtils.isEmpty(url)) {
                currentWebPage.setUrl(url);
                currentWebPage.setTab_text(url);
                currentWebPage.setTitle(url);
            }
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.downloadsMenuItem:
                startActivity(new Intent(this, DownloadsActivity.class));
                break;
            case R.id.audioIcon:
                recordAudio();
                break;
            case R.id.web_title:
                onUrlClick(true);
                break;
            case R.id.close:
                autocomplete_textview.setText("");
                close.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.refreshMenuItem:
                reload();
                break;
            case R.id.backMenuItem:
                goBack();
                break;
            case R.id.forwardMenuItem:
                goForward();
                break;
            case R.id.bookmarksMenuItem:
                addBookMarks();
                break;
        }
    }

    /**
     * Switches the toolbar between showing the title and editing the address. With isFocused true
     * it fills the field with the page URL, stops loading, shows the panel, selects the text and
     * opens the keyboard. With false it hides the panel and keyboard.
     */
    private void onUrlClick(boolean isFocused) {
        try {
            WebPage webPage = getTab(Current_WebPAge_Key);
            String currentUrl = "";
            if (webPage != null && webPage.getWebView() != null) {
                String url = webPage.getUrl();
                // file: URLs, such as the blank page, leave the field empty; a tab whose URL is
                // null throws here, which the catch only logs.
                autocomplete_textview.setText(url.startsWith("file:") ? "" : url);
                if (isFocused) {
                    webPage.getWebView().stopLoading();
                    progressBar.setVisibility(View.GONE);
                }
                currentUrl = url;
            }
            search_layout.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            // The clear button shows only while editing a non-empty URL; the microphone shows
            // whenever the clear button is hidden.
            close.setVisibility(isFocused && !TextUtils.isEmpty(currentUrl) ? View.VISIBLE : View.GONE);
            audioIcon.setVisibility(close.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (isFocused) {
                autocomplete_textview.selectAll();
                autocomplete_textview.requestFocus();
                Utils.showKeyboard(autocomplete_textview);
            }
            if (!isFocused) {
                Utils.hideKeyboard(getCurrentFocus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the key current and refreshes every toolbar element from its WebPage: title, bookmark
     * state, nav buttons, lock icon, favicon, blank-page visibility, desktop toggle and progress.
     * It returns early, leaving the key changed, when the tab does not exist.
     */
    public void setWeb_title(final String key) {
        try {
            Current_WebPAge_Key = key;
            WebPage webPage = getTab(key);
            if (null == webPage)
                return;
            String temp = webPage.getUrl() != null && !TextUtils.isEmpty(webPage.getUrl()) ? webPage.getUrl() : webPage.getTab_text();
            web_title.setText(Html.fromHtml(temp));
            boolean isNewTab = temp.equals(getResources().getString(R.string.new_tab_title));
            customPopupMenu.updateAddBookmark(!isNewTab);
            updateAddBookmark(!isNewTab);
            updateHeaderView(webPage);
            // The lock shows only for non-blank tabs whose last finished page was https, as
            // recorded in onPageFinished.
            lockIcon.setVisibility(!isNewTab && webPage.isHttp ? View.VISIBLE : View.GONE);
            favicon.setVisibility(isNewTab ? View.GONE : View.VISIBLE);
            blankPageLayout.setVisibility(isNewTab ? View.VISIBLE : View.GONE);
            customPopupMenu.updateDesktopSite(!webPage.isMobileSite());
            progressBar.setVisibility(!isNewTab && webPage.getProgress() > 0 && webPage.getProgress() < 100 ? View.VISIBLE : View.GONE);
            progressBar.setProgress(webPage.getProgress());
            if (!isNewTab && webPage.getWebView() != null && webPage.getProgress() < 100) {
                webPage.getWebView().reload();
            }
            WebView webView = webPage.getWebView();
            // No WebView or no favicon yet hides the favicon view.
            if (null == webView || null == webView.getFavicon()) {
                favicon.setVisibility(View.GONE);
                return;
            }
            Bitmap favIcon = webView.getFavicon();
            favicon.setImageBitmap(favIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores a page title on the tab chosen by the current key.
     */
    private void updateTitle(String title) {
        WebPage currentWebPage = getTab(Current_WebPAge_Key);
        if (currentWebPage != null) {
            currentWebPage.setTitle(title);
        }
    }


    /**
     * Adds a newly received favicon to a stored bookmark matching the page. Only a bookmark that
     * has no icon yet is replaced; the list is then saved and listeners are told through a local
     * broadcast.
     */
    private void updateBookMarkIcon(final WebView webView, final Bitmap icon) {
        final List<BookMarks> fullList = Utils.getSerializedObjectfromSdcard(this, "BOOK_MARKS_SERIALIZE_FILE");
        final String domain = Utils.getDomain(webView.getUrl());
        if (TextUtils.isEmpty(domain))
            return;
        byte[] tempIcon = null;
        if (null != icon) {
            tempIcon = Utils.getBase64(icon);
        }
        final BookMarks bookMarks = new BookMarks(webView.getTitle(), domain, webView.getUrl(), tempIcon);
        // Matching uses BookMarks equality against a copy built from the WebView's current title,
        // domain and URL.
        int index = fullList.indexOf(bookMarks);
        if (index != -1) {
            if (fullList.get(index).getIcon() == null) {
                fullList.set(index, bookMarks);
                try {
                    Utils.saveSerializedObject(this, "BOOK_MARKS_SERIALIZE_FILE", fullList);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_ICON_RECEIVED"));
            }
        }
    }

    /**
     * Chrome client shared by every tab's WebView; it reports file choosing, geolocation, new
     * windows, dialogs, permissions, icons, progress, titles and fullscreen video back to the
     * activity.
     */
    class BrowserChromeClient extends WebChromeClient {
        private View mCustomView;
        private int mOriginalSystemUiVisibility;
        private int mOriginalOrientation;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A still-pending chooser is answered with null before a new one starts, since each
            // callback must get exactly one answer.
            if (BrowserActivity.this.filePathCallback != null) {
                BrowserActivity.this.filePathCallback.onReceiveValue(null);
            }
            BrowserActivity.this.filePathCallback = filePathCallback;
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only image content is offered; the result comes back in onActivityResult under
                // FILE_CALLBACK_REQUEST_CODE.
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CALLBACK_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                BrowserActivity.this.filePathCallback = null;
                return false;
            }
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
            View vx = getLayoutInflater().inflate(isPotrait() ? R.layout.browser_location_notification : R.layout.browser_location_notification_land, null);
            final CheckBox remeber_selection = (CheckBox) vx.findViewById(R.id.remeber_selection);
            TextView txt_title = (TextView) vx.findViewById(R.id.txt_title);
            txt_title.setText(Html.fromHtml(origin + " " + getString(R.string.location_access_permission)));
            ((TextView) vx.findViewById(R.id.allow)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(BrowserActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        BrowserActivity.this.callback = callback;
                        BrowserActivity.this.orgin = origin;
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
                        return;
                    }
                    // When already permitted, the remember checkbox decides whether the WebView
                    // keeps the grant for this origin.
                    callback.invoke(origin, true, remeber_selection.isChecked());
                }
            });
            ((TextView) vx.findViewById(R.id.block)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, false);
                    dismissAlertDialog();
                }
            });
            builder.setView(vx);
            alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.show();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            PreviousWebPage = getTab(Current_WebPAge_Key);
            WebPage webPage = createWebPage(null, false);
            if (webPage != null && webPage.getWebView() != null) {
                WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
                webViewTransport.setWebView(webPage.getWebView());
                resultMsg.sendToTarget();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(BrowserActivity.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(BrowserActivity.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .create()
                    .show();
            return true;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            new AlertDialog.Builder(BrowserActivity.this)
                    .setMessage(request.getOrigin() + " wants to use " + TextUtils.join(", ", request.getResources()))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            request.grant(request.getResources());
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            request.deny();
                        }
                    })
                    .create()
                    .show();
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            getCurrentWebPage().setFavIcon(icon);
            favicon.setVisibility(isStopped ? View.GONE : View.VISIBLE);
            favicon.setImageBitmap(icon);
            updateBookMarkIcon(view, icon);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (isStopped)
                return;
            WebPage currentWebPage = getCurrentWebPage();
            if (currentWebPage != null) {
                currentWebPage.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(currentWebPage.getProgress());
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String text) {
            super.onReceivedTitle(view, text);
            updateAddBookmark(!isNewTab());
            updateTitle(text);
            updateSearch(view.getUrl());
            addHistory(view.getUrl());
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * Finds the tab whose WebView is attached to the host container, comparing views by identity;
     * this can differ from the tab found by the current key while a background tab is being
     * created.
     */
    private WebPage getCurrentWebPage() {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            WebView child = (WebView) viewGroup.getChildAt(i);
            for (String key : tabInfos.keySet()) {
                if (child != null) {
                    WebPage webPage = tabInfos.get(key);
                    if (webPage.getWebView() != null && child == webPage.getWebView()) {
                        return webPage;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs JavaScript in the attached tab through a javascript: URL.
     */
    private void runScript(String script) {
        if (getCurrentWebPage() != null) {
            WebView webView = getCurrentWebPage().getWebView();
            if (null != webView) {
                webView.loadUrl("javascript:" + script);
            }
        }

    }

    public void showForceUpdateDialog() {

        if (isFinishing())
            return;

        android.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new android.app.AlertDialog.Builder(this, R.style.yourDialog);
        }

        builder.setTitle(getString(R.string.youAreNotUpdatedTitle));
        builder.setMessage(getString(R.string.youAreNotUpdatedMessage));
        builder.setIcon(R.drawable.app_icon);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.update_version, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    Elements elements = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                    newVersion = elements.first().ownText();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return newVersion;

        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (isFinishing())
                return;

            if (onlineVersion != null && !onlineVersion.isEmpty()) {

                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String versionCodeName = info.versionName.replace(".", "");
                String onlineVersionCodeName = onlineVersion.replace(".", "");
                if (Float.valueOf(versionCodeName) < Float.valueOf(onlineVersionCodeName)) {
                    showForceUpdateDialog();
                }
            }
        }
    }


    /**
     * Request code for the page's file chooser, matched in onActivityResult.
     */
    final static int FILE_CALLBACK_REQUEST_CODE = 1000;

    class BroserWebViewClient extends WebViewClient {

        private boolean isPageStarted = false;

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (!PreferenceManager.getDefaultSharedPreferences(BrowserActivity.this).getBoolean(isAdBlocked, false))
                return super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();
            boolean ad;
            if (!loadedUrls.containsKey(url)) {
                ad = AdBlocker.isAd(url);
                loadedUrls.put(url, ad);
            } else {
                ad = loadedUrls.get(url);
            }
            return ad ? AdBlocker.createEmptyResource() :
                    super.shouldInterceptRequest(view, request);
        }

        /**
         * Concurrent map because requests can be intercepted on several threads at once; each
         * client instance, that is each tab, has its own cache.
         */
        private Map<String, Boolean> loadedUrls = new ConcurrentHashMap<>();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading Uri string =" + url);
            // Phone links open the dialer with the number filled in; the WebView does not load
            // them.
            if (url.toLowerCase().startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if (url.startsWith("intent://")) {
                try {
                    Intent intentnew = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    final Uri data = intentnew.getData();
                    if (data != null) {
                        new AlertDialog.Builder(BrowserActivity.this)
                                .setTitle(getString(R.string.leavebrowser))
                                .setMessage(getString(R.string.leave_msg))
                                .setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Leave closes the current tab and returns to the tab that
                                        // opened it, if known, then opens the link outside;
                                        // PreviousWebPage is cleared first so the dismiss listener
                                        // does not reload it.
                                        WebPage page = PreviousWebPage;
                                        PreviousWebPage = null;
                                        dialog.dismiss();
                                        if (page != null) {
                                            try {
                                                tabInfos.remove(Current_WebPAge_Key);
                                                addPageToView(page.getKey(), false, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            setTabCountText();
                                        }
                                        startActivity(new Intent(Intent.ACTION_VIEW, data));
                                    }
                                })
                                .setNegativeButton(getString(R.string.stay), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Runs on every dismissal; after Stay or a cancel it
                                        // reloads the opener's URL into the current tab, and
                                        // onPageFinished clears PreviousWebPage and isStay
                                        // afterwards.
                                        if (null != PreviousWebPage && null != PreviousWebPage.getWebView() && null != PreviousWebPage.getWebView().getUrl()) {
                                            isStay = true;
                                            loadUrl(PreviousWebPage.getWebView().getUrl(), true);
                                        }
                                    }
                                })
                                .setCancelable(true)
                                .create()
                                .show();
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }


        @Override
        public final void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
            Utils.showAlert(BrowserActivity.this, -1, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resend.sendToTarget();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dontResend.sendToTarget();
                }
            }, null, null, getString(R.string.submit_form_data_confirmation), getResources().getString(R.string.yes), getResources().getString(R.string.no));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    handler.proceed();
                }
            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    handler.cancel();
                }
            };
            Utils.showAlert(BrowserActivity.this, R.drawable.home_icon_browser, false, null, cancelListener, okListener, getString(R.string.ssl_error_title), getString(R.string.app_name) + " is unable to verify the identity " + error.getUrl() + " which could put your confidential information at risk. Do you want to continue anyway?", null, getString(R.string.cancel), getString(R.string.continue_txt));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            updateFavIcon(url);
            updateHeaderView(getCurrentWebPage());
            lockIcon.setVisibility(View.GONE);
            isPageStarted = true;
            isStopped = false;
            updateSearch(url);
        }

        private void updateFavIcon(String url) {
            getCurrentWebPage().setFavIcon(null);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateHeaderView(getCurrentWebPage());
            customPopupMenu.updateAddBookmark(true);
            updateAddBookmark(true);
            updateTitle(view.getTitle());
            updateSecureIcon(url);
            // Kept for the certificate panel, which shows this URL.
            Url = url;
            boolean isHttp = URLUtil.isHttpsUrl(url);
            WebPage currentWebPage = getTab(Current_WebPAge_Key);
            if (currentWebPage != null) {
                currentWebPage.isHttp = isHttp;
            }
            sslCertificate = isHttp ? view.getCertificate() : null;
            boolean isNewTab = isNewTab();
            // Real pages hide the blank-page illustration; blank tabs keep it.
            if (!isNewTab)
                blankPageLayout.setVisibility(View.GONE);
            if (isPageStarted) {
                isPageStarted = false;
            }

            if (null != PreviousWebPage && isStay) {
                PreviousWebPage = null;
                isStay = false;
            }
        }

        private void updateSecureIcon(String url) {
            lockIcon.setVisibility(!isStopped && URLUtil.isHttpsUrl(url) ? View.VISIBLE : View.GONE);
        }

    }

    private void addHistory(String url) {
    }

    /**
     * List adapter over the search history. The constructor stores the same list object for both
     * the full and filtered views, and the filter then replaces the filtered view with a new list.
     */
    public class SearchHistoryAdapter extends BaseAdapter implements Filterable {

        private List<String> original = null;
        private List<String> tempFiltered = null;
        private ItemFilter mFilter = new ItemFilter();
        private Context context;
        private LayoutInflater layoutInflater;
        OnSearchItemClickListener onSearchItemClickListener;

        public SearchHistoryAdapter(Context context, List<String> original, OnSearchItemClickListener
                onSearchItemClickListener) {
            this.context = context;
            this.original = original;
            this.tempFiltered = original;
            this.onSearchItemClickListener = onSearchItemClickListener;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();

                    convertView = layoutInflater.inflate(isPotrait() ? R.layout.search_history_item : R.layout.search_history_item_land, null);
                    holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
                    holder.nm = (TextView) convertView.findViewById(R.id.nm);
                    holder.view = convertView.findViewById(R.id.view);
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();

                }
                holder.nm.setGravity(Gravity.CENTER_VERTICAL);
                holder.parent.setTag(position);
                // The divider is hidden on the last row only.
                if (position == tempFiltered.size() - 1) {
                    holder.view.setVisibility(View.GONE);
                } else {
                    holder.view.setVisibility(View.VISIBLE);
                }
                holder.nm.setText(tempFiltered.get(position));
                holder.parent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row position is read back from the tag, so reused rows report their
                        // current position.
                        onSearchItemClickListener.onItemClick(tempFiltered.get((Integer) v.getTag()));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return tempFiltered.size();
        }

        @Override
        public String getItem(int position) {
            return tempFiltered.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {

            return mFilter;
        }

        class ViewHolder {
            TextView nm;
            RelativeLayout parent;
            View view;
        }

        private class ItemFilter extends Filter {
            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();
                final List<String> list = original;
                int count = list.size();

                final ArrayList<String> nlist = new ArrayList<>(count);
                String filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(filterableString);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                tempFiltered = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Target for the requestFocusNodeHref message; the activity reads the link data straight from
     * the message after that call.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            msg.setData(bd);
        }
    }

    /**
     * This interface can be used to communicate back results to activities
     */
    interface OnResultListener {
        /**
         * This method is called when operation is successful
         */
        void onSuccess();

        /**
         * This method is called when operation failed with some error message
         *
         * @param error : error message
         */
        void onError(String error);
    }

    /**
     * Finds a download's MIME type when the WebView gave none: connects to the URL with
     * three-second timeouts and reads the Content-Type header, falling back to guessing from the
     * URL's file name. The result is passed on the main thread.
     */
    class MiMeTypeAsync extends AsyncTask<Void, Void, String> {
        String url;
        OnMimeTypeReceiveListener mimeTypeReceiveListener;

        MiMeTypeAsync(String url, OnMimeTypeReceiveListener mimeTypeReceiveListener) {
            this.url = url;
            this.mimeTypeReceiveListener = mimeTypeReceiveListener;
        }

        @Override
        protected String doInBackground(Void... params) {
            String type = null;
            try {
                try {
                    URL urlx = new URL(url);
                    URLConnection connection = urlx.openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    type = connection.getContentType();
                    Log.e("mimeType type", "mimeType from content-type " + type);
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable e) {
                throw e;
            } finally {
                // Guessing from the name covers failed connections and missing headers; it can
                // still be null, and the listener receives null then.
                if (null == type) {
                    try {
                        type = URLConnection.guessContentTypeFromName(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("mimeType guessed", "mimeType guessed from url " + type);
                }
            }
            return type;
        }

        @Override
        protected void onPostExecute(String mimeType) {
            super.onPostExecute(mimeType);
            mimeTypeReceiveListener.onMimeReceived(mimeType);
        }
    }

    /**
     * True while a tutorial replay runs, so another start request is ignored until the last step
     * or Skip clears it.
     */
    private boolean isSettingShown = false;

    /**
     * Starts the eight-step feature tour. From onCreate (ignore false) it runs only if never
     * shown; from the menu (ignore true) it replays only after the first showing, resetting the
     * library's single-use record first.
     */
    void createShowCaseView(final boolean ignore) {
        if (isSettingShown)
            return;
        if (ignore) {
            if (!Preferences.isShowCaseShown()) {
                return;
            }
            MaterialShowcaseView.resetSingleUse(this, PBC_Tutorial_ShowCase);
            Preferences.setShowCaseShown(true);
            isSettingShown = true;
        } else {
            if (Preferences.isShowCaseShown()) {
                return;
            }
        }
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(300);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, PBC_Tutorial_ShowCase);
        sequence.setConfig(config);
        final int count = addShowCase(sequence);
        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                // The flag is set when the last step is dismissed, so an interrupted first tour
                // shows again next launch.
                if (count - 1 == position) {
                    Preferences.setShowCaseShown(true);
                    isSettingShown = false;
                }
            }
        });
        sequence.start();
    }

    /**
     * Adds one showcase step per target, each with its own tooltip and Skip and Next buttons, and
     * returns the step count the dismissal check uses.
     */
    private int addShowCase(MaterialShowcaseSequence sequence) {
        List<ShowCaseView> showCaseView = getShowCaseView();
        for (ShowCaseView showCase : showCaseView) {
            View tooltipView = getLayoutInflater().inflate(R.layout.tooltip_customview, null);
            TextView title = (TextView) tooltipView.findViewById(R.id.title);
            TextView des = (TextView) tooltipView.findViewById(R.id.des);
            TextView skip = (TextView) tooltipView.findViewById(R.id.skip);
            TextView next = (TextView) tooltipView.findViewById(R.id.next);
            ShowcaseTooltip build = ShowcaseTooltip.build(this).corner(30).
                    customView(tooltipView);
            title.setText(showCase.getTitle());
            des.setText(showCase.getMessage());
            MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(this)
                    .setTarget(showCase.getView())
                    .setDismissOnTargetTouch(true)
                    .setToolTip(build)
                    .withCircleShape()
                    .useFadeAnimation().setMaskColour(getResources().getColor(R.color.tooltip_mask)).build();
            skip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip ends the whole tour and marks it shown; Next only hides the current
                    // step so the sequence moves on.
                    showcaseView.skip();
                    Preferences.setShowCaseShown(true);
                    isSettingShown = false;
                }
            });
            next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showcaseView.hide();
                }
            });
            sequence.addSequenceItem(showcaseView);
        }
        return showCaseView.size();
    }

    /**
     * Tour targets in display order: back, forward, refresh, bookmark, downloads, tab counter, ad
     * blocker and the three-dot menu.
     */
    private List<ShowCaseView> getShowCaseView() {
        List<ShowCaseView> showCaseViews = new ArrayList<>(8);
        showCaseViews.add(new ShowCaseView(getString(R.string.back_tool_title), getString(R.string.back_tool_des), backMenuItem));
        showCaseViews.add(new ShowCaseView(getString(R.string.forward_tool_title), getString(R.string.forward_tool_des), forwardMenuItem));
        showCaseViews.add(new ShowCaseView(getString(R.string.refresh_tool_title), getString(R.string.refresh_tool_des), refreshMenuItem));
        showCaseViews.add(new ShowCaseView(getString(R.string.bookmark_tool_title), getString(R.string.bookmark_tool_des), bookmarksMenuItem));
        showCaseViews.add(new ShowCaseView(getString(R.string.download_tool_title), getString(R.string.download_tool_des), downloadsMenuItem));
        showCaseViews.add(new ShowCaseView(getString(R.string.recent_webpage_tool_title), getString(R.string.recent_webpage_tool_des), tab));
        showCaseViews.add(new ShowCaseView(getString(R.string.ad_block_tool_title), getString(R.string.ad_block_tool_des), adblock));
        showCaseViews.add(new ShowCaseView(getString(R.string.more_opt_tool_title), getString(R.string.more_opt_tool_des), threedot));
        return showCaseViews;
    }

    /**
     * Picker adapter over tabContents; clicking a card selects that tab and closes the picker, and
     * the close button removes the tab and refreshes the picker's count badge.
     */
    public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.TestViewHolder> {
        TextView NoOftabs;


        TabsAdapter(TextView noOftabs) {
            this.NoOftabs = noOftabs;
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(isPotrait() ? R.layout.browser_tab_item : R.layout.browser_tab_item_land, parent, false);
            return new TestViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final TestViewHolder holder, final int position) {
            holder.url_text.setText(tabContents.get(position).DisplayText);
            if (null != tabContents.get(position).drawable) {
                holder.img.setImageDrawable(tabContents.get(position).drawable);
            } else {
                // Cards without a thumbnail get a white background.
                holder.img.setBackgroundColor(getResources().getColor(R.color.white));
            }
            Log.d(getClass().getSimpleName(), "position:" + position);
            if (null != tabContents.get(position).FavIcon) {
                holder.favIcon.setImageBitmap(tabContents.get(position).FavIcon);
            } else {
                holder.favIcon.setImageResource(R.drawable.defualt_tab);
            }
            holder.close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // removeTab sets tab_pos again itself, so this decrement only matters when
                        // removal fails.
                        tab_pos--;
                        removeTab(position);
                        if (NoOftabs != null)
                            NoOftabs.setText(Integer.toString(tabInfos.size()));
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.rl_header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the bound position, so selection is right as long as the list has not
                    // changed since binding; closing a tab rebinds everything via
                    // notifyDataSetChanged.
                    tab_pos = position;
                    dismissDialog();
                    addPageToView(tabContents.get(position).key, false, false);
                }
            });
            holder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.rl_header.performClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabContents.size();
        }

        public void remove(int position) {
        }

        class TestViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_header;
            private TextView url_text;
            private ImageView img, favIcon, close;


            TestViewHolder(View itemView) {
                super(itemView);
                rl_header = (RelativeLayout) itemView.findViewById(R.id.rl_header);
                url_text = (TextView) itemView.findViewById(R.id.url_text);
                img = (ImageView) itemView.findViewById(R.id.img);
                favIcon = (ImageView) itemView.findViewById(R.id.favIcon);
                close = (ImageView) itemView.findViewById(R.id.close);


            }


        }
    }

    private void updateSearch(String url) {
        history_layout.setVisibility(View.GONE);
        closeSearch();
        if (null != url) {
            WebPage currentWebPage = getCurrentWebPage();
            if (currentWebPage != null) {
                currentWebPage.setUrl(url);
                currentWebPage.setTab_text(url);

                if (url.startsWith("file://")) {
                    web_title.setText(getString(R.string.new_tab_title));
                } else {
                    web_title.setText(Html.fromHtml(currentWebPage.getTab_text()));
                }
            }
        }
    }


    ValueCallback<Uri[]> filePathCallback;


    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }
    }


    /**
     * Blank tabs disable back, refresh and forward; other tabs enable refresh and take back and
     * forward from the WebView's history.
     */
    public void updateHeaderView(WebPage webPage) {
        if (null != webPage) {
            String temp = webPage.getUrl() != null && !TextUtils.isEmpty(webPage.getUrl()) ? webPage.getUrl() : webPage.getTab_text();
            if (temp.equals(getResources().getString(R.string.new_tab_title))) {
                setEnable(false, backMenuItem);
                setEnable(false, refreshMenuItem);
                setEnable(false, forwardMenuItem);
            } else {
                setEnable(true, refreshMenuItem);
                if (null != webPage.getWebView()) {
                    setEnable(webPage.getWebView().canGoBack(), backMenuItem);
                    setEnable(webPage.getWebView().canGoForward(), forwardMenuItem);
                }
            }
        }
    }

    /**
     * Disabled views are drawn at half opacity.
     */
    public void setEnable(boolean enable, View view) {
        view.setEnabled(enable);
        view.setAlpha(enable ? 1 : .5f);
    }


    /**
     * Enables the bookmark button only for real pages and shows the filled icon when the page is
     * already in the stored list.
     */
    private void updateAddBookmark(boolean isAdd) {
        bookmarksMenuItem.setEnabled(isAdd);
        bookmarksMenuItem.setAlpha(isAdd ? 1 : .5f);
        BookMarks item = isAdd ? isBookMarkedAdded() : null;
        boolean isShown = isAdd && item != null;
        bookmarksMenuItem.setImageResource(isShown ? R.drawable.bookmarked : R.drawable.bookmark_star);
    }

    /**
     * Looks up the attached tab's URL in the stored bookmark list, using a probe that carries only
     * the URL, so the match depends on how BookMarks defines equality.
     */
    private BookMarks isBookMarkedAdded() {
        WebPage webPage = getCurrentWebPage();
        if (null != webPage && webPage.getWebView() != null) {
            final List<BookMarks> fullList = Utils.getSerializedObjectfromSdcard(this, "BOOK_MARKS_SERIALIZE_FILE");
            BookMarks bookMarks = new BookMarks(null, null, webPage.getWebView().getUrl(), null);
            int index = fullList.indexOf(bookMarks);
            if (index != -1) {
                return fullList.get(index);
            }
        }
        return null;
    }

    private void dismissAlertDialog() {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == BOOK_MARKS_RESULT) {
            createWebPage(null, false);
            loadUrl(data.getStringExtra("link"), false);
        } else if (requestCode == FILE_CALLBACK_REQUEST_CODE && filePathCallback != null && Build.VERSION.SDK_INT >= 21) {
            Uri[] results = null;
            // parseResult gives null for a cancelled chooser, which the page receives as no files;
            // the callback is then cleared so it is answered only once.
            results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (requestCode == REQUEST_RECEIVE_SPEECH_RECORD && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            autocomplete_textview.setText(result.get(0));
            performSearch();
        }
    }

    /**
     * Slides in the certificate panel for the last https page, showing its URL and the issuer's
     * organisation name. Without a stored certificate nothing happens.
     */
    private void showSecureInfoDialog() {
        if (null == sslCertificate) {
            return;
        }
        try {
            if (snakebar_like_layout.getVisibility() != View.VISIBLE) {
                View sceureDialog = getLayoutInflater().inflate(R.layout.secure_conn_dialog, null);
                snakebar_like_layout.removeView(sceureDialog);
                snakebar_like_layout.removeAllViews();
                snakebar_like_layout.addView(sceureDialog);
                snakebar_like_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.open_slide));
                snakebar_like_layout.setVisibility(View.VISIBLE);
                Spannable spannable = new SpannableString(Url);
                // Colours the first five characters green, the "https" of an https URL.
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView urlTextView = (TextView) snakebar_like_layout.findViewById(R.id.url);
                urlTextView.setText(spannable, TextView.BufferType.SPANNABLE);
                TextView issuedByText = (TextView) snakebar_like_layout.findViewById(R.id.issuedByText);
                issuedByText.setText(Html.fromHtml(getResources().getString(R.string.issuedby, sslCertificate.getIssuedBy().getOName())));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Slides the certificate panel out and returns true when it was open, so back presses and page
     * touches are consumed by closing it; its views are removed after 500 ms so the close
     * animation can play.
     */
    private boolean dismissSecureInfoDialog() {
        if (snakebar_like_layout.getVisibility() != View.VISIBLE) {
            return false;
        }
        snakebar_like_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.close_slide));
        snakebar_like_layout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                snakebar_like_layout.removeAllViews();
            }
        }, 500);
        return true;
    }


}
