package com.cyrovio.lib.enums;

/**
 * Keys of the PIN keyboard: the ten digits, whose value is appended to the PIN, and clear.
 */
public enum KeyboardButtonEnum {
    BUTTON_0(0),
    BUTTON_1(1),
    BUTTON_2(2),
    BUTTON_3(3),
    BUTTON_4(4),
    BUTTON_5(5),
    BUTTON_6(6),
    BUTTON_7(7),
    BUTTON_8(8),
    BUTTON_9(9),
    BUTTON_CLEAR(-1);

    private final int mButtonValue;

    KeyboardButtonEnum(int value) {
        mButtonValue = value;
    }

    public int getButtonValue() {
        return mButtonValue;
    }
}
