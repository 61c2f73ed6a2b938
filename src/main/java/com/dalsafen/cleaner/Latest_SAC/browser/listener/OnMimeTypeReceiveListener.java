package com.dalsafen.cleaner.Latest_SAC.browser.listener;

public interface OnMimeTypeReceiveListener {
    void onMimeReceived(String mimeType);
}
