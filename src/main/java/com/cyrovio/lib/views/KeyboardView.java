package com.cyrovio.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrovio.lib.enums.KeyboardButtonEnum;
import com.cyrovio.lib.interfaces.KeyboardButtonClickedListener;
import com.dalsafen.cleaner.R;

/**
 * PIN keypad: 1-9 in three rows, then 0 and clear. A key reports onKeyboardClick and then
 * onRippleAnimationEnd, where the listener checks a complete PIN. Each key carries its
 * {@link KeyboardButtonEnum} as tag.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {
    private KeyboardButtonClickedListener mKeyboardButtonClickedListener;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        KeyboardButtonEnum[] digits = KeyboardButtonEnum.values();
        for (int row = 0; row < 3; row++) {
            LinearLayout line = addRow();
            for (int column = 1; column <= 3; column++) {
                addKey(line, digits[row * 3 + column], String.valueOf(row * 3 + column));
            }
        }
        LinearLayout last = addRow();
        last.addView(new View(context), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addKey(last, KeyboardButtonEnum.BUTTON_0, "0");
        addKey(last, KeyboardButtonEnum.BUTTON_CLEAR, context.getString(R.string.pin_code_clear));
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return row;
    }

    private void addKey(LinearLayout row, KeyboardButtonEnum key, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, key == KeyboardButtonEnum.BUTTON_CLEAR ? 16 : 26);
        button.setTextColor(getResources().getColor(R.color.light_blue_500));
        button.setBackgroundColor(0);
        button.setTag(key);
        button.setOnClickListener(this);
        row.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener listener) {
        mKeyboardButtonClickedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mKeyboardButtonClickedListener != null) {
            mKeyboardButtonClickedListener.onKeyboardClick((KeyboardButtonEnum) v.getTag());
            mKeyboardButtonClickedListener.onRippleAnimationEnd();
        }
    }
}
