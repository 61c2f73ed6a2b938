// Stand-in for EazeGraph's PieChart: a view (it reads no XML attributes) that draws its slices as a
// pie, or a ring when it has an inner padding, sized by value, with each value written in its slice.
package org.eazegraph.lib.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.eazegraph.lib.models.PieModel;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
    private final List<PieModel> slices = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** The hole in the middle, in percent of the radius. */
    private float innerPadding;
    private boolean autoCenterInSlice;
    private boolean drawValueInPie;
    /** How much of the full turn is drawn (0 to 1), for the start animation. */
    private float revealed = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public float getInnerPadding() {
        return innerPadding;
    }

    public void setInnerPadding(float innerPadding) {
        this.innerPadding = innerPadding;
        invalidate();
    }

    /** Writes each value at the middle of its slice's band rather than near the rim. */
    public void setAutoCenterInSlice(boolean autoCenterInSlice) {
        this.autoCenterInSlice = autoCenterInSlice;
        invalidate();
    }

    public void setDrawValueInPie(boolean drawValueInPie) {
        this.drawValueInPie = drawValueInPie;
        invalidate();
    }

    public void addPieSlice(PieModel slice) {
        slices.add(slice);
        invalidate();
    }

    /** Draws the slices growing round from the top. */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            revealed = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieModel slice : slices) {
            total += Math.max(0, slice.getValue());
        }
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float hole = radius * Math.max(0, Math.min(innerPadding, 100)) / 100f;
        float strokeWidth = radius - hole;
        float mid = hole + strokeWidth / 2f;
        bounds.set(cx - mid, cy - mid, cx + mid, cy + mid);
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeWidth(strokeWidth);
        float start = -90f;
        for (PieModel slice : slices) {
            float sweep = 360f * Math.max(0, slice.getValue()) / total * revealed;
            if (sweep <= 0) {
                continue;
            }
            slicePaint.setColor(slice.getColor());
            canvas.drawArc(bounds, start, sweep, false, slicePaint);
            if (drawValueInPie && revealed == 1f) {
                double angle = Math.toRadians(start + sweep / 2f);
                float at = autoCenterInSlice ? mid : hole + strokeWidth * 0.8f;
                float value = slice.getValue();
                String text = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
                canvas.drawText(text, cx + (float) Math.cos(angle) * at,
                        cy + (float) Math.sin(angle) * at - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
            start += sweep;
        }
    }
}
