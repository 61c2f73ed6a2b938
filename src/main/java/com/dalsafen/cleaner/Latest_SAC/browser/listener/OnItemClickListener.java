package com.dalsafen.cleaner.Latest_SAC.browser.listener;

/**
 * Bookmarks_Adapter casts its OnItemClickListener to OnProcessFinishedListener, so an implementer
 * must implement both.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
