package com.cyleto.UIHelper;

import android.widget.BaseAdapter;

/**
 * Base of the adapters of swipe-menu lists: a list adapter that also says which rows may be swiped
 * open.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    /**
     * Every row may be swiped unless a subclass says otherwise.
     */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
