package com.cyleto.UIContent;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One cover of the scan's cover flow: an app icon of the given size in pixels, centred.
 */
public class CustomViewGroup extends FrameLayout {

    private final ImageView imageView;

    public CustomViewGroup(Context context, int size) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
