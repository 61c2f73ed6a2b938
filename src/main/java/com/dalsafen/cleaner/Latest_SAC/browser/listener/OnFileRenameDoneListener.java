package com.dalsafen.cleaner.Latest_SAC.browser.listener;

public interface OnFileRenameDoneListener {
    void onFileRename(String fileName);
}
