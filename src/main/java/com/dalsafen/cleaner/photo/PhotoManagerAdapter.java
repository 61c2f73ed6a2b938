/*
 * Binds album models to grid rows that show the folder name, the image count and a cropped cover
 * thumbnail loaded by Picasso. The thumbnail size is picked once in the constructor from the CPU
 * core count. If Picasso fails, the row falls back to a MediaStore micro thumbnail, then to a 50 x
 * 50 bitmap decoded from the file, then to the app icon. A tap on a thumbnail goes, with its
 * adapter position, to the ItemClickListener set by the activity. NativeHolder wraps the ad
 * template view that the two native ad listeners update.
 */
package com.dalsafen.cleaner.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.google.android.ads.nativetemplates.TemplateView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;

    /**
     * Holds GlobalMethods.nTotalCpuCores; more than 2 gives 400 x 400 px thumbnails, otherwise 300
     * x 300.
     */
    private int ram;
    private static final int TYPE_CONTENT =  1;
    private static final int TYPE_AD = 0;
    public static final int ITEMS_PER_AD = 7;
    /**
     * The list passed in by the activity is kept by reference, so clearing it there also empties
     * what this adapter shows.
     */
    private ArrayList<AlbumsModel> albumList;
    private int width = 400;
    private int height = 400;
    public PhotoManagerAdapter(Context context, ArrayList<AlbumsModel> albumList) {
        this.mContext = context;
        this.albumList = albumList;

        ram = GlobalMethods.nTotalCpuCores;
        if(ram > 2){
            width = 400;
            height= 400;
        }else{
            width = 300;
            height = 300;
        }

    }
    // ViewHolder for album rows
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        private TextView count;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            // Only the thumbnail listens for taps, so taps on the title or the count do nothing.
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if(clickListener!= null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }
    private ItemClickListener clickListener;

    /**
     * Until this is called, MyViewHolder.onClick drops every click at its null check.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // One row per album, with no extra rows, so adapter positions map one to one to albumList
        // indexes.
        return albumList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // The cast holds because getItemViewType always returns TYPE_CONTENT and
            // onCreateViewHolder only makes MyViewHolder.
            final MyViewHolder myViewHolder = (MyViewHolder)holder;
            AlbumsModel album = albumList.get(position);
            myViewHolder.title.setText(album.getFolderName());
            myViewHolder.count.setText(String.valueOf(album.folderImages.size()));
            // Picasso's centerCrop needs the target size given by resize; the app icon shows while
            // loading.
            Picasso.get().load(new File(album.getFolderImagePath())).placeholder(R.drawable.app_icon).resize(width, height).centerCrop().into(myViewHolder.thumbnail, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // Fallbacks in order: MediaStore micro thumbnail, then a 50 x 50 decode of the
                    // file, and on any exception the app icon.
                    Bitmap bitmap = null;
                    try {
                        bitmap = getThumbnail(mContext.getContentResolver(), album.getFolderImagePath());
                        if (bitmap != null) {
                            myViewHolder.thumbnail.setImageBitmap(bitmap);
                        } else {

                            try {
                                final BitmapFactory.Options options = new BitmapFactory.Options();


                                Bitmap orgImage = BitmapFactory.decodeFile(album.getFolderImagePath(), options);
                                // If decodeFile returns null, createScaledBitmap throws, and the
                                // catch shows the app icon.
                                bitmap = Bitmap.createScaledBitmap(orgImage, 50, 50, true);

                                myViewHolder.thumbnail.setImageBitmap(bitmap);
                            } catch (Exception e1) {
                                e.printStackTrace();
                                myViewHolder.thumbnail.setImageResource(R.drawable.app_icon);
                            }
                        }
                    } catch (Exception e1) {
                        e.printStackTrace();
                        myViewHolder.thumbnail.setImageResource(R.drawable.app_icon);
                    }

                }
            });
    }
    /**
     * Finds the MediaStore row whose DATA equals path and returns its micro thumbnail, or null
     * when no row matches; the cursor is closed on both paths.
     */
    public Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {

        final String[] selectionArgs = { path };
        Bitmap bmp = null;

        Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=?",
                selectionArgs, null);

        if (ca != null && ca.moveToFirst()) {
            // If several rows share the path, only the first one's id is used.
            int id = ca.getInt(ca.getColumnIndex(MediaStore.Images.ImageColumns._ID));

            bmp = MediaStore.Images.Thumbnails.getThumbnail( cr,id,
                    MediaStore.Images.Thumbnails.MICRO_KIND,null);
            ca.close();
            return bmp;
        }
        if (ca != null) {
            ca.close();
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_album_item, parent, false);
            return new MyViewHolder(itemView);

    }
    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;

    }
    /**
     * The template starts hidden in every case; the native ad listeners later set the ad and the
     * visibility.
     */
    public class NativeHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        TemplateView my_template;
        public NativeHolder(View itemView) {
            super(itemView);
            my_template=(TemplateView)itemView.findViewById(R.id.my_template);
            my_template.setVisibility(View.GONE);
            if(PreferenceUtil.isPremium()){
                my_template.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
