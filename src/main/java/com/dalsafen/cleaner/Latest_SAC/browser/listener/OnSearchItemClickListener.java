package com.dalsafen.cleaner.Latest_SAC.browser.listener;

public interface OnSearchItemClickListener {
    void onItemClick(String text);
}
