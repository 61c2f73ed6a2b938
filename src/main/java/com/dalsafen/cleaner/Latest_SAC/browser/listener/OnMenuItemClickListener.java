package com.dalsafen.cleaner.Latest_SAC.browser.listener;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View view);
}
