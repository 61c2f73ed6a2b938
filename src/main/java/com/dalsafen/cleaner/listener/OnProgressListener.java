/*
 * Declares one no-argument callback, onProgressFinish, for an implementer to receive.
 */
package com.dalsafen.cleaner.listener;

public interface OnProgressListener {

    void onProgressFinish();
}
