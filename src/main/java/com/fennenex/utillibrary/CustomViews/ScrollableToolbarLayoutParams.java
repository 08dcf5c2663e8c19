/*
 * Layout parameters, extending RelativeLayout's, that carry scroll settings read from XML
 * attributes: a target view id, a minimum height, scroll flags, a top margin, an interpolator and
 * an animator. The attribute constructor reads the plain values, builds the interpolator, then
 * tries an animator class named in an attribute before falling back to a numbered built-in
 * animator. The width/height and copy constructors read no attributes, leaving interpolator and
 * animator null and the other fields at their defaults.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import unnamed.ScrollableToolbarStyleable;

public class ScrollableToolbarLayoutParams extends RelativeLayout.LayoutParams {

    /**
     * The -1 defaults for targetId and minHeight stay in place when the matching attribute is
     * absent.
     */
    public int                                      targetId = -1;
    public float                                    minHeight = -1;
    public int                                      scrollFlags = 0;
    public float                                    scrollTopMargin = 0;
	public float                                    scrollBottomMargin = 0;

    public Interpolator interpolator;

    public ScrollableToolbar.ScrollableToolbarAnimator animator;

    public View anchorView;

    public ScrollableToolbarLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A TypedArray must be recycled after use; the finally block does so even if one of the
        // reads throws.
        TypedArray a = context.obtainStyledAttributes(attrs, ScrollableToolbarStyleable.LAYOUT_PARAMS);
        try {
            this.scrollFlags     = a.getInt(ScrollableToolbarStyleable.SCROLL_FLAGS, this.scrollFlags);
            this.targetId        = a.getResourceId(ScrollableToolbarStyleable.TARGET_ID, this.targetId);
            this.minHeight       = a.getDimension(ScrollableToolbarStyleable.MIN_HEIGHT, this.minHeight);
            this.scrollTopMargin = a.getDimension(ScrollableToolbarStyleable.TOP_MARGIN, this.scrollTopMargin);

            // -1 stands for an absent attribute and falls to the default cases below, giving a
            // linear interpolator and no built-in animator.
            int interpolatorType = a.getInt(ScrollableToolbarStyleable.INTERPOLATOR, -1);
            int animatorType = a.getInt(ScrollableToolbarStyleable.ANIMATOR, -1);
            String animatorName = a.getString(ScrollableToolbarStyleable.ANIMATOR_CLASS);

            createInterpolator(interpolatorType);
            instantiateAnimator(animatorName);

            // a named animator class takes precedence over the animator type
            if (this.animator == null)
                createAnimator(animatorType);

        } finally {
            a.recycle();
        }
    }

    /**
     * Builds the animator by reflection from a fully qualified class name, which needs an
     * accessible no-argument constructor and a class implementing ScrollableToolbarAnimator. An
     * unknown class, a failed construction or a wrong type is caught and printed and leaves
     * animator null, so the attribute constructor then falls back to createAnimator. An empty or
     * null name also yields null.
     */
    public final void instantiateAnimator(String animatorName) {
        if (TextUtils.isEmpty(animatorName)) {
            this.animator = null;
            return;
        }

        try {
            this.animator = (ScrollableToolbar.ScrollableToolbarAnimator) Class.forName(animatorName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            this.animator = null;
        }
    }

    /**
     * Maps attribute values 0 to 5 to the six ScrollableToolbar animator classes below; any other
     * value, including the -1 default, sets animator to null.
     */
    public final void createAnimator(int animatorType) {
        switch (animatorType) {
            case 0:
                this.animator = new ScrollableToolbar.DecreaseAlphaAnimator();
                break;
            case 1:
                this.animator = new ScrollableToolbar.IncreaseAlphaAnimator();
                break;
            case 2:
                this.animator = new ScrollableToolbar.DecreaseScaleAnimator();
                break;
            case 3:
                this.animator = new ScrollableToolbar.IncreaseScaleAnimator();
                break;
            case 4:
                this.animator = new ScrollableToolbar.DisappearOnThresholdAnimator();
                break;
			case 5:
				this.animator = new ScrollableToolbar.ScaleYOnThresholdAnimator();
				break;
            default:
                this.animator = null;
                break;
        }
    }

    /**
     * Any value other than 1 or 2 yields a LinearInterpolator, so interpolator is never null after
     * this call.
     */
    public final void createInterpolator(int interpolatorType) {
        switch (interpolatorType) {
            case 0:
                this.interpolator = new LinearInterpolator();
                break;
            case 1:
                this.interpolator = new AccelerateInterpolator();
                break;
            case 2:
                this.interpolator = new DecelerateInterpolator();
                break;
            default:
                this.interpolator = new LinearInterpolator();
                break;
        }
    }

    /**
     * Used for programmatic layouts; no attributes are read here.
     */
    public ScrollableToolbarLayoutParams(int width, int height) {
		super(width, height);
    }

	public ScrollableToolbarLayoutParams(ViewGroup.LayoutParams p) {
		super(p);
	}
}
