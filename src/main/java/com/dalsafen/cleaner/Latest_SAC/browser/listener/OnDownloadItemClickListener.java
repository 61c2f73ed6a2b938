package com.dalsafen.cleaner.Latest_SAC.browser.listener;

public interface OnDownloadItemClickListener {
    void onLaunch(int position);

    void onDelete(int position);
}
