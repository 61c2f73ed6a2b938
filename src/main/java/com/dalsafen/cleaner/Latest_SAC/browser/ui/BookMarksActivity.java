package com.dalsafen.cleaner.Latest_SAC.browser.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.cleaner.Latest_SAC.browser.adapter.Bookmarks_Adapter;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnItemClickListener;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnProcessFinishedListener;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Constants;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.BookMarks;
import com.dalsafen.cleaner.R;

import java.util.List;

/**
 * Lists the saved bookmarks with search, edit and delete. A tapped bookmark goes back to
 * BrowserActivity as the "link" extra with RESULT_OK.
 */
public class BookMarksActivity extends AppCompatActivity implements OnItemClickListener, OnProcessFinishedListener {
    private TextView nobookmarks;
    private RecyclerView recyclerView;
    private Toolbar searchtoolbar;
    private MenuItem item_search;
    /**
     * Bookmarks_Adapter filters this list in place, so a position it reports indexes this list.
     */
    private List<BookMarks> bookMarks;
    private Bookmarks_Adapter adapter;
    private BroadcastReceiver iconReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBookmarks();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarks_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.browser_bookmarks));
        searchtoolbar = (Toolbar) findViewById(R.id.searchtoolbar);
        nobookmarks = (TextView) findViewById(R.id.nobookmarks);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setSearchToolbar();
        LocalBroadcastManager.getInstance(this).registerReceiver(iconReceiver, new IntentFilter(Constants.ACTION_ICON_RECEIVED));
        loadBookmarks();
    }

    private void loadBookmarks() {
        bookMarks = Utils.getSerializedObjectfromSdcard(this, Constants.BOOK_MARKS_SERIALIZE_FILE);
        adapter = new Bookmarks_Adapter(this, bookMarks, this);
        recyclerView.setAdapter(adapter);
        nobookmarks.setVisibility(bookMarks.isEmpty() ? View.VISIBLE : View.GONE);
        if (item_search != null && item_search.isActionViewExpanded()) {
            item_search.collapseActionView();
        }
    }

    private void setSearchToolbar() {
        searchtoolbar.inflateMenu(R.menu.menu_search);
        item_search = searchtoolbar.getMenu().findItem(R.id.action_filter_search);
        item_search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchtoolbar.setVisibility(View.GONE);
                return true;
            }
        });
        ((SearchView) item_search.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query.toLowerCase());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                adapter.filter(query.toLowerCase());
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmark_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            searchtoolbar.setVisibility(View.VISIBLE);
            item_search.expandActionView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("link", bookMarks.get(position).getLink()));
        finish();
    }

    @Override
    public void processFinishedListener(boolean isDelete) {
        loadBookmarks();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(iconReceiver);
        super.onDestroy();
    }
}
