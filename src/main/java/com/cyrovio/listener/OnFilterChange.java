package com.cyrovio.listener;

import com.cyrovio.model.AppsModel;

import java.util.List;

/**
 * The lock list was filtered.
 */
public interface OnFilterChange {
    void onFilter(CharSequence charSequence, List<AppsModel> allApps);
}
