package com.cyrovio.listener;

/**
 * A row of the lock list asks for a new lock state.
 */
public interface onCheckChangedListener {
    void onCheckChange(boolean check, int position);
}
