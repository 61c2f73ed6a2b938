// Stand-in for MaterialShowcaseView: one tutorial step. It covers the activity with a mask colour,
// leaves a hole over the target view, shows the tooltip beside it, and is dismissed by hide(),
// skip() (ends the whole sequence) or, when asked, a touch on the target.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaterialShowcaseView extends FrameLayout {
    static final String PREFS = "material_showcaseview_prefs";
    static final String STATUS = "status_";

    interface Listener {
        void onShowcaseDismissed(MaterialShowcaseView view, boolean skipped);
    }

    private final Activity activity;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final Rect targetRect = new Rect();
    private View target;
    private boolean dismissOnTargetTouch;
    private boolean circleShape;
    private boolean fade;
    private ShowcaseTooltip tooltip;
    private boolean shown;
    Listener listener;

    private MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        maskPaint.setColor(0xDD000000);
    }

    /** Forgets that the sequence of this id was shown, so it shows again. */
    public static void resetSingleUse(Context context, String showcaseId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(STATUS + showcaseId).apply();
    }

    void show(long delay) {
        postDelayedOnActivity(() -> {
            if (shown || activity.isFinishing()) {
                return;
            }
            shown = true;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (fade) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(300).start();
            }
        }, delay);
    }

    private void postDelayedOnActivity(Runnable r, long delay) {
        activity.getWindow().getDecorView().postDelayed(r, delay);
    }

    /** Dismisses this step; its sequence goes on to the next. */
    public void hide() {
        dismiss(false);
    }

    /** Dismisses this step and ends its sequence. */
    public void skip() {
        dismiss(true);
    }

    private void dismiss(boolean skipped) {
        if (!shown) {
            return;
        }
        shown = false;
        Runnable remove = () -> {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        };
        if (fade) {
            animate().alpha(0f).setDuration(300).withEndAction(remove).start();
        } else {
            remove.run();
        }
        if (listener != null) {
            listener.onShowcaseDismissed(this, skipped);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        targetRect.setEmpty();
        if (target != null && target.isShown() && target.getWidth() > 0) {
            int[] here = new int[2];
            int[] there = new int[2];
            getLocationInWindow(here);
            target.getLocationInWindow(there);
            targetRect.set(there[0] - here[0], there[1] - here[1],
                    there[0] - here[0] + target.getWidth(), there[1] - here[1] + target.getHeight());
        }
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!targetRect.isEmpty()) {
            if (circleShape) {
                float radius = Math.max(targetRect.width(), targetRect.height()) / 2f + 10;
                maskPath.addCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), radius, Path.Direction.CW);
            } else {
                maskPath.addRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, Path.Direction.CW);
            }
        }
        if (tooltip != null && tooltip.container.getParent() == this) {
            View tip = tooltip.container;
            int w = tip.getMeasuredWidth();
            int h = tip.getMeasuredHeight();
            int gap = 24;
            int x;
            int y;
            if (targetRect.isEmpty()) {
                x = (getWidth() - w) / 2;
                y = (getHeight() - h) / 2;
            } else {
                x = Math.max(0, Math.min(targetRect.centerX() - w / 2, getWidth() - w));
                y = targetRect.centerY() < getHeight() / 2 ? targetRect.bottom + gap : targetRect.top - gap - h;
            }
            tip.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(maskPath, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTargetTouch && event.getAction() == MotionEvent.ACTION_DOWN
                && targetRect.contains((int) event.getX(), (int) event.getY())) {
            hide();
        }
        return true;
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            view.dismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public Builder setToolTip(ShowcaseTooltip tooltip) {
            view.tooltip = tooltip;
            return this;
        }

        public Builder withCircleShape() {
            view.circleShape = true;
            return this;
        }

        public Builder useFadeAnimation() {
            view.fade = true;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.maskPaint.setColor(maskColour);
            return this;
        }

        public MaterialShowcaseView build() {
            if (view.tooltip != null) {
                view.addView(view.tooltip.container, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
