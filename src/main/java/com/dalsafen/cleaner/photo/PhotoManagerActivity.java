/*
 * Shows the device's MediaStore images as a four-column grid of albums and opens a tapped album in
 * MediaContentActivity. Albums are grouped either by folder or by how recently each image was
 * added. onCreate picks the grouping from the static isAlbum flag, and the options menu switches
 * it and rebuilds the list and adapter. Both builders first reset counters in StorageMediaManager,
 * which Utils then fills while it walks the cursor. A tap reaches onClick through the adapter's
 * ItemClickListener, and the album's images go on through the DataController singleton rather than
 * in the Intent.
 */
package com.dalsafen.cleaner.photo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.google.android.gms.ads.AdView;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.MediaContentActivity;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.StorageMediaManager;
import com.dalsafen.parsing.GetAllFilesSdCard;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class PhotoManagerActivity extends BaseActivity implements ItemClickListener {

    RecyclerView mRecyclerView;
    ArrayList<AlbumsModel> mAlbumsModel = new ArrayList<>();
    PhotoManagerAdapter mPhotoAlbumsAdapter;
    /**
     * Static, so the last grouping picked from the menu outlives this activity and is used again
     * by the next onCreate in the same process.
     */
    private static boolean isAlbum = true;

    private boolean isStack;
    private LinearLayout LadView;
    private AdView adView;
    private GridLayoutManager mLayoutManager;
    private Toolbar toolbar;
    private String Tittle;
    private TextView emptyView;
    private LinearLayout here_here_no_ads;

    /**
     * Needs Tittle to be read first and a toolbar in the layout; getSupportActionBar returns this
     * toolbar only after setSupportActionBar, so the call order matters.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Tittle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_manager);
        // Read before setupToolbar, which puts this value in the toolbar; it is null when the
        // launching Intent has no "Tittle" extra.
        Tittle = getIntent().getStringExtra("Tittle");
        setupToolbar();

        LadView = (LinearLayout) findViewById(R.id.LadView);
        here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
        // Tapping the no-ads banner opens StartOfferPage and finishes this screen, so going back
        // does not return here.
        here_here_no_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhotoManagerActivity.this, StartOfferPage.class));
                finish();
            }
        });

        adView = (AdView)findViewById(R.id.ad_view);
          // The grid is built only here and from the menu; onResume and onStart only call super.
          if (isAlbum) {
              showAlbum();
          } else {
              showTimeAlbum();
          }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Rebuilds the folder grid from scratch: each call replaces the list and the adapter, and an
     * empty result shows the empty view instead of the grid.
     */
    private void showAlbum() {
        mAlbumsModel = prepareAlbums();
        if(mAlbumsModel == null){
            mAlbumsModel = new ArrayList<>();
        }

        mRecyclerView  = findViewById(R.id.recycler_view);
        emptyView= (TextView) findViewById(R.id.empty_view);
        mPhotoAlbumsAdapter = new PhotoManagerAdapter(this, mAlbumsModel);

        if (mAlbumsModel.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // Four columns; showTimeAlbum uses the same span count.
            mLayoutManager = new GridLayoutManager(PhotoManagerActivity.this, 4);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mPhotoAlbumsAdapter);
            // Without this call thumbnail taps do nothing, because the adapter drops clicks while
            // its listener is null.
            mPhotoAlbumsAdapter.setClickListener(PhotoManagerActivity.this);
        }
    }
    /**
     * Same grid as showAlbum, but grouped by recency labels; it leaves the visibility of the grid
     * and the empty view as they are.
     */
    private void showTimeAlbum() {
        mAlbumsModel = prepareTimeAlbums();
        mRecyclerView  = findViewById(R.id.recycler_view);
        mPhotoAlbumsAdapter = new PhotoManagerAdapter(this, mAlbumsModel);

        mLayoutManager = new GridLayoutManager(PhotoManagerActivity.this, 4);
            mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mPhotoAlbumsAdapter);
        mPhotoAlbumsAdapter.setClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_photo_manager, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * @return screen diagonal in inches, rounded to 2 decimal digits, or 0 if it cannot be parsed.
     */
    private double getScreenSize() {
        double screenInches = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Compute screen size
        float screenWidth = dm.widthPixels / dm.xdpi;
        float screenHeight = dm.heightPixels / dm.ydpi;
        // Example: 960 x 1280 px at 320 dpi on both axes gives 3 and 4 inches, so the diagonal is
        // 5.0.
        screenInches = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

        Log.d("debug", "Screen inches : " + screenInches);

        try {
            // Locale.ENGLISH keeps the decimal separator a dot, which Double.valueOf can parse;
            // 5.0 formats as "5.00" and parses back to 5.0.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
            screenInches = Double.valueOf(format.format(screenInches));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            screenInches = 0;
        }
        return screenInches;
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // A menu pick also stores the grouping in the static flag, so later launches keep it.
            case R.id.menu_item_albums:

                //SHOW ALBUM ACTION
               isAlbum = true;
                // Clearing empties the list the current adapter still holds before showAlbum
                // builds a new list and adapter.
                mAlbumsModel.clear();
                showAlbum();

                return true;
            case R.id.menu_item_time:

                //SHOW BY TIME LIST
                isAlbum = false;
                mAlbumsModel.clear();
                showTimeAlbum();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view, int position) {
        // position comes from the thumbnail tap and indexes mAlbumsModel directly, because the
        // adapter was built on that same list.
        MakeAlbumPhotosForGallery(position);
    }
    /**
     * Here we will prepare albums with images
     *
     */

    private ArrayList<AlbumsModel> prepareTimeAlbums() {
        ArrayList<AlbumsModel> albums = new ArrayList<>();
        // DATA must be column 0, because Utils reads the path by index 0; DATE_ADDED is read by
        // name for the recency grouping.
        String[] proj = {MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.SIZE};
        Cursor cur  = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                null, null, "datetaken DESC");

        // albumCount is the number of image rows, not groups; the size total is zeroed so Utils
        // can add each file's length to it.
        StorageMediaManager.isAlbumCountShow = true;
        StorageMediaManager.albumCount = cur.getCount();
        StorageMediaManager.totalAlbumImagesSize = 0l;
        // With datetaken DESC order, each group's cover, which is its first row, is the newest
        // image in that sort.
        albums = Utils.getTimeWithImages(this,cur);
        return albums;
    }

    private ArrayList<AlbumsModel> prepareAlbums() {
        ArrayList<AlbumsModel> albums = new ArrayList<>();
        // Any exception is logged and the list built so far is returned, possibly empty.
        try {
            // DATA is again column 0 for Utils; the SIZE column is not read there, since sizes
            // come from File.length.
            String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID,MediaStore.Images.Media.SIZE};

            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, "datetaken DESC");

            StorageMediaManager.isAlbumCountShow = true;
            if(cursor != null){
                StorageMediaManager.albumCount = cursor.getCount();
            }
            StorageMediaManager.totalAlbumImagesSize = 0l;
            // Utils closes this cursor and returns a non-null list, which is empty when the cursor
            // is null.
            albums = Utils.getAllDirectoriesWithImages(cursor,this);

            // String.compareTo is case-sensitive, so uppercase names sort first: Camera,
            // Screenshots, download.
            Collections.sort(albums, new Comparator<AlbumsModel>() {
                @Override
                public int compare(AlbumsModel a1, AlbumsModel a2) {
                    return a1.folderName.compareTo(a2.folderName);
                }
            });
        } catch (final Exception e) {
            Log.e("PhotoManagerActivity", "Failed to prepare albums", e);
        }
        return albums;
    }
    /**
     * position must be a valid index into mAlbumsModel; an out-of-range value throws
     * IndexOutOfBoundsException before anything is started.
     */
    private void MakeAlbumPhotosForGallery(int position) {
       ArrayList<ImageItem> mImgItemList = new ArrayList<>();

        Object[] imgPaths = mAlbumsModel.get(position).folderImages.toArray();
        for (int j = 0; j<imgPaths.length; j++) {

            ImageItem item = new ImageItem();
            item.filePath = (String) imgPaths[j];
            // File.length returns 0 for a path that no longer exists, so such images count as 0
            // bytes.
            item.size =  new File((String) imgPaths[j]).length();
            item.selection = false;
            mImgItemList.add(item);
        }

        // The shared singleton list is cleared first, so it holds only this album's items, and it
        // is filled before the activity is started.
        DataController.getInstance().AlbumImages.clear();
        DataController.getInstance().AlbumImages.addAll(mImgItemList);
        Intent intent = new Intent(this, MediaContentActivity.class);
        intent.putExtra("IsGrid",true);
        intent.putExtra("TotalCategorySize",GetAllFilesSdCard.TotalImageSize);
        intent.putExtra("Tittle", getResources().getString(R.string.picture));
        intent.putExtra("Index", GlobalMethods.MediaIndexNumber.AlbumImages.getCategoryCode());

        startActivity(intent);
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
    {

        /**
         * spanCount must be positive and match the grid's column count, since it is both a divisor
         * and the column modulus; spacing is in pixels.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example, 4 columns and spacing 16: left/right are 16/4, 12/8, 8/12, 4/16, so
                // outer edges get 16 and each inner gap is 4 + 12 = 16; integer division
                // truncates.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset; every row gets a bottom one, so rows are
                // spaced by spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example, 4 columns and spacing 16: left/right are 0/12, 4/8, 8/4, 12/0, so outer
                // edges get 0 and each inner gap is 12 + 4 = 16.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
