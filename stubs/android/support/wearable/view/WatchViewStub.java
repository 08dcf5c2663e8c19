/*
 * A plain stand-in for the Wearable Support Library's WatchViewStub (android.support.wearable,
 * not served by the registry) for this build: a FrameLayout that, when its OnLayoutInflatedListener
 * is set, inflates its roundLayout or rectLayout attribute (by the screen's shape) into itself and
 * tells the listener. Only the members the watch tuner calls.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {
    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private int rectLayout;
    private int roundLayout;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("rectLayout".equals(attrs.getAttributeName(i)))
                rectLayout = attrs.getAttributeResourceValue(i, 0);
            else if ("roundLayout".equals(attrs.getAttributeName(i)))
                roundLayout = attrs.getAttributeResourceValue(i, 0);
        }
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        boolean round = getResources().getConfiguration().isScreenRound();
        LayoutInflater.from(getContext()).inflate(round && roundLayout != 0 ? roundLayout : rectLayout, this);
        listener.onLayoutInflated(this);
    }
}
