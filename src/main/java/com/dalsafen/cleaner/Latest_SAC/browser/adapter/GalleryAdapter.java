/*
 * RecyclerView adapter listing downloaded files as Media entries. Each row shows a Glide thumbnail
 * for images and videos and a fallback download icon otherwise, plus the file name, formatted size
 * and a type icon. Tapping the thumbnail, the type icon or the text area launches the file through
 * OnDownloadItemClickListener.onLaunch. The overflow popup reuses the edit menu with its edit
 * entry retitled to open. Its delete entry asks for confirmation, deletes the file from disk,
 * removes it from listdata and then reports onDelete with the index.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnDownloadItemClickListener;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.Media;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference; the delete handler removes entries from it directly,
     * so the caller sees the removal too.
     */
    private List<Media> listdata;
    private OnDownloadItemClickListener onItemClickListener;
    private Context context;
    private List<Media> actualList;

    public GalleryAdapter(Context context, List<Media> mediaList, OnDownloadItemClickListener onItemClickListener) {
        this.context = context;
        this.listdata = mediaList;
        this.onItemClickListener = onItemClickListener;
        actualList = new ArrayList<>(mediaList);
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.gallery_item, parent, false);
        return new GalleryAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final GalleryAdapter.ViewHolder holder, final int position) {
        // The position is captured by every listener below, so each refers to the row's index at
        // the time it was bound.
        final Media myListData = listdata.get(position);
        // Only images and videos get a thumbnail loaded from the file path; audio and other files
        // show the static download icon.
        if (myListData.isImage() || myListData.isVideo()) {
            // Catches only exceptions thrown while starting the request; Glide reports a failed
            // load later, not by throwing here.
            try {
                // sizeMultiplier(0.6f) decodes at 60% of the target size, so a 200-pixel view gets
                // a 120-pixel bitmap, and DiskCacheStrategy.ALL caches both the source and the
                // resized data on disk.
                Glide.with(context).load(myListData.getFile().getAbsolutePath())

                        .sizeMultiplier(0.6f).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
            } catch (Exception e) {
                holder.img.setImageResource(R.drawable.downloadicon);
            }

        } else {

            holder.img.setImageResource(R.drawable.downloadicon);
        }

        holder.fileName.setText(myListData.getFile().getName());
        // Utils.getSize turns the byte count into display text; File.length returns 0 for a file
        // that no longer exists.
        holder.fileSize.setText(Utils.getSize(myListData.getFile().length()));
        // Resets to the layout's default drawable first, because setIcon leaves images untouched
        // and a recycled row would otherwise keep the video or audio icon of its previous item.
        holder.mediaIcon.setImageDrawable(holder.defaultMediaIcon);
        setIcon(holder.mediaIcon, myListData);

        holder.overflowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes listdata itself, so a delete made in the popup removes the entry from the
                // list this adapter displays.
                showPopMenu(listdata, v, position);
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onLaunch(position);
            }
        });
        holder.mediaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onLaunch(position);

            }
        });

        holder.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onLaunch(position);
            }
        });
    }

    /**
     * Used to set the appropriate icon for the specified {@link Media} entity
     *
     */
    private void setIcon(ImageButton imageButton, Media media) {

        // Checks run in the order image, video, audio, so media reporting more than one type takes
        // the first match. Images keep the default icon restored in onBindViewHolder, and anything
        // unmatched gets the generic file icon.
        if (media.isImage()
                ) {
            return;

        }
        if (media.isVideo()) {
            imageButton.setImageResource(R.drawable.video_browser);
            return;
        }
        if (media.isAudio()) {
            imageButton.setImageResource(R.drawable.audio_browser);
            return;
        }
        imageButton.setImageResource(R.drawable.file);

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        View rootLayout, textLayout;
        ImageButton mediaIcon;
        ImageView overflowIcon;
        TextView fileName, fileSize;
        Drawable defaultMediaIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img = (ImageView) itemView.findViewById(R.id.img);
            this.mediaIcon = (ImageButton) itemView.findViewById(R.id.mediaIcon);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
            this.fileName = (TextView) itemView.findViewById(R.id.fileName);
            this.overflowIcon = (ImageView) itemView.findViewById(R.id.overflowIcon);
            this.textLayout = itemView.findViewById(R.id.textLayout);
            this.fileSize = (TextView) itemView.findViewById(R.id.fileSize);
            // Captured from the inflated layout when the holder is created, so each bind can
            // restore it after setIcon has replaced it.
            this.defaultMediaIcon = this.mediaIcon.getDrawable();
        }


    }

    /**
     * Takes the list and an index rather than a single Media so the delete handler can remove the
     * entry by position.
     */
    private void showPopMenu(final List<Media> media, View v, final int position) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.BaseAppTheme);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_edit, popupMenu.getMenu());

        // Same menu resource as the bookmarks popup; here the edit item is relabelled as open and
        // launches the file instead of editing.
        popupMenu.getMenu().findItem(R.id.edit).setTitle(context.getString(R.string.open));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.edit) {
                    onItemClickListener.onLaunch(position);
                    return true;
                } else if (item.getItemId() == R.id.delete) {

                    AlertDialog.Builder builder = new AlertDialog
                            .Builder(context);
                    builder.setTitle(context.getString(R.string.delete_confirm));
                    // The file name is inserted as the format argument of the string resource, and
                    // Html.fromHtml renders the result as styled text.
                    builder.setMessage(
                            Html.fromHtml(context.getString(R.string.want_to_delete_download, media.get(position).getFile().getName())));
                    builder.setPositiveButton(context.getString(R.string.delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The file, the list entry and onDelete change only when the
                                    // file exists and delete() returns true; otherwise the dialog
                                    // closes and nothing else happens.
                                    File toDelete = media.get(position).getFile();
                                    if (toDelete.exists()) {
                                        if (toDelete.delete()) {
                                            if (onItemClickListener != null) {
                                                // The entry is removed before onDelete runs, so the
                                                // listener already sees the shortened list; e.g.
                                                // deleting index 2 of five entries leaves four, with
                                                // the old index 3 now at 2.
                                                media.remove(position);
                                                onItemClickListener
                                                        .onDelete(position);
                                            }
                                        }
                                    }
                                }
                            });

                    builder.setNegativeButton(context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = builder.create();

                    alert.show();
                    return true;
                } else {

                    return false;
                }
            }
        });
        popupMenu.show();

    }

}
