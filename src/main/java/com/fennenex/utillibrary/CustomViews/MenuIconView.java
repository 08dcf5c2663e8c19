/*
 * Frame that centers one square ImageView, sized by a dimension resource and backed by a
 * theme-resolved background, and forwards image and tint calls to it. The frame itself is made
 * clickable, so click listeners set on it respond across its whole area.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.AttrRes;
import unnamed.DimenRes;
import unnamed.ResourceColors;

public class MenuIconView extends FrameLayout  {
    public ImageView iconView;

    public MenuIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public MenuIconView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public final void initView(@NonNull Context context) {
        int iconSize = context.getResources().getDimensionPixelSize(DimenRes.menuIconSize);

        TypedValue roundedTV = new TypedValue();
        // The theme must define this attribute; otherwise resourceId stays 0 and the icon gets no
        // background.
        context.getTheme().resolveAttribute(AttrRes.menuIconBackground, roundedTV, true);
        int itemBackgroundId = roundedTV.resourceId;

        setClickable(true);

        iconView = new ImageView(context);
        // CENTER_INSIDE keeps the whole drawable visible inside the square, shrinking it if needed
        // but never enlarging it.
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setBackgroundResource(itemBackgroundId);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        imgParams.gravity = Gravity.CENTER;
        addView(iconView, imgParams);
    }

    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setImageResource(int imageResId) {
        iconView.setImageResource(imageResId);
    }

    public void setImageTintColor(int color) {
        // This overload tints with SRC_ATOP, replacing the drawable's colors while keeping its
        // alpha.
        iconView.setColorFilter(color);
    }

    public void setImageTintColorRes(@ColorRes int colorRes) {
        // Resolves the resource to a packed ARGB value first, because setColorFilter takes a
        // color, not a resource id.
        @ColorInt int colorInt = ResourceColors.getColor(getContext(), colorRes);
        iconView.setColorFilter(colorInt);
    }
}
