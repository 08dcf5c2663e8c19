/*
 * Text view that, at construction, applies the typeface from FontLoader on devices DeviceUtils
 * does not report as tablets; every constructor ends in applyFont, so subclasses such as the tuner
 * message view inherit the font.
 */
package com.fennenex.afinadorlite.CustomViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.DeviceUtils;
import unnamed.FontLoader;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);

        applyFont(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyFont(context);
    }

    @TargetApi(21)
    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyFont(context);
    }

    /**
     * Apply the typeface from FontLoader to the text view.
     *
     * @param context the activity context
     */
    private void applyFont(Context context) {

        // Tablets keep the typeface set by the theme or attributes, since setTypeface is skipped
        // for them.
        if (!DeviceUtils.isTablet(context))
            setTypeface(FontLoader.getTypeface(context));
    }
}
