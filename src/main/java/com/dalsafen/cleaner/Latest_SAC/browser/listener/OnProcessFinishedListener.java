package com.dalsafen.cleaner.Latest_SAC.browser.listener;

public interface OnProcessFinishedListener {
    /**
     * Utils.updateBookmarks passes its isDelete flag here: true after a delete, false after an edit.
     */
    void processFinishedListener(boolean isSuccess);
}
