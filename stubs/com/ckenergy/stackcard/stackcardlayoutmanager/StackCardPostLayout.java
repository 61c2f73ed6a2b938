// Stand-in for the stack-card library's StackCardPostLayout: shrinks each card by its distance from
// the focused card, so the stack shows depth.
package com.ckenergy.stackcard.stackcardlayoutmanager;

import android.view.View;

public class StackCardPostLayout implements StackCardLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float distanceFromFocus, int orientation) {
        float scale = 1f - 0.05f * Math.min(Math.abs(distanceFromFocus), 4f);
        child.setPivotX(child.getWidth() / 2f);
        child.setPivotY(child.getHeight() / 2f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
