package com.cyrovio.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalsafen.cleaner.R;

/**
 * One circle per PIN digit, filled for each digit entered.
 */
public class PinCodeRoundView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPinLength = 4;
    private int mFilled;

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.light_blue_500));
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPinLength(int pinLength) {
        mPinLength = pinLength;
        invalidate();
    }

    public void refresh(int filled) {
        mFilled = filled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) mPinLength;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < mPinLength; i++) {
            mPaint.setStyle(i < mFilled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
