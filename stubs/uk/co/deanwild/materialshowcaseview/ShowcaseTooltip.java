// Stand-in for MaterialShowcaseView's ShowcaseTooltip: a custom view shown beside the target, on a
// white card with rounded corners.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ShowcaseTooltip {
    final FrameLayout container;
    private final GradientDrawable background = new GradientDrawable();

    private ShowcaseTooltip(Context context) {
        container = new FrameLayout(context);
        background.setColor(Color.WHITE);
        container.setBackground(background);
    }

    public static ShowcaseTooltip build(Context context) {
        return new ShowcaseTooltip(context);
    }

    public ShowcaseTooltip corner(int cornerRadius) {
        background.setCornerRadius(cornerRadius);
        return this;
    }

    public ShowcaseTooltip customView(View view) {
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }
}
