/*
 * Builds in code one entry of a horizontal folder path: a single-line, clickable folder name
 * followed by a separator image. updateSelection switches the entry between the current folder
 * (current color, not clickable) and a parent folder (parent color, clickable) and shows or hides
 * the separator. The color fields are read only when a color is applied, so a changed color shows
 * at the next updateSelection call.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.DimenRes;
import unnamed.DrawableRes;

public class FolderNavigationItemView extends LinearLayout {
    public int currentFolderTextColor = 0xFF000000;
    public TextView folderNameView;
    public ImageView separatorView;
    /**
     * Black at alpha 0x44, about 27% opacity; the name also starts in this color.
     */
    public int parentFolderTextColor = 0x44000000;

    public FolderNavigationItemView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public FolderNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(@NonNull Context context) {
        // The name view is added before the separator, so the separator sits after it in the row.
        configureOrientation(context);
        createFolderNameView(context);
        createSeparatorView(context);

        // Sample text shown only in the layout editor preview.
        if (isInEditMode()) {
            folderNameView.setText("Folder Name");
        }
    }

    public final void createFolderNameView(@NonNull Context context) {
        folderNameView = new TextView(context);
        Resources resources = context.getResources();

        TypedValue itemBackground = new TypedValue();
        // Resolves the theme's selectable item background so the name gives touch feedback;
        // resolving references yields a usable resource id.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, itemBackground, true);
        int paddingHorizontal = resources.getDimensionPixelSize(DimenRes.folderNamePadding);

        folderNameView.setBackgroundResource(itemBackground.resourceId);
        folderNameView.setClickable(true);
        folderNameView.setEllipsize(TextUtils.TruncateAt.END);
        folderNameView.setGravity(Gravity.CENTER);
        folderNameView.setMaxLines(1);
        folderNameView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        folderNameView.setTextColor(parentFolderTextColor);
        folderNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // Full height makes the touch area span the bar while the width wraps the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(folderNameView, layoutParams);
    }

    public final void configureOrientation(@NonNull Context context) {
        setOrientation(HORIZONTAL);
    }

    public final void createSeparatorView(@NonNull Context context) {
        separatorView = new ImageView(context);

        separatorView.setImageResource(DrawableRes.folderSeparator);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(separatorView, layoutParams);
    }

    //region Public Methods
    public void updateSelection(boolean isCurrentFolder, boolean shouldShowSeparator) {
        if (isCurrentFolder) {
            folderNameView.setTextColor(currentFolderTextColor);
            // The current folder's name stops reacting to clicks.
            folderNameView.setClickable(false);
        } else {
            folderNameView.setTextColor(parentFolderTextColor);
            folderNameView.setClickable(true);
        }

        // GONE rather than INVISIBLE, so a hidden separator leaves no gap.
        separatorView.setVisibility(shouldShowSeparator ? VISIBLE : GONE);
    }

    public void setFolderName(@NonNull String folderName) {
        folderNameView.setText(folderName);
    }

    public void setNavBarCurrentFolderTextColor(int color) {
        this.currentFolderTextColor = color;
    }

    public void setNavBarParentFolderTextColor(int parentFolderTextColor) {
        this.parentFolderTextColor = parentFolderTextColor;
    }

    public void setNavBarSeparatorResId(int drawableID) {
        separatorView.setImageResource(drawableID);
    }

    public void setOnFolderNameClickedListener(@NonNull OnClickListener listener) {
        // setOnClickListener makes a view clickable, so the earlier state is saved and restored to
        // keep a current-folder entry unclickable.
        boolean isClickable = folderNameView.isClickable();
        folderNameView.setOnClickListener(listener);
        folderNameView.setClickable(isClickable);
    }
    //endregion
}
