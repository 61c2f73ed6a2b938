/*
 * Binds a list of FileDetails entries to rows that show name, path, size, a checkbox and a
 * thumbnail icon. Checkbox clicks change the item's checked flag and report each accepted change
 * to the DataHandler callback. Checking is refused when every other member of the item's group,
 * looked up in DataController's uniqueIDDuplicateGroup map, is already checked. Thumbnails depend
 * on typeID: fixed icons, Picasso loads for video and image files, or for 0 a choice made from the
 * file name's MIME type. Failed loads fall back to a cached video frame, a MediaStore thumbnail or
 * a direct decode. A tap opens the file through GlobalMethods.ExecuteFile, and a long press shows
 * a details dialog whose share button sends the file through a FileProvider URI.
 */
package com.dalsafen.duplicatefilescleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.VideoRequestHandler;
import com.android.systemoptimizer.util.IsFileDocument;
import com.android.systemoptimizer.wrapper.DataController;
import com.cyleto.dataSaving.PreferenceUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.CustomViewHolder> {
    /**
     * Row data: the item at position i is bound to row i. The caller's list reference is kept, so
     * the caller's later edits show after a notify call; getItemCount treats null as empty.
     */
    private ArrayList<FileDetails> duplicateList;
    private Context mContext;
    /**
     * Chooses the icon strategy in SetImageBitmap: 0 by MIME type, 1 music icon, 2 video frames, 3
     * image files, 4 document icon. Any other value sets no image, so a recycled row keeps its
     * previous icon.
     */
    int typeID;
    /**
     * Receives (checked, position) from setCheckboxEvent after a check or uncheck is accepted; it
     * is not called when a check is refused.
     */
    DataHandler interfaceObj;
    /**
     * Square edge in pixels passed to Picasso resize; it stays 50 for densities that SetImageSize
     * does not match.
     */
    int thumbSize=50;
    /**
     * Each adapter creates its own handler, but it is registered with Picasso only when this
     * adapter is the one that builds the shared instance.
     */
    VideoRequestHandler videoRequestHandler;
    /**
     * The context must be an Activity, because the long-press handler casts it to one. The shared
     * Picasso is built once, by the first adapter, from the application context so it does not
     * hold on to this activity; later adapters reuse it.
     */
    public CustomRecyclerAdapter( Context context,ArrayList<FileDetails> duplicateList, int typeID,DataHandler myinterface) {
        this.duplicateList = duplicateList;
        this.mContext = context;
        this.typeID = typeID;
        this.interfaceObj=myinterface;
        // Runs before any bind, so every row is resized with the same thumbSize.
        SetImageSize();
        videoRequestHandler=new VideoRequestHandler();
        if (sharedPicassoInstance == null) {
            sharedPicassoInstance = new Picasso.Builder(mContext.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
        }
        picassoInstance = sharedPicassoInstance;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing the parent
        // still gives list_row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_row, viewGroup, false);

        return new CustomViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        // Listeners are set again on every bind, replacing those of the item this recycled holder
        // showed before, so the captured item and position match the current row.
        final FileDetails feedItem = duplicateList.get(i);
        customViewHolder.filename.setText(feedItem.getFileName());
        customViewHolder.filepath.setText(feedItem.getFilePath());
        customViewHolder.filesize.setText(feedItem.getFileSizeStr());
        // Both branches are needed because a recycled holder may still show the previous item's
        // checkbox state.
        if(feedItem.isChecked()){
            customViewHolder.chkbox.setChecked(true);
        }else {
            customViewHolder.chkbox.setChecked(false);
        }
        setCheckboxEvent(customViewHolder,i,feedItem,mContext);
        SetImageBitmap(customViewHolder,i,feedItem);
        SetLayoutSingleClickEvent(customViewHolder,i,feedItem);
        SetLayoutLongClickEvent(customViewHolder,i,feedItem);

    }
    // Picks the thumbnail size from the screen density
    private void SetImageSize() {

        // Tests run in order, so 480 and 640 match here before the >640 and >360 tests. For
        // example, 560 gives 120, 720 gives 200, 240 gives 100, and 320 or 160 keep 50.
        if(GlobalMethods.returnDensity(mContext)==480 ||GlobalMethods.returnDensity(mContext)==640){
            thumbSize =150;

        }else if(GlobalMethods.returnDensity(mContext)==240){
            thumbSize =100;
        }
        else if(GlobalMethods.returnDensity(mContext)>640){
            thumbSize =200;
        }else if(GlobalMethods.returnDensity(mContext)>360){
            thumbSize =120;
        }
    }
    /**
     * Builds a new details dialog on every long press. The dialog is not cancelable, so back or
     * outside taps do not close it; only the details button dismisses it.
     */
    private void SetLayoutLongClickEvent(final CustomViewHolder customViewHolder, int i, final FileDetails feedItem) {
        customViewHolder.file_detaillayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LayoutInflater inflater = (LayoutInflater) ((Activity) mContext).getLayoutInflater();
                        View dialog_layout = inflater.inflate(R.layout.files_detail_layout, null);
                        final AlertDialog builder = new AlertDialog.Builder(mContext).create();
                        builder.setView(dialog_layout);
                        builder.setCancelable(false);
                        builder.show();
                        LinearLayout ads_headerLL = (LinearLayout) dialog_layout.findViewById(R.id.app_name);
                        ads_headerLL.setBackgroundColor(GlobalMethods.GetThemeColorCode());
                        ImageView imageView = (ImageView) dialog_layout.findViewById(R.id.file_logo);
                        final TextView text = (TextView) dialog_layout.findViewById(R.id.msg);
                        text.setText(mContext.getResources().getString(R.string.details));

                        final TextView tvfilename = (TextView) dialog_layout.findViewById(R.id.filenme_detail);
                        final TextView tvFilePath = (TextView) dialog_layout.findViewById(R.id.textspacefree);
                        final TextView tvfilesize = (TextView) dialog_layout.findViewById(R.id.percent_saved_space);
                        final TextView hash = (TextView) dialog_layout.findViewById(R.id.installed_apps_txt_alert);
                        LinearLayout Here_Here_No_Ads = (LinearLayout) dialog_layout.findViewById(R.id.here_here_no_ads);

                        final Button buttaction = (Button) dialog_layout.findViewById(R.id.details);
                        final Button share = (Button) dialog_layout.findViewById(R.id.share);
                        Here_Here_No_Ads.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mContext.startActivity(new Intent(mContext, StartOfferPage.class));
                            }
                        });
                        // Premium users do not see the offer row; for others, tapping it opens
                        // StartOfferPage without closing this dialog.
                        if (PreferenceUtil.isPremium()) {
                            Here_Here_No_Ads.setVisibility(View.GONE);
                        }

                        tvfilesize.setVisibility(View.VISIBLE);
                        // The hash row is hidden in this dialog, so only name, path and size are
                        // shown.
                        hash.setVisibility(View.GONE);

                        tvfilesize.setGravity(Gravity.LEFT);
                        hash.setGravity(Gravity.LEFT);
                        tvFilePath.setGravity(Gravity.LEFT);

                        tvfilesize.setTextSize(15);
                        hash.setTextSize(15);
                        if (PreferenceUtil.isPremium()) {
                            Here_Here_No_Ads.setVisibility(View.GONE);

                        }
                        // Each line is a bold orange label from resources followed by the value in
                        // gray; Html.fromHtml turns the font tags into spans, and the file name
                        // and path are inserted into the markup as they are.
                        tvfilename.setText(Html.fromHtml("<font color=#ff7800><b>"+ mContext.getResources().getString(R.string.filename)+"</font></b> <font color=#535353>" + feedItem.getFileName() + "</font>"));
                        tvFilePath.setText(Html.fromHtml("<font color=#ff7800><b>"+mContext.getResources().getString(R.string.filepath)+"</font></b> <font color=#535353>" + feedItem.getFilePath() + "</font>"));
                        tvfilesize.setText(Html.fromHtml("<font color=#ff7800><b>"+mContext.getResources().getString(R.string.filesize)+"</font></b> <font color=#535353>" + feedItem.getFileSizeStr() + "</font>"));

                        buttaction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sharing starts the chooser but leaves the dialog open underneath
                                // it.
                                ShareItNow(feedItem.getFilePath());
                            }

                        });

                    }
                });
                // Returning true consumes the long press, so on release the row's click
                // listener does not run.
                return true;
            }
        });

    }
    /**
     * Wraps the path in a FileProvider content URI with authority packageName + ".provider", which
     * must match a provider the app declares. The intent type is then picked from the file name's
     * extension.
     */
    private void ShareItNow(String filepath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File file=new File(filepath);
        Uri fileUri=FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        String fileName = file.getName();
        try {
            // URL-encoding turns spaces and similar characters into % escapes, so that
            // getFileExtensionFromUrl, which rejects names containing them, can still find the
            // extension. For example, "my song.mp3" becomes "my%20song.mp3" and yields mp3. If
            // encoding fails, the raw name is used.
            fileName= URLEncoder.encode(fileName, "UTF-16").replace("+","%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mime_type;
        try {
            mime_type = getMimeType(fileName);

            if (mime_type == null) {
                share.setType("text/html");
            } else if (mime_type.contains("audio")) {
                share.setType("audio/*");
            }  else if (mime_type.contains("video")) {
                share.setType("video/*");
            }  else if (mime_type.contains("image")) {
                share.setType("image/jpeg");
            } else  {
                // Other known types keep their exact MIME type only if IsFileDocument accepts the
                // bare file name, not the full path; otherwise text/html is used.
                boolean fileTypeChk = new IsFileDocument().filechkDoc(new File(file.getName()));
                if (fileTypeChk) {
                    share.setType(mime_type);
                } else {
                    share.setType("text/html");
                }
            }
            // The grant flags let the app picked in the chooser read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.sharevia_alert)));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                share.setType("text/html");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.sharevia_alert)));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Opens the file through GlobalMethods.ExecuteFile; any exception is logged and the tap has no
     * visible effect.
     */
    private void SetLayoutSingleClickEvent(CustomViewHolder customViewHolder, int i, final FileDetails feedItem) {
        customViewHolder.file_detaillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    GlobalMethods.ExecuteFile(new File(feedItem.getFilePath()),mContext);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * A CheckBox has already flipped its own state when onClick runs, so each branch sets it
     * explicitly from the decision made here; this is what undoes the flip when a check is
     * refused.
     */
    private void setCheckboxEvent(CustomViewHolder customViewHolder, final int i, final FileDetails mItems, final Context mContext) {
        customViewHolder.chkbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox chkit=(CheckBox)v;
                // Unchecking is always accepted and reported to the host.
                if(mItems.isChecked()){
                    chkit.setChecked(false);
                    mItems.setChecked(false);
                    interfaceObj.sendresultbacktoActivity(false,i);
                }else{
                    //check for condition if user selecting whole group or not
                    if(IsAllGroupMemberSelect(mItems.getuniqueGroupID())){
                        // Example: in a group of three with one member checked, count is 1 and 1 +
                        // 1 != 3, so the item is checked. With two checked, 2 + 1 == 3 and the
                        // else branch refuses it. A group of one is always refused, because 0 + 1
                        // == 1.
                        chkit.setChecked(true);
                        mItems.setChecked(true);
                        interfaceObj.sendresultbacktoActivity(true,i);
                    }else {
                        // On a refused check the model stays unchecked, the host is not told, and
                        // a toast explains why.
                        chkit.setChecked(false);
                        mItems.setChecked(false);
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.notwholegroup),Toast.LENGTH_SHORT).show();

                    }

                }
                // Rebinds all rows, so every checkbox is redrawn from the model flags.
                notifyDataSetChanged();
            }
        });
    }


    // Returns true while checking one more item would still leave the group not fully selected
    private boolean IsAllGroupMemberSelect(String uniqueIDDuplicateGroup) {
        // The group ID must be a key in DataController's uniqueIDDuplicateGroup map. The count is
        // taken from the checked flags of the FileDetails objects stored in that map's list.
        boolean value=false;
        ArrayList<FileDetails> recentDuplicateList=DataController.getInstance().uniqueIDDuplicateGroup.get(uniqueIDDuplicateGroup);
        int count=0;
        for(int i=0;i<recentDuplicateList.size();i++){
            if(recentDuplicateList.get(i).isChecked()){
                count++;
            }
        }
        if(count+1 != recentDuplicateList.size()){
            value=true;
        }

        return value;
    }

    /**
     * Alias of sharedPicassoInstance; it is used for video loads because only that instance has
     * the video request handler registered.
     */
    Picasso picassoInstance;
    /**
     * Static, so all adapters share one Picasso and its memory cache.
     */
    private static Picasso sharedPicassoInstance;
    /**
     * Per-adapter cache of extracted video frames, keyed by file path. Entries are never removed,
     * and a null result is stored as well, so a failed extraction is not retried for that path.
     */
    HashMap<String, Bitmap> cathBitmap =new HashMap<>();

    private void SetImageBitmap(final CustomViewHolder customViewHolder,final int position,final FileDetails feedItem) {
                if (typeID == 1) {
                    customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_music_icon);
                }else if (typeID == 2) {
                    try{
                        // The load URI is SCHEME_VIEDEO + ":" + path. The placeholder shows while
                        // loading, and the result is center-cropped to a thumbSize square.
                        picassoInstance.load(videoRequestHandler.SCHEME_VIEDEO + ":" + feedItem.getFilePath()).placeholder(R.drawable.scanresult_video_icon)
                                .resize(thumbSize,thumbSize)
                                .centerCrop()
                                .into(customViewHolder.fileIcon, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        try{
                                            // If Picasso fails, a frame is taken from the cache or
                                            // extracted from the video; a null frame or an
                                            // exception shows the video_file icon.
                                            Bitmap bitmap =  initCacheBitmap(feedItem.getFilePath());
                                            if(!(bitmap==null)){
                                                customViewHolder.fileIcon.setImageBitmap(bitmap);
                                            }else{
                                                customViewHolder.fileIcon.setImageResource(R.drawable.video_file);
                                            }
                                        }catch (Exception e1){
                                            customViewHolder.fileIcon.setImageResource(R.drawable.video_file);
                                        }
                                    }
                                });

                    }catch (Exception e){
                        e.printStackTrace();
                        customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_video_icon);
                    }
                }else if (typeID == 3) {
                    try {
                        // Image files are decoded by the default Picasso.get() instance straight
                        // from the file, not through the shared one.
                        Picasso.get()
                                .load( new File(feedItem.getFilePath()))
                                .resize(thumbSize, thumbSize)
                                .centerCrop()
                                .placeholder(R.drawable.scanresult_image_icon)
                                .into(customViewHolder.fileIcon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        GlobalMethods.System_out_println("Coming on success on position = "+position);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        try{
                                            // Fallback order: first the MediaStore micro
                                            // thumbnail, then a direct decode of the file, and
                                            // finally the image icon if the decode throws.
                                            Bitmap thumbnail = getThumbnail(mContext.getContentResolver(),feedItem.getFilePath());
                                            if(!(thumbnail==null)){
                                                customViewHolder.fileIcon.setImageBitmap(thumbnail);
                                            }else{
                                                try {
                                                    try {
                                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                                        Bitmap bmpScaled = BitmapFactory.decodeFile(feedItem.getFilePath(), options);
                                                        // The direct decode reads the whole image before
                                                        // scaling it to a fixed 50 by 50, not thumbSize, and
                                                        // it does not keep the aspect ratio.
                                                        bmpScaled = Bitmap.createScaledBitmap(bmpScaled, 50, 50, true);
                                                        customViewHolder.fileIcon.setImageBitmap(bmpScaled);


                                                    } catch (Exception ex) {
                                                        e.printStackTrace();
                                                        customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_image_icon);
                                                    }
                                                }catch (Throwable t){
                                                    throw t;
                                                }

                                            }

                                        }catch (Exception exp){
                                            e.printStackTrace();
                                            customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_image_icon);
                                        }
                                    }
                                });

                    }catch (Exception e){e.printStackTrace();

                    }
                }else if (typeID == 4) {
                    customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_document_icon);
                }else if(typeID == 0){
                    // A name without a dot gets the generic document_file icon with no MIME
                    // lookup.
                    if(feedItem.getFileName().contains(".")){
                        try{
                            // Encoded as in ShareItNow and then lowercased, because MimeTypeMap
                            // keys are lowercase; for example, "PHOTO.JPG" becomes "photo.jpg" and
                            // maps to image/jpeg.
                            String amp = URLEncoder.encode(feedItem.getFileName(), "UTF-16").replace("+","%20");
                            String mime_type = getMimeType(amp.toLowerCase());
                            if (mime_type == null) {
                                mime_type = "*/*";
                            }
                            if (mime_type.contains("audio")) {
                                customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_music_icon);
                            }  else if (mime_type.contains("video")) {
                                try{
                                    // Same video load and fallback as the typeID 2 branch.
                                    picassoInstance.load(videoRequestHandler.SCHEME_VIEDEO + ":" + feedItem.getFilePath()).placeholder(R.drawable.scanresult_video_icon)
                                            .resize(thumbSize,thumbSize)
                                            .centerCrop()
                                            .into(customViewHolder.fileIcon, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    try{
                                                        Bitmap bitmap =  initCacheBitmap(feedItem.getFilePath());
                                                        if(!(bitmap==null)){
                                                            customViewHolder.fileIcon.setImageBitmap(bitmap);
                                                        }else{
                                                            customViewHolder.fileIcon.setImageResource(R.drawable.video_file);
                                                        }
                                                    }catch (Exception e1){
                                                        customViewHolder.fileIcon.setImageResource(R.drawable.video_file);
                                                    }
                                                }
                                            });

                                }catch (Exception e){
                                    e.printStackTrace();
                                    customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_video_icon);
                                }
                            }else if (mime_type.contains("image")) {
                                try {
                                    // Same image load and fallback as the typeID 3 branch, with an
                                    // extra log line on error.
                                    Picasso.get()
                                            .load( new File(feedItem.getFilePath()))
                                            .resize(thumbSize, thumbSize)
                                            .centerCrop()
                                            .placeholder(R.drawable.scanresult_image_icon)
                                            .into(customViewHolder.fileIcon, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    GlobalMethods.System_out_println("Coming on success on position = "+position);
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    GlobalMethods.System_out_println("Coming on onError on position = "+position);
                                                    try{
                                                        Bitmap thumbnail = getThumbnail(mContext.getContentResolver(),feedItem.getFilePath());
                                                        if(!(thumbnail==null)){
                                                            customViewHolder.fileIcon.setImageBitmap(thumbnail);
                                                        }else{
                                                            try {
                                                                try {
                                                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                                                    Bitmap bmpScaled = BitmapFactory.decodeFile(feedItem.getFilePath(), options);
                                                                    bmpScaled = Bitmap.createScaledBitmap(bmpScaled, 50, 50, true);
                                                                    customViewHolder.fileIcon.setImageBitmap(bmpScaled);


                                                                } catch (Exception ex) {
                                                                    e.printStackTrace();
                                                                    customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_image_icon);
                                                                }
                                                            }catch (Throwable t){
                                                                throw t;
                                                            }

                                                        }

                                                    }catch (Exception exp){
                                                        e.printStackTrace();
                                                        customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_image_icon);
                                                    }
                                                }
                                            });

                                }catch (Exception e){e.printStackTrace();
                                }
                            }else{
                                // IsFileDocument gets a File built from the bare name and decides
                                // between the document icon and the other-files icon.
                                boolean fileTypeChk = new IsFileDocument().filechkDoc(new File(feedItem.getFileName()));
                                if (fileTypeChk) {
                                    customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_document_icon);
                                } else {
                                    customViewHolder.fileIcon.setImageResource(R.drawable.scanresult_otherfiles_icon);
                                }
                            }
                        }catch (Exception e){
                            // An exception here is only logged, so the row keeps whatever icon it
                            // last showed.
                            e.printStackTrace();
                        }
                    }else {
                        customViewHolder.fileIcon.setImageResource(R.drawable.document_file);
                    }
                }
    }


    /**
     * Called from Picasso error callbacks, which Picasso delivers on the main thread, so an
     * extraction that is not yet cached runs on the main thread. The same path always returns the
     * first result, even when that result is null.
     */
    private Bitmap initCacheBitmap(String filepath){
        if (cathBitmap.containsKey(filepath)) {
            return cathBitmap.get(filepath);
        } else {
            Bitmap bitmap=ThumbnailUtils.createVideoThumbnail(filepath,MediaStore.Video.Thumbnails.MINI_KIND);
            cathBitmap.put(filepath,bitmap);
            return bitmap;

        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return (null != duplicateList ? duplicateList.size() : 0);
    }



    /**
     * Holds the row views from list_row, found once per inflated row so binds do not search the
     * view tree again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder  {
        protected TextView filename,filepath,filesize;
        protected ImageView fileIcon;
        CheckBox chkbox;
        LinearLayout file_detaillayout;
        public CustomViewHolder(View view) {
            super(view);
            file_detaillayout=(LinearLayout)view.findViewById(R.id.file_detaillayout);
            this.filename = (TextView) view.findViewById(R.id.filename);
            this.filepath = (TextView) view.findViewById(R.id.filepath);
            this.filesize = (TextView) view.findViewById(R.id.filesize);
            this.fileIcon = (ImageView) view.findViewById(R.id.img);
            this.chkbox = (CheckBox) view.findViewById(R.id.chkbox);

        }
    }

    /**
     * Implemented by the host, which learns the new checked state and the adapter position the row
     * was bound at.
     */
    public interface DataHandler{
        void sendresultbacktoActivity(boolean value,int position);
    }


    /**
     * Looks up the image's MediaStore _ID by an exact match of the DATA column against path, then
     * asks for its MICRO_KIND thumbnail. The cursor is closed on both paths, and null is returned
     * when the cursor is null or has no row.
     */
    public static Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {
        Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
        if (ca != null && ca.moveToFirst()) {
            int id = ca.getInt(ca.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            ca.close();
            return MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }
        if (ca != null) {
            ca.close();
        }
        return null;
    }

    /**
     * Returns null when the extension is not in MimeTypeMap, including names with no extension.
     * For example, "photo.jpg" gives "jpg", which maps to image/jpeg.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
