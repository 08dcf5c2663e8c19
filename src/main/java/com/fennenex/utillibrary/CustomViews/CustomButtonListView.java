/*
 * Frame layout that inflates a layout holding a RecyclerView, gives that list a horizontal
 * LinearLayoutManager and accepts a ButtonAdapter for it. It stops ancestors from taking over its
 * touch gestures and sends its background color to the list.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ButtonAdapter;
import unnamed.IdRes;
import unnamed.LayoutRes;

public class CustomButtonListView extends FrameLayout {

    public RecyclerView recyclerView;

    public CustomButtonListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as the default style attribute, so no theme default style is looked up.
        this(context, attrs, 0);
    }

    public CustomButtonListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(@NonNull final Context context) {
        inflate(getContext(), LayoutRes.customButtonList, this);

        // The inflated layout must contain this id, or recyclerView is null and every later call
        // on it fails.
        recyclerView = findViewById(IdRes.buttonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks ancestors not to intercept, so a scrolling parent cannot take the list's swipes;
        // returning false still lets the children receive the events.
        requestDisallowInterceptTouchEvent(true);
        return false;
    }

    //region Public Methods
    public void setAdapter(ButtonAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override public void setBackgroundColor(int color) {
        // Colors the list rather than this frame.
        recyclerView.setBackgroundColor(color);
    }
    //endregion
}
