/*
 * Fills a list view with the media files of one category and inserts an ad row before every fifth
 * file. It lets the user open, inspect, share and check each file. The constructor wraps the given
 * files into ListThing rows, clears their checked flags and sets up a shared Picasso instance.
 * getView then binds either a file row or an ad row from that interleaved list, and getCount
 * decides how many rows are shown. A tap opens the file according to the category code in index, a
 * long press shows a details dialog with a share button, and the checkbox toggles the file's flag.
 * After each toggle, getCheckedItemCount recomputes the selection count and size shown in the
 * caller's select-all box and two text views.
 */
package com.android.systemoptimizer.setcontent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.MediaWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.cyleto.dataSaving.PreferenceUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.ListThing;
import com.dalsafen.cleaner.MediaContentActivity;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MediaListAdaptor extends BaseAdapter {

    /**
     * Row count cached by getCount; it includes the ad rows. The filter sets it to a file count.
     */
    public int size;
    /**
     * The caller's file list, without ad rows. Its size is the total that select-all is compared
     * against. Its elements are the same objects that list wraps, so checked flags changed through
     * either list show in both.
     */
    public ArrayList<MediaWrapper> originalList;
    /**
     * Rows actually displayed: the files in their original order, with an ad placeholder holding a
     * null wrapper before every fifth file. Every position passed to getView and every checkbox id
     * indexes this list, not originalList.
     */
    public ArrayList<ListThing> list;
    /**
     * Number of checked files. getCheckedItemCount rewrites it on each checkbox click, and the
     * click handler reads it right after to build the status texts.
     */
    public long SelectedItem = 0;
    TextView delete_text, backuptext;
    CheckBox selectall;
    /**
     * Category code from GlobalMethods.MediaIndexNumber, set once by the caller. It picks the open
     * action, the thumbnail, the dialog heading and the share MIME type.
     */
    int index = 0;
    Context cntx;
    MediaContentActivity contentInstance = null;
    /**
     * Video thumbnails keyed by file path and filled by initCacheBitmap. A failed extraction
     * stores null, so that path is not tried again while this adapter lives.
     */
    HashMap<String, Bitmap> cathBitmap = new HashMap<>();
    Picasso picassoInstance;
    /**
     * Built once per process and kept in a static field. Adapters created later reuse it together
     * with the request handler that the first adapter registered, so its state outlives any single
     * screen.
     */
    private static Picasso sharedPicasso;
    private LayoutInflater mInflater;
    /**
     * Total size of the checked files, summed from getFilesize and updated together with
     * SelectedItem.
     */
    private long SelectedItemSize;
    VideoRequestHandler videoRequestHandler;

    /**
     * cntx must be a MediaContentActivity, because it is cast to one here and again in getView.
     * chkall, deletetext and backuptext are views owned by the caller that the checkbox handler
     * updates on every toggle.
     */
    public MediaListAdaptor(
            Context cntx,
            ArrayList<MediaWrapper> results,
            CheckBox chkall,
            TextView deletetext,
            TextView backuptext,
            int index) {
        originalList = results;
        mInflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cntx = cntx;

        ArrayList<ListThing> tmpList = new ArrayList<>();

        // An ad placeholder is inserted before every fifth media item
        for (int i = 0; i < results.size(); i++) {
            Log.d("MediaListAdaptor", "Adding list item " + i);
            // Example: for 12 files, ads go in before files 5 and 10. The rows are files 0 to 4,
            // an ad, files 5 to 9, an ad, then files 10 and 11, so list holds 14 rows. No ad comes
            // before file 0, and none follows the last file.
            if ((i % 5 == 0) && (i != 0)) {
                Log.d("MediaListAdaptor", "Adding ad at " + i);
                // An ad row carries a null wrapper, so every path that reads mediaWrapper must
                // check isAd first.
                tmpList.add(new ListThing(true, (MediaWrapper) null));
            }

            tmpList.add(new ListThing(false, results.get(i)));
        }

        list = tmpList;

        Log.d("MediaListAdaptor", "CTOR originalListSize -> " + originalList.size());
        Log.d("MediaListAdaptor", "CTOR createdListSize -> " + list.size());

        this.selectall = chkall;
        this.delete_text = deletetext;
        this.backuptext = backuptext;
        this.index = index;
        // Stored for Glide and for nothing else here. The cast throws ClassCastException if the
        // context is any other kind of activity.
        contentInstance = ((MediaContentActivity) cntx);
        // Clears the checked flag on each file, which also changes the caller's wrapper objects,
        // so every new adapter starts with nothing selected. SelectedItem and SelectedItemSize
        // stay 0 until the first checkbox click.
        UnselectAll();

        videoRequestHandler = new VideoRequestHandler();

        // Built from the application context rather than the activity, so the shared instance does
        // not hold on to a screen that has finished.
        if (sharedPicasso == null) {
            sharedPicasso =
                    new Picasso.Builder(cntx.getApplicationContext())
                            .addRequestHandler(videoRequestHandler)
                            .build();
        }
        picassoInstance = sharedPicasso;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled. A new row is inflated and its views are looked up once, and the
        // ViewHolder is kept in the tag for whichever position the view shows next. Because of
        // this, every visible property has to be set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.backup_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!list.get(position).isAd) {
            // A recycled view may last have shown an ad, so the visibility of both parts is reset
            // here.
            holder.parent.setVisibility(View.VISIBLE);
            holder.nativeAdTemplate.setVisibility(View.GONE);

            // The ids are overwritten with the list position on each bind. The checkbox handler
            // reads its own id back as the index into list, so it always acts on the row currently
            // shown rather than the row the view first held.
            holder.checkbox.setId(position);
            holder.imageview.setId(position);
            holder.picbackup_layout.setId(position);

            // Each bind installs fresh listeners that capture this bind's position, replacing
            // those left on a recycled view.
            holder.mediarel.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Audio categories open through a content URI from the app's
                                // FileProvider, whose authority is the package name plus
                                // .provider. The grant flags give the receiving player read and
                                // write access to that file.
                                if ((index == GlobalMethods.MediaIndexNumber.Audio.getCategoryCode())
                                        || (index
                                        == GlobalMethods.MediaIndexNumber.WhatsAppAudio
                                        .getCategoryCode())
                                        || (index
                                        == GlobalMethods.MediaIndexNumber.WechatAppAudio
                                        .getCategoryCode())) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri uri;
                                    uri =
                                            FileProvider.getUriForFile(
                                                    cntx,
                                                    cntx.getPackageName() + ".provider",
                                                    new File(
                                                            list.get(position)
                                                                    .mediaWrapper
                                                                    .getFilePath()));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.setDataAndType(uri, "audio/*");
                                    cntx.startActivity(intent);

                                } else if (index == GlobalMethods.MediaIndexNumber.Video.getCategoryCode()
                                        || index == GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode()
                                        || index == GlobalMethods.MediaIndexNumber.WechatAppVideo.getCategoryCode()) {
                                    Intent videoIntent = new Intent();
                                    videoIntent.setAction(Intent.ACTION_VIEW);
                                    Uri videoUri;
                                    // On API 21 and lower, a plain file URI is passed with no
                                    // grant flags. Newer versions use the FileProvider URI, as
                                    // audio does.
                                    if (Build.VERSION.SDK_INT <= 21) {
                                        videoUri = Uri.fromFile(new File(list.get(position).mediaWrapper.getFilePath()));
                                    } else {
                                        videoUri = FileProvider.getUriForFile(cntx, cntx.getPackageName() + ".provider", new File(list.get(position).mediaWrapper.getFilePath()));
                                        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    }
                                    videoIntent.setDataAndType(videoUri, "video/*");
                                    cntx.startActivity(videoIntent);
                                } else {
                                    // Every other category, including documents, downloads and big
                                    // files, is handed to GlobalMethods.ExecuteFile.
                                    GlobalMethods.ExecuteFile(
                                            new File(list.get(position).mediaWrapper.getFilePath()),
                                            cntx);
                                }

                            } catch (Exception e) {
                                // Any exception, such as no app handling the intent, is only
                                // printed, and the tap then has no visible effect.
                                e.printStackTrace();
                            }
                        }
                    });

            holder.mediarel.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View view) {

                            ((Activity) cntx).runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            // The dialog is inflated without a parent and made
                                            // non-cancelable, so the back key and taps outside it
                                            // do nothing. It closes only through the dismiss
                                            // button or the offer link.
                                            View dialogViewForDetails =
                                                    ((Activity) cntx)
                                                            .getLayoutInflater()
                                                            .inflate(
                                                                    R.layout.files_detail_layout,
                                                                    null);
                                            final AlertDialog builder =
                                                    new AlertDialog.Builder(cntx).create();
                                            builder.setView(dialogViewForDetails);
                                            builder.setCancelable(false);
                                            builder.show();

                                            LinearLayout app_name_bg =
                                                    (LinearLayout)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.app_name);
                                            app_name_bg.setBackgroundColor(
                                                    GlobalMethods.GetThemeColorCode());

                                            ImageView file_logo =
                                                    (ImageView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.file_logo);
                                            TextView msg1 =
                                                    (TextView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.msg);
                                            TextView filename =
                                                    (TextView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.filenme_detail);
                                            TextView filepath =
                                                    (TextView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.textspacefree);
                                            TextView filessize =
                                                    (TextView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.percent_saved_space);
                                            TextView date =
                                                    (TextView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.installed_apps_txt_alert);
                                            Button smallf =
                                                    (Button)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.details);
                                            Button share =
                                                    (Button)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.share);
                                            LinearLayout layoutNativAdview =
                                                    (LinearLayout)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.LadView);
                                            LinearLayout startoffer =
                                                    (LinearLayout)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.here_here_no_ads);

                                            // Hands the dialog's ad container and the offer link
                                            // to GlobalMethods. The offer link gets its own click
                                            // handler just below.
                                            GlobalMethods.LoadAd_onViewForDialog(
                                                    layoutNativAdview,
                                                    (Activity) cntx,
                                                    0,
                                                    startoffer);

                                            // Tapping the offer link opens StartOfferPage, closes
                                            // the dialog and finishes the hosting activity, so the
                                            // list screen is gone when the user comes back.
                                            startoffer.setOnClickListener(
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            cntx.startActivity(
                                                                    new Intent(
                                                                            cntx,
                                                                            StartOfferPage.class));
                                                            builder.dismiss();
                                                            ((Activity) cntx).finish();
                                                        }
                                                    });

                                            // Premium users see neither the ad area nor the offer
                                            // link. This runs after the ad call, so it hides
                                            // whatever that call placed.
                                            if (PreferenceUtil.isPremium()) {
                                                layoutNativAdview.setVisibility(View.GONE);
                                                startoffer.setVisibility(View.GONE);
                                            }

                                            final CardView nativeAdLayout =
                                                    (CardView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.native_ad_cardView);
                                            final CheckBox startmuteCB =
                                                    (CheckBox)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.cb_start_muted);
                                            final TextView videoStatus =
                                                    (TextView)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.tv_video_status);
                                            final Button refresh =
                                                    (Button)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.btn_refresh);
                                            final FrameLayout fl_adplaceholder =
                                                    (FrameLayout)
                                                            dialogViewForDetails.findViewById(
                                                                    R.id.fl_adplaceholder);
                                            // The dialog's ad placeholder frame is kept hidden in
                                            // every case.
                                            fl_adplaceholder.setVisibility(View.GONE);

                                            // Sets the dialog heading from the category code.
                                            setFileDetailAlert(file_logo, msg1, position);

                                            filessize.setVisibility(View.VISIBLE);
                                            date.setVisibility(View.VISIBLE);

                                            filessize.setGravity(Gravity.LEFT);
                                            date.setGravity(Gravity.LEFT);
                                            filepath.setGravity(Gravity.LEFT);
                                            filessize.setTextSize(15);
                                            date.setTextSize(15);

                                            // File.lastModified returns 0 for a file that no
                                            // longer exists, so the date line would then show the
                                            // epoch.
                                            File file =
                                                    new File(
                                                            list.get(position)
                                                                    .mediaWrapper
                                                                    .getFilePath());
                                            Date lastModDate =
                                                    new Date(file.lastModified());

                                            // Each detail line is built as HTML: a bold, colored
                                            // label taken from resources, followed by the value in
                                            // a second color.
                                            filename.setText(
                                                    Html.fromHtml(
                                                            "<font color=#ff7800><b>"
                                                                    + cntx.getResources()
                                                                    .getString(R.string.filename)
                                                                    + "</font></b> <font color=#535353>"
                                                                    + list.get(position)
                                                                    .mediaWrapper
                                                                    .getFileName()
                                                                    + "</font>"));
                                            filepath.setText(
                                                    Html.fromHtml(
                                                            "<font color=#ff7800><b>"
                                                                    + cntx.getResources()
                                                                    .getString(R.string.filepath)
                                                                    + "</font></b> <font color=#535353>"
                                                                    + list.get(position)
                                                                    .mediaWrapper
                                                                    .getFilePath()
                                                                    + "</font>"));
                                            filessize.setText(
                                                    Html.fromHtml(
                                                            "<font color=#ff7800><b>"
                                                                    + cntx.getResources()
                                                                    .getString(R.string.filesize)
                                                                    + "</font></b> <font color=#535353>"
                                                                    + GlobalMethods.size(
                                                                    cntx,
                                                                    list.get(position)
                                                                            .mediaWrapper
                                                                            .getFilesize())
                                                                    + "</font>"));
                                            date.setText(
                                                    Html.fromHtml(
                                                            "<font color=#ff7800><b>"
                                                                    + cntx.getResources()
                                                                    .getString(
                                                                            R.string
                                                                                    .lastmodifydate)
                                                                    + "</font></b> <font color=#535353>"
                                                                    + lastModDate.toLocaleString()
                                                                    + "</font>"));

                                            // This button only closes the dialog. Share leaves it
                                            // open, so the user is back on the details after the
                                            // chooser.
                                            smallf.setOnClickListener(
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            builder.dismiss();
                                                        }
                                                    });
                                            share.setOnClickListener(
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // Shares the captured list position, the same row
                                                            // the dialog describes.
                                                            ShareItNow(position);
                                                        }
                                                    });
                                        }
                                    });
                            // Returning true consumes the long press, so the framework does not
                            // deliver the normal click on release and the file-open handler does
                            // not run after the dialog appears.
                            return true;
                        }
                    });

            holder.checkbox.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox cb = (CheckBox) view;
                            int id = cb.getId();
                            // A CheckBox has already toggled itself by the time onClick runs. The
                            // code ignores that, flips the model flag instead and sets the view to
                            // match, so the view and the wrapper cannot drift apart.
                            if (list.get(id).mediaWrapper.checked) {
                                cb.setChecked(false);
                                list.get(id).mediaWrapper.checked = false;
                            } else {
                                cb.setChecked(true);
                                list.get(id).mediaWrapper.checked = true;
                            }
                            // getCheckedItemCount must run before the texts below, because it
                            // refreshes SelectedItem and SelectedItemSize. Select-all is ticked
                            // only when every file in originalList is checked, with ad rows not
                            // counted. Example: with 12 files, 12 checked ticks it and 11 clears
                            // it.
                            if (getCheckedItemCount(list) == originalList.size()) {
                                selectall.setChecked(true);
                            } else {
                                selectall.setChecked(false);
                            }
                            // Counts of 0 and 1 both use the single-file string. The resource's
                            // two placeholder tokens become %s so that String.format can fill in
                            // the count and then the readable size. Both status views always
                            // receive identical text.
                            if (SelectedItem <= 1) {
                                delete_text.setText(
                                        String.format(
                                                cntx.getResources()
                                                        .getString(R.string.deletenow_singlefile)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace(
                                                                "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                                "%s"),
                                                "" + SelectedItem,
                                                GlobalMethods.readableFileSize(
                                                        SelectedItemSize)));
                                MediaListAdaptor.this.backuptext.setText(
                                        String.format(
                                                cntx.getResources()
                                                        .getString(R.string.deletenow_singlefile)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace(
                                                                "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                                "%s"),
                                                "" + SelectedItem,
                                                GlobalMethods.readableFileSize(
                                                        SelectedItemSize)));

                            } else {
                                // Two or more checked files use the plural string, filled the same
                                // way.
                                delete_text.setText(
                                        String.format(
                                                cntx.getResources()
                                                        .getString(R.string.deletenow)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace(
                                                                "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                                "%s"),
                                                "" + SelectedItem,
                                                GlobalMethods.readableFileSize(
                                                        SelectedItemSize)));
                                MediaListAdaptor.this.backuptext.setText(
                                        String.format(
                                                cntx.getResources()
                                                        .getString(R.string.deletenow)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace(
                                                                "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                                "%s"),
                                                "" + SelectedItem,
                                                GlobalMethods.readableFileSize(
                                                        SelectedItemSize)));
                            }
                        }
                    });

            // Name and size are written only when the layout has both views. The size is shown
            // through readableFileSize.
            if ((holder.name != null) && (holder.number != null)) {
                holder.name.setText(list.get(position).mediaWrapper.getFileName());
                holder.number.setVisibility(View.VISIBLE);
                holder.number.setText(
                        GlobalMethods.readableFileSize(
                                list.get(position).mediaWrapper.getFilesize()));
            }
            // The checked state is restored from the model on every bind, so a recycled checkbox
            // never shows another row's state.
            holder.checkbox.setChecked(list.get(position).mediaWrapper.checked);

            holder.id = position;
            if (holder.imageview != null) {
                // DownloadFiles and BigFiles use the icon id stored on each wrapper. Plain audio
                // gets a fixed music icon.
                if ((index == GlobalMethods.MediaIndexNumber.DownloadFiles.getCategoryCode())
                        || (index
                        == GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode())) {
                    holder.imageview.setImageResource(
                            list.get(position).mediaWrapper.getImageResourceID());
                } else if (index == GlobalMethods.MediaIndexNumber.Audio.getCategoryCode()) {
                    holder.imageview.setImageResource(R.drawable.music_file);
                } else if (index == GlobalMethods.MediaIndexNumber.Video.getCategoryCode()) {
                    // Picasso loads a URI made of the request handler's scheme, a colon and the
                    // file path, which routes the request to VideoRequestHandler. On success,
                    // Glide loads the same path into the view at 0.6 size with full disk caching,
                    // replacing Picasso's image. On error, a ThumbnailUtils frame from
                    // initCacheBitmap or the generic video icon is used.
                    final ViewHolder f_holder = holder;
                    picassoInstance
                            .load(
                                    videoRequestHandler.SCHEME_VIEDEO
                                            + ":"
                                            + list.get(position).mediaWrapper.getFilePath())
                            .into(holder.imageview, new Callback() {
                                @Override
                                public void onSuccess() {
                                    try {
                                        // Glide is bound to the activity, so this request follows
                                        // the activity's lifecycle. Any exception leaves the plain
                                        // video icon.
                                        Glide.with(contentInstance)
                                                .load(list.get(position)
                                                        .mediaWrapper.getFilePath())
                                                .sizeMultiplier(0.6f)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(f_holder.imageview);
                                    } catch (Exception e) {
                                        f_holder.imageview.setImageResource(R.drawable.video_file);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    try {
                                        // The fallback frame is cached by path, so scrolling back
                                        // to a failed row does not extract it again.
                                        Bitmap bitmap = initCacheBitmap(list.get(position).mediaWrapper.getFilePath());
                                        if (bitmap != null) {
                                            f_holder.imageview.setImageBitmap(bitmap);
                                        } else {
                                            f_holder.imageview.setImageResource(R.drawable.video_file);
                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                        f_holder.imageview.setImageResource(R.drawable.video_file);
                                    }
                                }
                            });
                } else if (index == GlobalMethods.MediaIndexNumber.Document.getCategoryCode()) {
                    holder.imageview.setImageResource(R.drawable.document_file);
                } else if (index == GlobalMethods.MediaIndexNumber.WhatsAppAudio.getCategoryCode()) {
                    holder.imageview.setImageResource(R.drawable.music_file_w);
                } else if (index == GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode()) {
                    // WhatsApp videos keep Picasso's image on success, with no Glide pass.
                    // Failures fall back to a cached frame or the WhatsApp video icon.
                    final ViewHolder f_holder = holder;
                    picassoInstance
                            .load(
                                    videoRequestHandler.SCHEME_VIEDEO
                                            + ":"
                                            + list.get(position).mediaWrapper.getFilePath())
                            .into(holder.imageview, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    try {
                                        Bitmap bitmap = initCacheBitmap(list.get(position).mediaWrapper.getFilePath());
                                        if (bitmap != null) {
                                            f_holder.imageview.setImageBitmap(bitmap);
                                        } else {
                                            f_holder.imageview.setImageResource(R.drawable.video_whatsapp);
                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                        f_holder.imageview.setImageResource(R.drawable.video_whatsapp);
                                    }
                                }
                            });
                } else {
                    // Any other code, including WeChat audio and WeChat video, shows the document
                    // icon.
                    holder.imageview.setImageResource(R.drawable.document_file);
                }
            }
        }
        else {
            // An ad row shows the native template only when the activity has an ad loader and that
            // loader currently returns an ad. Otherwise both parts are hidden, so the row shows
            // nothing visible.
            if (((MediaContentActivity) cntx).nativeAdLoader==null) {
                holder.parent.setVisibility(View.GONE);
                holder.nativeAdTemplate.setVisibility(View.GONE);
            } else {
                NativeAd nativeAd = ((MediaContentActivity) cntx).nativeAdLoader.getNativeAd();
                if (nativeAd != null) {
                    holder.parent.setVisibility(View.GONE);
                    holder.nativeAdTemplate.setVisibility(View.VISIBLE);
                    // Raises the template above its sibling views in the row before the ad is
                    // attached.
                    holder.nativeAdTemplate.bringToFront();
                    holder.nativeAdTemplate.setNativeAd(nativeAd);
                } else {
                    holder.parent.setVisibility(View.GONE);
                    holder.nativeAdTemplate.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    /**
     * Returns the cached frame for a path, or extracts a mini-kind video frame and caches it. Null
     * results are cached too, so containsKey stops repeated extraction of files that fail. Entries
     * are never removed while the adapter lives.
     */
    private Bitmap initCacheBitmap(String path) {
        Bitmap bitmap = null;
        if (cathBitmap.containsKey(path)) {
            bitmap = cathBitmap.get(path);
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            cathBitmap.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Returns the position itself, boxed, rather than a row, so callers get no MediaWrapper
     * through this method.
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * Row ids are positions, so they change whenever rows are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {

        // A negative size set from outside reports zero rows once; size is then 0, so the next
        // call returns list.size() again. A smaller size set by the filter is a file count, which
        // the ad rows before every fifth file stretch into size + (size - 1) / 5 rows.
        if (size < 0) {
            size = 0;
        } else if (size == 0 || size + (size - 1) / 5 >= list.size()) {
            size = list.size();
        } else {
            return size + (size - 1) / 5;
        }
        return size;
    }

    /**
     * Ad rows are skipped because their wrapper is null.
     */
    private void UnselectAll() {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isAd) {
                list.get(i).mediaWrapper.checked = false;
            }
        }
    }

    /**
     * Recounts from scratch on every call, so the totals always match the flags at that moment.
     * Only non-ad rows with checked set are counted, and the parameter shadows the field. Example:
     * two checked files of sizes 2000 and 3000 give SelectedItem 2 and SelectedItemSize 5000.
     */
    private long getCheckedItemCount(ArrayList<ListThing> list) {
        SelectedItem = 0;
        SelectedItemSize = 0;
        for (int i = 0; i < (list.size()); i++) {
            if (!list.get(i).isAd && (list.get(i).mediaWrapper.checked)) {
                SelectedItem = SelectedItem + 1;
                SelectedItemSize += list.get(i).mediaWrapper.getFilesize();
            }
        }
        return (SelectedItem);
    }

    /**
     * Maps the category code to a heading string. Any code that matches no branch, documents
     * included, falls through to the document label.
     */
    private void setFileDetailAlert(ImageView file_logo, TextView msg, int position) {

        if (index == GlobalMethods.MediaIndexNumber.Audio.getCategoryCode()) {
            msg.setText(R.string.audio);
        } else if (index == GlobalMethods.MediaIndexNumber.WhatsAppAudio.getCategoryCode()) {
            msg.setText(R.string.whatsappaudio);
        } else if (index == GlobalMethods.MediaIndexNumber.WechatAppAudio.getCategoryCode()) {
            msg.setText(R.string.wechataudio);
        } else if (index == GlobalMethods.MediaIndexNumber.Video.getCategoryCode()) {
            msg.setText(R.string.video);
        } else if (index == GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode()) {
            msg.setText(R.string.whatsappvideo);
        } else if (index == GlobalMethods.MediaIndexNumber.WechatAppVideo.getCategoryCode()) {
            msg.setText(R.string.wechatvideo);
        } else if (index == GlobalMethods.MediaIndexNumber.DownloadFiles.getCategoryCode()) {
            msg.setText(R.string.downloaded_files);
        } else if (index == GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode()) {
            msg.setText(R.string.big_files_storage);
        } else {
            msg.setText(R.string.document);
        }
    }

    /**
     * Sends one file through the system chooser as a stream extra. It uses the same FileProvider
     * authority as opening audio, and position is an index into list, as in getView.
     */
    public void ShareItNow(int position) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(list.get(position).mediaWrapper.getFilePath());
        Uri uri = FileProvider.getUriForFile(cntx, cntx.getPackageName() + ".provider", file);
        // Only the MIME type depends on the category. Every category other than audio and video,
        // documents and downloads included, is shared with the generic */* type.
        if ((index == GlobalMethods.MediaIndexNumber.Audio.getCategoryCode())
                || (index == GlobalMethods.MediaIndexNumber.WhatsAppAudio.getCategoryCode())
                || (index == GlobalMethods.MediaIndexNumber.WechatAppAudio.getCategoryCode())) {
            sendIntent.setType("audio/*");
        } else if (index == GlobalMethods.MediaIndexNumber.Video.getCategoryCode()
                || index == GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode()
                || index == GlobalMethods.MediaIndexNumber.WechatAppVideo.getCategoryCode()) {
            sendIntent.setType("video/*");
        } else {
            sendIntent.setType("*/*");
        }
        // The grant flags on the inner intent are what let the receiving app open the content URI.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        cntx.startActivity(
                Intent.createChooser(
                        sendIntent, cntx.getResources().getString(R.string.sharevia_alert)));
    }

    /**
     * Holds one row's view lookups so that findViewById runs only when a row is first inflated.
     * Every row contains both the file part and the ad template, and getView switches which one is
     * visible.
     */
    class ViewHolder {

        ImageView imageview;
        TextView name, number;
        CheckBox checkbox;
        RelativeLayout mediarel, parent;
        int id;
        LinearLayout picbackup_layout;
        TemplateView nativeAdTemplate;

        ViewHolder(View view) {
            imageview = view.findViewById(R.id.img);
            mediarel = view.findViewById(R.id.mediarel);
            parent = view.findViewById(R.id.rel_parent);
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.number);
            checkbox = view.findViewById(R.id.img_chkbox);
            picbackup_layout = view.findViewById(R.id.picbackup_layout);
            nativeAdTemplate = view.findViewById(R.id.template_small_ad);
        }
    }
}
