/*
 * Shows the files under the app's own external files folder in a vertical list and opens a tapped
 * file in another app. Files whose path contains either of two log file names are left out. An
 * AsyncTask scans the folder at start and again whenever a local broadcast reports a finished
 * download; each scan collects into its own list and then, on the main thread, refills the shared
 * filesList that the adapter shows. A second toolbar holds a search field that appears with a
 * circular reveal on API 21 and later. Tapping an item sends a view intent, which uses a
 * FileProvider content URI on Android 7.0 and later.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.cleaner.Latest_SAC.browser.adapter.GalleryAdapter;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnDownloadItemClickListener;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.Media;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DownloadsActivity extends AppCompatActivity implements OnDownloadItemClickListener {
    private TextView nobookmarks;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private Toolbar mToolbar, searchtoolbar;
    private MenuItem action_search, item_search;
    private Menu search_menu;
    /**
     * Root of each scan; set once in onCreate before the first scan starts.
     */
    private File RootDirectory;
    /**
     * The view last animated by circleReveal; the end-of-animation listener reads it to hide the
     * view.
     */
    private View myView;
    /**
     * Each scan's result replaces this list's contents in place on the main thread, and the
     * adapter holds this same list object.
     */
    List<Media> filesList = new ArrayList<>();
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("receiver download", "download: " + intent.getAction());
            // Only this action starts a rescan, so a finished download shows up without reopening
            // the screen.
            if (intent.getAction().equals("ACTION_DOWNLOAD_COMPLETED")) {
                Log.d("receiver", "onReceive: " + intent);
                fetchMediaFiles();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarks_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        searchtoolbar = (Toolbar) findViewById(R.id.searchtoolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.downloads));
        setSearchtollbar();

        nobookmarks = (TextView) findViewById(R.id.nobookmarks);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        nobookmarks.setText(getString(R.string.no_download));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Registered here and unregistered in onDestroy, so rescans are only requested while the
        // activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("ACTION_DOWNLOAD_COMPLETED"));
        // The app-specific external files directory, which can be null when shared storage is
        // unavailable; getFiles then adds nothing and the empty label shows.
        RootDirectory = getExternalFilesDir("/");
        fetchMediaFiles();
    }

    /**
     * Each call starts a new task. If two scans overlap, each refills filesList when it finishes,
     * so the one that finishes last decides the list.
     */
    private void fetchMediaFiles() {
        MediaFilesAsync mediaFilesAsync = new MediaFilesAsync();
        mediaFilesAsync.execute();
    }

    private void getFiles(File dir) {
        getFiles(dir, filesList);
    }

    /**
     * Walks the tree depth first, adding files in the order listFiles returns them, and descends
     * into subfolders without adding entries for the folders themselves. A null dir, or a folder
     * that cannot be listed (listFiles gives null), adds nothing, so the recursion stops there.
     */
    private void getFiles(File dir, List<Media> out) {

        File listFile[] = dir != null ? dir.listFiles() : null;

        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    getFiles(listFile[i], out);
                } else {
                    // The match is a substring test on the full path, so any file whose path
                    // contains either name is skipped, wherever it sits in the tree.
                    if (listFile[i].toString().contains("Aam_log.txt") || listFile[i].toString().contains("NewDBlog.txt")) {

                    }
                    else {
                        Media mediaFile = new Media(this,listFile[i]);
                        out.add(mediaFile);
                    }
                }
            }
        }
    }



    /**
     * Called on the main thread after a scan or a delete. The first call creates the adapter over
     * filesList itself; later calls only need notifyDataSetChanged because the same list object
     * was filled in place.
     */
    private void udpateAdapter() {
        if (adapter == null) {
            adapter = new GalleryAdapter(this, filesList, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty list shows the no-downloads text and a non-empty one hides it.
        nobookmarks.setVisibility(filesList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bookmark_item, menu);
        action_search = menu.findItem(R.id.action_search);
        // The search action starts hidden, so the search toolbar only appears if this item is made
        // visible.
        action_search.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            // Circular reveal animations exist only from API 21, so older versions just show the
            // toolbar.
            if (Build.VERSION.SDK_INT >= 21) {
                circleReveal(R.id.searchtoolbar, 1, true, true);
            } else {
                searchtoolbar.setVisibility(View.VISIBLE);
            }
            // item_search is set in setSearchtollbar, which onCreate calls, so it must have run
            // before this line.
            item_search.expandActionView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the package of the first activity that resolves the intent, or null when none does.
     * onLaunch pins the intent to that package, so the first match opens the file instead of a
     * chooser.
     */
    private String launcherName(Intent intent) {
        List<ResolveInfo> launchers = getPackageManager().queryIntentActivities(intent, 0);

        return (launchers.isEmpty() || launchers.size() <= 0) ? null : launchers.get(0).activityInfo.packageName;
    }

    /**
     * Must run after searchtoolbar is looked up. It inflates the search menu, wires hide-on-back
     * and hide-on-collapse, and styles the search view; any exception is only printed, leaving the
     * search bar unwired.
     */
    public void setSearchtollbar() {
        try {
            if (searchtoolbar != null) {
                searchtoolbar.inflateMenu(R.menu.menu_search);
                search_menu = searchtoolbar.getMenu();
                searchtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            circleReveal(R.id.searchtoolbar, 1, true, false);
                        } else {
                            searchtoolbar.setVisibility(View.GONE);
                        }
                    }
                });
                item_search = search_menu.findItem(R.id.action_filter_search);
                // Collapsing the search field hides the toolbar the same way as its back button:
                // animated on API 21 and later, set to GONE before that.
                MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            circleReveal(R.id.searchtoolbar, 1, true, false);
                        } else {
                            searchtoolbar.setVisibility(View.GONE);
                        }
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;


                    }
                });
                initSearchView();
            } else {
                Log.d("toolbar", "setSearchtollbar: NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reveal circle is centred on the search action's spot, counted from the view's right
     * edge, at half the view's height, and its radius equals that x position. A missing dimension
     * resource stops it with a printed trace.
     */
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        try {
            myView = findViewById(viewID);

            int width = myView.getWidth();

            // Moves the centre left by posFromRight button widths less half a button. For example,
            // with a view width of 1080, a minimum button width of 96 and posFromRight 1, width
            // becomes 1080 - (96 - 48) = 1032; an overflow width of 72 then gives 960.
            if (posFromRight > 0)
                width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
            if (containsOverflow)
                width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

            // The x centre and the radius share this value, so with the example above the circle
            // grows from radius 0 to 960 at x 960.
            int cx = width;
            int cy = myView.getHeight() / 2;

            Animator anim;
            if (isShow)
                anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, (float) width);
            else
                anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) width, 0f);

            anim.setDuration((long) 220);

            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the hide animation changes visibility at the end; the show path makes
                    // the view visible before the animation starts.
                    if (!isShow) {
                        super.onAnimationEnd(animation);
                        myView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // make the view visible and start the animation
            if (isShow)
                myView.setVisibility(View.VISIBLE);

            // start the animation
            anim.start();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the toolbar at once without animation, and only when the search field is expanded.
     */
    private void collapseSearchBar() {
        if (item_search.isActionViewExpanded()) {
            searchtoolbar.setVisibility(View.GONE);
            item_search.collapseActionView();
        }
    }

    public void initSearchView() {
        try {
            // Resolved from search_menu, so this relies on setSearchtollbar having inflated the
            // search menu first.
            final SearchView searchView =
                    (SearchView) search_menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSubmitButtonEnabled(false);

            //Modifying close button of search view
            ImageView closeBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
            try {
                closeBtn.getLayoutParams().width = (int) getResources().getDimension(R.dimen.fourty);
                closeBtn.getLayoutParams().height = (int) getResources().getDimension(R.dimen.fourty);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            closeBtn.setImageResource(R.drawable.cross);

            //text and Cursor color
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHint("Search..");
            searchEditText.setHintTextColor(Color.GRAY);
            searchEditText.setTextColor(getResources().getColor(R.color.black));
            searchEditText.setBackground(null);

            //search cursor color
            AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            try {
                // Sets TextView's private cursor drawable field through reflection; if it cannot
                // be found or set, the error is printed and the default cursor stays.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    callSearch(query);
                    // Clearing focus after a submit moves focus out of the text field.
                    searchView.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    callSearch(query);
                    return true;
                }

                public void callSearch(String query) {
                }

            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLaunch(int position) {
        try {
            // position indexes the shared filesList, so it must match the adapter's current view
            // of that list; an out-of-range index throws and is only printed below.
            Uri uri = Uri.fromFile(filesList.get(position).getFile());
            ContentResolver cR = getContentResolver();
            String type = cR.getType(uri);
            String mimeType = filesList.get(position).getMimeType();
            //Creating an intent
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", filesList.get(position).getFile());
                ContentResolver cR_new = getContentResolver();
                type = cR_new.getType(uri);
                //Setting the intent data and type
                intent.setDataAndType(uri, mimeType);
                //Bydefault in Android N read permission is denied to read the file
                //So we need to grant the read permission explicitly
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(filesList.get(position).getFile()), mimeType);
            }
            // Any failure here or in startActivity, for example no app able to open the MIME type,
            // is caught below and only printed.
            String packageName = launcherName(intent);
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            //Starting the activity of the intent
            this.startActivity(intent);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void onDelete(int position) {
        // Only redraws the shared list and the empty label; it does not rescan the folder.
        udpateAdapter();
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no rescan is started for an activity that is
        // being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    class MediaFilesAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Private to this task, so the background thread never changes the list the adapter is
         * showing.
         */
        private final List<Media> scanned = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            getFiles(RootDirectory, scanned);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so clearing and refilling the list the adapter holds and
            // then notifying it happen together with no scan in between.
            filesList.clear();
            filesList.addAll(scanned);
            udpateAdapter();
        }
    }

}
