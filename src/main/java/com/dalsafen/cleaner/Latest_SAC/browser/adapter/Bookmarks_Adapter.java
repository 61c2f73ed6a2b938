/*
 * RecyclerView adapter for saved bookmarks, showing each one's title, domain and a Glide-loaded
 * icon with a placeholder. It keeps two lists: listdata, the caller's list shown on screen and
 * changed in place, and actualList, a copy made at construction that filter searches. Because
 * filter searches the copy, an earlier filter doesn't narrow a later one. Row taps go to
 * OnItemClickListener with the position. The overflow icon opens a popup whose edit and delete
 * entries pass the bookmark to Utils dialogs together with the same listener cast to
 * OnProcessFinishedListener. The listener must implement both interfaces and context must be an
 * Activity, or the casts throw ClassCastException.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnItemClickListener;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnProcessFinishedListener;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.BookMarks;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class Bookmarks_Adapter extends RecyclerView.Adapter<Bookmarks_Adapter.ViewHolder> {

    private List<BookMarks> listdata;
    private OnItemClickListener onItemClickListener;
    private OnProcessFinishedListener onProcessFinishedListener;
    private Context context;
    /**
     * filter always searches this snapshot, whatever listdata holds at the time.
     */
    private List<BookMarks> actualList;


    public Bookmarks_Adapter(Context context, List<BookMarks> bookMarks, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.listdata = bookMarks;
        this.onItemClickListener = onItemClickListener;
        // Throws ClassCastException unless the click listener also implements
        // OnProcessFinishedListener.
        this.onProcessFinishedListener = (OnProcessFinishedListener) onItemClickListener;
        actualList = new ArrayList<>(bookMarks);
    }

    @Override
    public Bookmarks_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.bookmarks_item, parent, false);
        return new Bookmarks_Adapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(Bookmarks_Adapter.ViewHolder holder, final int position) {
        final BookMarks myListData = listdata.get(position);
        holder.title.setText(myListData.getTitle());
        holder.domain.setText(myListData.getDomain());
        // Glide shows the web drawable until the bitmap arrives, and starting a request on
        // holder.webIcon cancels any earlier one, so a recycled row does not receive the previous
        // bookmark's icon.
        Glide.with(context).asBitmap().load(

                myListData.getIcon())
                .placeholder(R.drawable.web)
                .into(holder.webIcon);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position given at bind time, an index into listdata as currently
                // filtered.
                onItemClickListener.onItemClick(position);
            }
        });

        holder.overflowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(myListData, v);
            }
        });

    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView webIcon;
        public ImageView overflowIcon;
        public TextView title;
        public TextView domain;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.webIcon = (ImageView) itemView.findViewById(R.id.webIcon);
            this.overflowIcon = (ImageView) itemView.findViewById(R.id.overflowIcon);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.domain = (TextView) itemView.findViewById(R.id.domain);
            this.relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }

    /**
     * charText is compared as given against lower-cased title and domain, so it must already be
     * lower case: "news" matches the title "Daily News", "News" matches nothing. An empty string
     * matches every bookmark and so restores the full snapshot.
     */
    public void filter(String charText) {
        List<BookMarks> newList = new ArrayList<>();
        for (BookMarks wp : actualList) {
            if (wp.getTitle().toLowerCase().contains(charText) || wp.getDomain().toLowerCase().contains(charText)) {
                newList.add(wp);
            }
        }
        // listdata is cleared and refilled rather than replaced, so the list object shared with
        // the caller changes as well.
        listdata.clear();
        listdata.addAll(newList);
        notifyDataSetChanged();
    }

    private void showPopMenu(final BookMarks bookMarks, View v) {
        // The themed wrapper gives the popup BaseAppTheme styling regardless of the context's own
        // theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.BaseAppTheme);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_edit, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.edit).setVisible(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.edit) {
                    // The cast requires the adapter to be built with an Activity context.
                    Utils.showEditDialog((Activity) context, bookMarks, onProcessFinishedListener);

                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    Utils.deleteBookmark((Activity) context, bookMarks, onProcessFinishedListener);
                    return true;
                } else {

                    return false;
                }
            }
        });
        popupMenu.show();

    }

}
