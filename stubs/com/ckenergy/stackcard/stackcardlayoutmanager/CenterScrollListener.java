// Stand-in for the stack-card library's CenterScrollListener: when a scroll comes to rest, it
// scrolls on so that the nearest card becomes the focused one.
package com.ckenergy.stackcard.stackcardlayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof StackCardLayoutManager)) {
            return;
        }
        int offset = ((StackCardLayoutManager) layoutManager).getOffsetToCenter();
        if (offset != 0) {
            if (layoutManager.canScrollVertically()) {
                recyclerView.smoothScrollBy(0, offset);
            } else {
                recyclerView.smoothScrollBy(offset, 0);
            }
        }
    }
}
