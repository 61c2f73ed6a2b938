/*
 * Draws a horizontal line split into equal-length segments, one per color, each stroked at
 * mid-height of the shape with the stored stroke width using the caller's Paint.
 */
package com.dalsafen.Junk_Animation_lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColorsShape extends Shape {

    private float mStrokeWidth;
    private int[] mColors;

    public ColorsShape(float strokeWidth, int[] colors) {
        mStrokeWidth = strokeWidth;
        mColors = colors;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public int[] getColors() {
        return mColors;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float colorLen = 1f / mColors.length;
        paint.setStrokeWidth(mStrokeWidth);
        int index = 0;
        for (int color : mColors) {
            paint.setColor(color);
            // index++ gives each segment its old index as start and its new index as end: three
            // colors on a width of 300 give 0–100, 100–200 and 200–300. An empty array draws
            // nothing.
            canvas.drawLine(colorLen * index++ * getWidth(),
                    getHeight() / 2,
                    colorLen * index * getWidth(),
                    getHeight() / 2,
                    paint);
        }
    }
}
