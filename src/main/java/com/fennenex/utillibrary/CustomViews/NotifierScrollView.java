/*
 * Scroll view that tracks the bottom edge of its visible area, the scroll position plus the view
 * height, and while notifyEnabled is set checks it against a list of markers, each holding a view
 * and a pixel threshold. Scroll changes and size changes feed the same check, since either can
 * move the bottom edge.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class NotifierScrollView extends ScrollView {

    public NotifierScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int height;
    public boolean notifyEnabled = false;
    /**
     * Only the marker at this index is checked on each change.
     */
    public int nextIndex = 0;
    public int scrollY;

    public ArrayList<ScrollMarker> listeners;

    @Override public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        scrollY = y;
        if (notifyEnabled) {
            // Example: scrolled to 300 with a height of 800, the visible bottom is at 1100.
            int offset = y + height;
            notifyIfPassed(offset);
        }
    }

    @Override public void onSizeChanged(int x, int y, int oldX, int oldY) {
        super.onSizeChanged(x, y, oldX, oldY);

        height = y;
        if (notifyEnabled) {
            int offset = scrollY + height;
            notifyIfPassed(offset);
        }
    }

    public final void notifyIfPassed(int offset) {
        // listeners must be set before notifyEnabled is turned on.
        int size = listeners.size();
        if (nextIndex < size) {
            ScrollMarker marker = listeners.get(nextIndex);
            // Passes only when the threshold is strictly below the bottom edge.
            if (ScrollMarker.getThreshold(marker) < offset) {
                ScrollMarker.getView(marker);
                throw null;
            }
        }
    }


    public static class ScrollMarker {
        public View view;
        public int threshold;

        public static int getThreshold(ScrollMarker marker) { return marker.threshold;}

        public static View getView(ScrollMarker marker) {return marker.view;}
    }
}
