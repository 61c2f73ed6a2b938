// Stand-in for the stack-card layout manager (com.ckenergy.stackcard, not to be had here): a
// RecyclerView.LayoutManager that lays the cards out along one axis, each overlapping the one
// before, with the focused card in the middle; scrolling moves the focus from card to card.
package com.ckenergy.stackcard.stackcardlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StackCardLayoutManager extends RecyclerView.LayoutManager {
    /** Moves or scales a laid-out card by its distance, in cards, from the focused one. */
    public interface PostLayoutListener {
        void transformChild(View child, float distanceFromFocus, int orientation);
    }

    /** How much of a card the next one leaves uncovered. */
    private static final float VISIBLE_PART = 0.35f;

    private final int orientation;
    private final PostLayoutListener postLayoutListener;
    private int stackOrder = 1;
    private int numberOrder = 1;
    private int scroll;
    private int cardSize;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /** circleLayout (a ring of cards) is not offered: the cards end at the first and the last. */
    public StackCardLayoutManager(int orientation, boolean circleLayout, PostLayoutListener postLayoutListener) {
        this.orientation = orientation;
        this.postLayoutListener = postLayoutListener;
    }

    /** 1: each card lies over the one before it; -1: under it. */
    public void setStackOrder(int stackOrder) {
        this.stackOrder = stackOrder < 0 ? -1 : 1;
        requestLayout();
    }

    /** 1: the first card is at the start of the axis; -1: at its end. */
    public void setNumberOrder(int numberOrder) {
        this.numberOrder = numberOrder < 0 ? -1 : 1;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation == RecyclerView.VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scroll = 0;
            return;
        }
        if (cardSize == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            cardSize = Math.max(1, orientation == RecyclerView.VERTICAL
                    ? getDecoratedMeasuredHeight(first) : getDecoratedMeasuredWidth(first));
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scroll = Math.min(pendingPosition, state.getItemCount() - 1) * step();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scroll = Math.max(0, Math.min(scroll, maxScroll(state)));
        fill(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    /** The distance to scroll by so that the nearest card becomes the focused one. */
    public int getOffsetToCenter() {
        if (cardSize == 0) {
            return 0;
        }
        int target = Math.round(scroll / (float) step()) * step();
        return (target - scroll) * numberOrder;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int old = scroll;
        scroll = Math.max(0, Math.min(scroll + delta * numberOrder, maxScroll(state)));
        fill(recycler, state);
        return (scroll - old) * numberOrder;
    }

    private int step() {
        return Math.max(1, (int) (cardSize * VISIBLE_PART));
    }

    private int maxScroll(RecyclerView.State state) {
        return (state.getItemCount() - 1) * step();
    }

    private int extent() {
        return orientation == RecyclerView.VERTICAL
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Lays out the cards that can be seen, in stacking order, then lets the listener transform them. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int extent = extent();
        int centerStart = (extent - cardSize) / 2;
        int first = Math.max(0, (scroll - centerStart - cardSize) / step() - 1);
        int last = Math.min(count - 1, (scroll + extent - centerStart) / step() + 1);
        for (int k = 0; k <= last - first; k++) {
            int position = stackOrder > 0 ? first + k : last - k;
            int offset = centerStart + (position * step() - scroll) * numberOrder;
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            if (orientation == RecyclerView.VERTICAL) {
                int top = getPaddingTop() + offset;
                layoutDecoratedWithMargins(child, getPaddingLeft(), top,
                        getPaddingLeft() + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child));
            } else {
                int left = getPaddingLeft() + offset;
                layoutDecoratedWithMargins(child, left, getPaddingTop(),
                        left + getDecoratedMeasuredWidth(child), getPaddingTop() + getDecoratedMeasuredHeight(child));
            }
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, position - scroll / (float) step(), orientation);
            }
        }
        for (RecyclerView.ViewHolder scrap : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(scrap.itemView);
        }
    }
}
