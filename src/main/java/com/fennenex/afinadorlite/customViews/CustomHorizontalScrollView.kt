/*
 * Extends the stock horizontal scroll view so that one registered listener hears of every scroll
 * position change. The listener gets this view and the new and old offsets, and it is called after
 * the superclass has handled the change.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

class CustomHorizontalScrollView : HorizontalScrollView {
    private var mScrollListener: OnScrollingListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)

        // With no listener set, scrolling still works and only the callback is skipped.
        if (null != mScrollListener) {
            mScrollListener!!.onScrollChange(this, x, y, oldX, oldY)
        }

    }

    fun setOnScrollingListener(listener: OnScrollingListener) {
        mScrollListener = listener
    }

    interface OnScrollingListener {
        fun onScrollChange(view: View, x: Int, y: Int, oldX: Int, oldY: Int)
    }

}
