// Stand-in for the Android samples' SlidingTabLayout (com.android.common.view): a scrolling strip
// of tabs for a ViewPager. A tab click selects its page; the selected tab is underlined in the
// indicator colour and the tabs are parted by divider lines.
package com.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private int tabLayoutId;
    private int tabTextViewId;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            strip.moveTo(position, positionOffset);
            View tab = strip.getChildAt(position);
            if (tab != null) {
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            strip.moveTo(position, 0f);
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setSelected(i == position);
            }
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Tabs are made from this layout, their title going in the TextView of that id. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        strip.indicatorColors = colors;
        strip.invalidate();
    }

    public void setDividerColors(int... colors) {
        strip.dividerColors = colors;
        strip.invalidate();
    }

    /** Makes one tab per page of the pager's adapter. The screen number changes nothing here. */
    public void setViewPager(ViewPager viewPager, int screen) {
        setTabs(viewPager, null);
    }

    /** As above, the first two tab titles followed by their counts, e.g. "Received (3)". */
    public void setViewPager(ViewPager viewPager, int screen, int firstCount, int secondCount) {
        setTabs(viewPager, new int[]{firstCount, secondCount});
    }

    private void setTabs(ViewPager pager, int[] counts) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        strip.removeAllViews();
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (tabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, strip, false);
                title = tab.findViewById(tabTextViewId);
            } else {
                title = defaultTab();
                tab = title;
            }
            CharSequence text = adapter.getPageTitle(i);
            if (counts != null && i < counts.length) {
                text = text + " (" + counts[i] + ")";
            }
            if (title != null) {
                title.setText(text);
            }
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            strip.addView(tab, params);
        }
        pageListener.onPageSelected(pager.getCurrentItem());
    }

    private TextView defaultTab() {
        TextView tab = new TextView(getContext());
        int padding = dp(14);
        tab.setPadding(padding, padding, padding, padding);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.WHITE);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setAllCaps(true);
        return tab;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The row of tabs; draws the selected tab's underline and the dividers between tabs. */
    private class TabStrip extends LinearLayout {
        int[] indicatorColors = {0xFF33B5E5};
        int[] dividerColors = {0x20000000};
        private final Paint paint = new Paint();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        void moveTo(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            View selected = getChildAt(position);
            if (selected != null) {
                int left = selected.getLeft();
                int right = selected.getRight();
                View next = getChildAt(position + 1);
                if (next != null && offset > 0f) {
                    left = (int) (left + offset * (next.getLeft() - left));
                    right = (int) (right + offset * (next.getRight() - right));
                }
                paint.setColor(indicatorColors[position % indicatorColors.length]);
                canvas.drawRect(left, height - dp(3), right, height, paint);
            }
            int inset = height / 4;
            for (int i = 0; i < getChildCount() - 1; i++) {
                View tab = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawRect(tab.getRight(), inset, tab.getRight() + dp(1), height - inset, paint);
            }
        }
    }
}
