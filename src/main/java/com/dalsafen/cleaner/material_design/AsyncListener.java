/*
 * Declares one no-argument callback, updateUi, for an implementer to receive.
 */
package com.dalsafen.cleaner.material_design;

public interface AsyncListener {
    void updateUi();
}
