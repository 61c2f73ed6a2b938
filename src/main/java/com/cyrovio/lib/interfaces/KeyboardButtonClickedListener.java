/*
 * Callbacks from a keyboard: one for each pressed key, and one when the ripple animation ends.
 */
package com.cyrovio.lib.interfaces;

import com.cyrovio.lib.enums.KeyboardButtonEnum;

public interface KeyboardButtonClickedListener {
    void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum);
    void onRippleAnimationEnd();
}
