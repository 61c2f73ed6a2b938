/*
 * A text view that sets its typeface from an asset font named in the layout. It reads a font name
 * and a style from the CustomFontTextView styleable, loads the font through FontCache and applies
 * it with the chosen style. When no font can be loaded it keeps the default typeface.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.uihelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsafen.cleaner.R;

/*
TextView extension for making possible to set custom font family in layout
 */

public class CustomFontTextView extends AppCompatTextView {
    /**
     * Namespace for reading android:textStyle from the raw AttributeSet when no custom style is
     * given.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomFontTextView(Context context) {
        super(context);
        applyCustomFont(this, context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(this, context, attrs);
    }

    public void applyCustomFont(TextView customFontTextView, Context context, AttributeSet attrs) {
        // Index 0 holds the font name and index 1 the style, in the attribute order of the
        // CustomFontTextView styleable.
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.CustomFontTextView);

        String fontName = attributeArray.getString(0);
        int styleAttr = attributeArray.getInt(1, 0);
        // fall back to android:textStyle when no custom style is given
        int textStyle = styleAttr != 0 ? styleAttr
                : (attrs != null ? attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL) : Typeface.NORMAL);

        Typeface customFont = selectTypeface(context, fontName, textStyle);
        // Returns early without changing the typeface, but still recycles the TypedArray.
        if (customFont == null) {
            attributeArray.recycle();
            return;
        }
        // Applies the style read from the layout attributes.
        customFontTextView.setTypeface(customFont, textStyle);

        attributeArray.recycle();
    }

    private Typeface selectTypeface(Context context, String fontName, int textStyle) {
        // The asset file name is fontName plus ".ttf"; textStyle plays no part in choosing the
        // font.
        return FontCache.getTypeface(fontName + ".ttf", context);
    }
}
