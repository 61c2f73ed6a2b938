/*
 * Contract for a click on a grid item, giving the clicked view and its adapter position.
 */
package com.dalsafen.cleaner.photo;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
