/*
 * An ImageView that loops a frame animation built from drawable resource ids and can show or hide
 * itself. setAnimationFrameResIds builds the animation at once using the current frame duration,
 * so setFrameAnimDuration only affects frames set after it is called. Start and stop do nothing
 * until frames are set.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CustomLoadingView extends ImageView {

    /**
     * Each instance owns its animation. Start or stop acts on this view's own animation.
     */
    private AnimationDrawable animation = null;
    /**
     * Milliseconds per frame: 10 frames at 100 ms give a one-second loop.
     */
    private int frameAnimDuration = 100;
    private int[] animationFrameResIds;

    public CustomLoadingView( Context context, AttributeSet attrs ) {

        super( context, attrs );

    }

    public void setAnimationFrameResIds( int[] animationFrameResIds ) {

        this.animationFrameResIds = animationFrameResIds;
        createAnimation();

    }

    public void setFrameAnimDuration( int frameAnimDuration ) {

        this.frameAnimDuration = frameAnimDuration;

    }

    private void createAnimation() {

        animation = new AnimationDrawable();

        // The array must be non-null. An empty array gives an animation with no frames.
        int len = animationFrameResIds.length;
        for ( int i = 0 ; i < len ; ++i ) {

            animation.addFrame( getResources().getDrawable(animationFrameResIds[i]), frameAnimDuration );

        }

        // Not one-shot, so it repeats until stopAnimation.
        animation.setOneShot( false );
        setImageDrawable( animation );

    }

    public void stopAnimation() {

        if (animation != null) {

            animation.stop();

        }

    }

    public void startAnimation() {

        if (animation != null) {

            animation.start();

        }

    }

    public void show() {

        setVisibility(View.VISIBLE);

    }

    public void dismiss() {

        // GONE also gives up layout space, unlike INVISIBLE.
        setVisibility(View.GONE);

    }

}
