/*
 * Translates the children of a RelativeLayout vertically as an attached RecyclerView or ScrollView
 * scrolls. Each child follows the rule picked by the scrollFlags value in its
 * ScrollableToolbarLayoutParams. The scroll callbacks built in initialize feed deltas into
 * updateTranslations. That method first places every child whose flag is not 3 or 6, then gives
 * those flag 3 and 6 children their anchors' translations in the order from sortByDependency, and
 * hands each child's progress to its optional ScrollableToolbarAnimator. onLayout sizes the filler
 * header to the toolbar's height, reapplies translations after each requestLayout and recomputes
 * minHeight, which the magnet snap in scrollRecyclerView uses when the list goes idle. With no
 * dependent or with both attached, updateTranslations does nothing.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

import java.util.ArrayList;

import unnamed.HeaderAdapterWrapper;
import unnamed.RangeUtils;
import unnamed.ScrollableToolbarStyleable;
import unnamed.ViewAnimatorListener;
import unnamed.ViewAnimatorUpdateListener;
import unnamed.ViewUtils;

/**
 * A dynamic toolbar that translates its children when the dependent RecyclerView or ScrollView scrolls vertically.
 */
public class ScrollableToolbar extends RelativeLayout {

    /**
     * Receives a child and its interpolated translation progress, 0 when untranslated and 1 when
     * fully translated, each time updateTranslations or the pinned loop reports it. The
     * implementations nested here clamp the value to 0..1 before use.
     */
    public static interface ScrollableToolbarAnimator extends ProGuardSafe {
        void animate(final View child, final float percent);
    }

    public static class IncreaseAlphaAnimator implements ScrollableToolbarAnimator {

        @Override
        public void animate(View child, float percent) {
            // Alpha follows progress directly: 0.3 gives alpha 0.3. Values below 0 or above 1 are
            // clamped first.
            child.setAlpha(RangeUtils.clamp(percent, 0.0f, 1.0f));
        }
    }

    public static class DecreaseAlphaAnimator implements ScrollableToolbarAnimator {

        @Override
        public void animate(View child, float percent) {
            // Inverse of the increasing variant: progress 0.3 gives alpha 0.7, so the child fades
            // as it is translated away.
            child.setAlpha(1.0f - RangeUtils.clamp(percent, 0.0f, 1.0f));
        }
    }

    public static class IncreaseScaleAnimator implements ScrollableToolbarAnimator {

        @Override
        public void animate(View child, float percent) {
            // Both axes get the same factor, so progress 0.25 draws the child at a quarter of its
            // size around its pivot.
            float scale = RangeUtils.clamp(percent, 0.0f, 1.0f);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public static class DecreaseScaleAnimator implements ScrollableToolbarAnimator {

        @Override
        public void animate(View child, float percent) {
            // Progress 0.25 gives scale 0.75, and at 1 the child shrinks to nothing.
            float scale = 1.0f - RangeUtils.clamp(percent, 0.0f, 1.0f);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Instead of following progress continuously, hides the child with a 200 ms fade and shrink
     * once progress reaches 1, and brings it back once progress drops below 1.
     */
    public static class DisappearOnThresholdAnimator implements ScrollableToolbarAnimator {

        /**
         * The two animating flags keep a running animation from being restarted on every scroll
         * callback. isVisible records the end state of the last finished animation.
         */
        Boolean animatingOut = false;
        Boolean animatingIn = false;
        Boolean isVisible = true;

        private void animateOut(final View child) {
            ViewUtils.animate(child)
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(200)
                    .setListener(new ViewAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            child.setVisibility(View.VISIBLE);
                            animatingOut = true;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animatingOut = false;
                            isVisible = false;
                            // INVISIBLE keeps the child's space in the RelativeLayout, so siblings
                            // positioned relative to it do not move.
                            view.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }

        private void animateIn(final View child) {
            ViewUtils.animate(child)
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setListener(new ViewAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            // The out animation ends by making the view INVISIBLE, so it must be
                            // made visible again before it can grow back.
                            child.setVisibility(View.VISIBLE);
                            animatingIn = true;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animatingIn = false;
                            isVisible = true;
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }

        /**
         * Only the crossing of 1 matters. Progress at or above 1 starts the out animation if the
         * child is shown and not already leaving. Any lower value starts the in animation if the
         * child is hidden and not already returning. For example, with the child shown, 0.5 does
         * nothing and 1.0 starts the out animation; once that has finished, 0.8 starts the in
         * animation.
         */
        private void updateChildVisibility(View child, float percent) {
            if (percent >= 1.0f) {
                if (!animatingOut && isVisible) {
                    animateOut(child);
                }
            } else if (!animatingIn && !isVisible) {
                animateIn(child);
            }
        }

        @Override
        public void animate(View child, float percent) {
            updateChildVisibility(child, percent);
        }
    }

    /**
     * Collapses the child toward its top edge when progress reaches 1 and expands it again below
     * 1. It uses the same crossing rule and flags as DisappearOnThresholdAnimator.
     */
    public static class ScaleYOnThresholdAnimator implements ScrollableToolbarAnimator {

        Boolean animatingOut = false;
        Boolean animatingIn = false;
        Boolean isVisible = true;

        private void animateOut(final View child) {
            // A pivot of 0 keeps the top edge fixed, so the child shrinks up into it.
            child.setPivotY(0);
            ViewUtils.animate(child)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(200)
                    .setListener(new ViewAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            child.setVisibility(View.VISIBLE);
                            animatingOut = true;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animatingOut = false;
                            isVisible = false;
                            // This variant ends with GONE rather than INVISIBLE, so the
                            // RelativeLayout stops reserving the child's space and siblings laid
                            // out against it can move.
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }

        private void animateIn(final View child) {
            // Same top pivot as the out animation, so the child grows back down from its top edge.
            child.setPivotY(0);
            ViewUtils.animate(child)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setListener(new ViewAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            // The out animation left the view GONE, and a GONE view is not drawn,
                            // so visibility must be restored before scaling back.
                            child.setVisibility(View.VISIBLE);
                            animatingIn = true;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animatingIn = false;
                            isVisible = true;
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }

        private void updateChildVisibility(View child, float percent) {
            if (percent >= 1.0f) {
                if (!animatingOut && isVisible) {
                    animateOut(child);
                }
            } else if (!animatingIn && !isVisible) {
                animateIn(child);
            }
        }

        @Override
        public void animate(View child, float percent) {
            updateChildVisibility(child, percent);
        }
    }

    public interface OnTranslatedListener {
    }

    public interface OnHeaderSizeChangedListener {
    }

    public Context context;
    /**
     * Blank view whose height onLayout keeps at this layout's height. isAtTop checks its window
     * attachment when a ScrollView is attached, and setDependentRecyclerView hands it to the
     * adapter wrapper as its header.
     */
    public View fillerHeader;
    public RecyclerView dependentRecyclerView;
    /**
     * Wrapper installed by setDependentRecyclerView. releaseDependents gives the wrapped adapter
     * back to the RecyclerView.
     */
    public HeaderAdapterWrapper adapter;
    public ScrollView scrollView;
    /**
     * Not the list position: this is the sum of onScrolled deltas since the last idle state. The
     * magnet step reads its sign and size.
     */
    public int scrollOffset;

    /**
     * Height left once all children are fully translated, plus the RecyclerView's top padding. It
     * is recomputed on each real layout pass.
     */
    public int minHeight;
    public boolean magnetEnabled;
    /**
     * Read with getDimension, so the value is in pixels. A gesture shorter than this is reversed
     * by the magnet step.
     */
    public float magnetThreshold;

    /**
     * Set after the magnet issues its own scroll, so that an idle state reached while it is still
     * true clears it instead of snapping again. Dragging and settling also clear it.
     */
    public boolean scrolling;
    /**
     * Forces the next onLayout to reapply translations even if the bounds did not change.
     * requestLayout sets it.
     */
    public boolean layoutPending;
    /**
     * When false, exactly one scroll callback is ignored and the flag turns back to true.
     */
    public boolean nextToolbarScrollEnabled;
    /**
     * Set when resolveDependency links an anchor, which tells getSortedViews to sort again.
     */
    public boolean orderDirty = false;

    /**
     * Cached result of sortByDependency. It is replaced only while orderDirty is set.
     */
    public ArrayList<View> orderedViews = new ArrayList<>();

    public RecyclerView.OnScrollListener scrollListener;
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * Last ScrollView position seen, so each change callback can work out the delta from it.
     */
    public int lastScrollY;
    /**
     * Duration of the animated translation modes 12 to 15.
     */
    public long animationDuration;

    /**
     * Both constructors run initialize, so XML attributes, defaults and listeners are set up the
     * same way.
     */
    public ScrollableToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ScrollableToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public boolean fillerPosted = false;
    /**
     * Posted from setFillerHeader and refreshFillerHeader, so the filler's requestLayout runs on
     * the UI thread after the current work rather than inside onLayout.
     */
    public Runnable fillerRunnable = new Runnable() {
        @Override
        public void run() {
            if (fillerHeader != null) {
                fillerHeader.requestLayout();
            }
        }
    };

    public ViewAnimatorUpdateListener animatorListener = new ViewAnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(View view) {
        }
    };

    /**
     * Restores the original adapter of the dependent RecyclerView and detaches it from this layout.
     */
    public void releaseDependents() {
        // The adapter is unwrapped while the RecyclerView reference is still set, because that
        // reference is needed to hand the adapter back. Whenever adapter is non-null, the
        // RecyclerView must be non-null too.
        if (adapter != null) {
            dependentRecyclerView.setAdapter(adapter.getWrappedAdapter());
            adapter = null;
        }
        if (dependentRecyclerView != null) {
            dependentRecyclerView.g1(scrollListener);
            dependentRecyclerView = null;
        }
    }

    /**
     * Detaches the dependent ScrollView and RecyclerView from this layout.
     */
    public void releaseAll() {
        // Both references end null, so updateTranslations returns at once until a new dependent is
        // attached.
        releaseScrollView();
        releaseRecyclerView();
    }

    public final void releaseRecyclerView() {
        // Unlike releaseDependents, this only drops the reference to the wrapper. The RecyclerView
        // keeps whatever adapter it holds.
        if (adapter != null) {
            adapter = null;
        }
        if (dependentRecyclerView != null) {
            dependentRecyclerView.g1(scrollListener);
            dependentRecyclerView = null;
        }
    }

    public final void releaseScrollView() {
        // The listener is removed before the reference is cleared, because the callback reads
        // scrollView on every change.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollView = null;
        }
    }

    /**
     * Sorts the given pinned children by the number of pinned views in their anchor chain, so that
     * anchors receive their translations before the views depending on them. The result of this
     * method is cached in the field {@link #orderedViews}.
     */
    public final ArrayList<View> sortByDependency(ArrayList<View> input) {
        ArrayList<View> output = new ArrayList<>();
        // Holds the priority of each view in output order. The search below reads it to pick an
        // insertion point.
        int[] indexMap = new int[input.size()];

        int inputIndex = 0;
        for (View view : input) {
            // Starts from the anchor's params, so the view's own flag is not counted. A view with
            // no linked anchor gets priority 0.
            ScrollableToolbarLayoutParams layoutParams = (ScrollableToolbarLayoutParams) view.getLayoutParams();
            if (layoutParams.anchorView != null) {
                layoutParams = (ScrollableToolbarLayoutParams) layoutParams.anchorView.getLayoutParams();
            }
            int priority = 0;
            // Counts the views with flag 3 or 6 further along the anchor chain. Example: C is
            // anchored to B (flag 3), and B is anchored to A, which has no anchor. For C, the walk
            // starts at B's params; B has an anchor and flag 3, so priority becomes 1, then A ends
            // the walk. For B, the walk starts at A and gives 0, so B is placed before C.
            while (layoutParams.anchorView != null) {
                if (layoutParams.scrollFlags == 3 || layoutParams.scrollFlags == 6) {
                    priority++;
                }
                layoutParams = (ScrollableToolbarLayoutParams) layoutParams.anchorView.getLayoutParams();
            }
            // The scan stops at the first placed view whose priority is not lower, or at the end,
            // so outputIndex never exceeds output.size(). For example, with priorities 2 then 0,
            // the second view is inserted at 0, ahead of the first.
            int outputIndex = 0;
            for (int i = 0; i < inputIndex; i++) {
                if (priority <= indexMap[i]) {
                    break;
                }
                outputIndex++;
            }
            // Shifts the priorities of views already placed one slot right to open the slot, which
            // keeps indexMap aligned with output.
            System.arraycopy(indexMap, outputIndex, indexMap, outputIndex + 1, inputIndex - outputIndex);
            indexMap[outputIndex] = priority;
            inputIndex++;
            output.add(outputIndex, view);
        }
        return output;
    }

    /**
     * Applies the computed translation to all children when a vertical scroll is detected on the
     * dependent view or when its height or position is changed.
     *
     * @param scrollY The scrolled offset.
     * @param scrollDirection The translation mode. Values 12 to 15 animate the translation instead
     *                        of applying it at once.
     */
    public final void updateTranslations(int scrollY, int scrollDirection) {
        // Exactly one dependent must be attached. With neither or both, no child moves.
        if (dependentRecyclerView == null && scrollView == null ||
                dependentRecyclerView != null && scrollView != null) {
            return;
        }
        ArrayList<View> pinnedChildren = new ArrayList<>();
        int childCount = getChildCount();
        boolean isRecyclerViewDependent = dependentRecyclerView != null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ScrollableToolbarLayoutParams layoutParams = (ScrollableToolbarLayoutParams) child.getLayoutParams();
            float translationY;
            switch (layoutParams.scrollFlags) {
                case 0:
                    // Not scrolled: keeps its current translation
                    translationY = child.getTranslationY();
                    break;
                case 3:
                case 6:
                    // Pinned children are translated after their anchors, below
                    pinnedChildren.add(child);
                    translationY = 0;
                    break;
                case 2:
                    // The base translation puts the child's bottom at collapsedHeight. For
                    // example, bottom 200 and collapsedHeight 56 give -144.
                    translationY = layoutParams.collapsedHeight - child.getBottom();

                    int scrollOffset;
                    if (isRecyclerViewDependent) {
                        scrollOffset = dependentRecyclerView.computeVerticalScrollOffset();
                    } else {
                        scrollOffset = scrollView.getScrollY();
                    }
                    // While the scrolled-up bottom is still lower than collapsedHeight, the child
                    // moves exactly with the content. Bottom 200 and offset 100 give 100 > 56, so
                    // the translation is -100. Mode 5 always uses the collapsed position.
                    if (isBelowThreshold(child, scrollOffset, layoutParams.collapsedHeight)
                            && scrollDirection != 5) {
                        translationY = -scrollOffset;
                    }
                    break;
                case 1:
                    // Moves by the scroll delta, clamped between min (fully collapsed) and 0. With
                    // bottom 200 and collapsedHeight 56, min is -144. A translation of -100 plus a
                    // delta of 60 would give -160, so it stops at -144; a negative delta that
                    // would pass 0 stops at 0.
                    translationY = child.getTranslationY() - scrollY;
                    float min = -child.getBottom() + layoutParams.collapsedHeight;
                    if (scrollY > 0) {
                        if (-translationY > -min) {
                            translationY = min;
                        }
                    } else if (scrollY < 0) {
                        if (translationY > 0) {
                            translationY = 0f;
                        }
                    } else if (scrollDirection == 4
                            || scrollDirection == 5
                            || scrollDirection == 14
                            || scrollDirection == 15) {
                        // With no delta, modes 4, 5, 14 and 15 collapse the child fully, and modes
                        // 3 and 13 expand it.
                        translationY = min;
                    } else if (scrollDirection == 3
                            || scrollDirection == 13) {
                        translationY = 0f;
                    } else {
                        int scrollOffset1;
                        boolean layoutRequested;
                        if (isRecyclerViewDependent) {
                            scrollOffset1 = dependentRecyclerView.computeVerticalScrollOffset();
                            layoutRequested = dependentRecyclerView.isLayoutRequested();
                        } else {
                            scrollOffset1 = scrollView.getScrollY();
                            layoutRequested = scrollView.isLayoutRequested();
                        }
                        // In any other mode with no delta, the child follows the content offset
                        // only while no layout is pending, the content is at its top and the
                        // offset is below the child's bottom. onLayout's call with delta 0 and
                        // mode 2 takes this path.
                        if (!layoutRequested && isAtTop() && scrollOffset1 < child.getBottom()) {
                            translationY = -scrollOffset1;
                        } else {
                            translationY = child.getTranslationY();
                        }
                    }
                    break;
                case 4:
                    // Places the child's top at 0, since height minus bottom equals minus its top.
                    // While the child is below the threshold of its own height, it follows the
                    // content instead.
                    translationY = child.getHeight() - child.getBottom();

                    int scrollOffset1;
                    if (isRecyclerViewDependent) {
                        scrollOffset1 = dependentRecyclerView.computeVerticalScrollOffset();
                    } else {
                        scrollOffset1 = scrollView.getScrollY();
                    }
                    if (isBelowThreshold(child, scrollOffset1, child.getHeight()) && scrollDirection != 5
                            && scrollDirection != 15) {
                        translationY = -scrollOffset1;
                    }
                    break;
                case 5:
                    View anchorView = findAnchorView(child);
                    int anchorViewHeight = 0;
                    if (anchorView != null) {
                        // getY includes the anchor's current translation, so this is the anchor's
                        // bottom edge as drawn.
                        anchorViewHeight = (int) anchorView.getY() + anchorView.getHeight();
                    }
                    // Moves the child's top to the anchor's bottom edge. With bottom 168, height
                    // 48 and an anchor bottom of 56, the translation is 48 - 168 + 56 = -64.
                    translationY = child.getHeight() - child.getBottom() + anchorViewHeight;

                    int scrollOffset2;
                    if (isRecyclerViewDependent) {
                        scrollOffset2 = dependentRecyclerView.computeVerticalScrollOffset();
                    } else {
                        scrollOffset2 = scrollView.getScrollY();
                    }
                    // The threshold check adds the anchor's bottom, so the child stops following
                    // the content once it would pass under the anchor.
                    if (isBelowThreshold(child, scrollOffset2 + anchorViewHeight, child.getHeight())
                            && scrollDirection != 5
                            && scrollDirection != 15) {
                        translationY = -scrollOffset2;
                    }
                    break;
                default:
                    translationY = 0f;
                    break;
            }

            // Flag 0 children are never moved here. They are only reported to their animator, and
            // their current translation is recorded.
            if (layoutParams.scrollFlags != 0) {
                if (scrollDirection == 15
                        || scrollDirection == 12
                        || scrollDirection == 13
                        || scrollDirection == 14) {
                    ViewUtils.animate(child)
                            .translationY(translationY)
                            .setDuration(animationDuration)
                            .setUpdateListener(animatorListener);
                } else {
                    child.setTranslationY(translationY);
                }
            }
            // The percentage refers to how much it was scrolled.
            // Being 0 when it is fully visible and 1 when it is fully hidden.
            if (layoutParams.scrollFlags != 3
                    && layoutParams.scrollFlags != 6) {
                animateView(child, getTranslationProgress(child));
            }
            // Recorded for every child, including unmoved ones, because the flag 3 and 6 children
            // in the second loop copy their anchor's value.
            layoutParams.lastTranslationY = translationY;
        }
        // Apply translation to pinned children
        ArrayList<View> sorted = getSortedViews(pinnedChildren);
        // Order matters here. A child reads its anchor's lastTranslationY, and when that anchor
        // has flag 3 or 6 the value is current only if the anchor was handled earlier in this
        // loop.
        for (View pinnedChild : sorted) {
            ScrollableToolbarLayoutParams layoutParams = (ScrollableToolbarLayoutParams) pinnedChild.getLayoutParams();
            if (layoutParams.scrollFlags != 6
                    && layoutParams.scrollFlags != 3) {
                continue;
            }
            // Links the anchor on demand. A child whose targetId is -1, or whose id is not found,
            // keeps a null anchor and is left unmoved.
            resolveDependency(pinnedChild);
            if (layoutParams.anchorView == null) {
                continue;
            }
            float translationY;
            if (layoutParams.scrollFlags == 6) {
                View anchorView = findAnchorView(pinnedChild);
                int anchorViewHeight = 0;
                if (anchorView != null) {
                    anchorViewHeight = (int) anchorView.getY() + anchorView.getHeight();
                }
                float bottomMargin = pinnedChild.getHeight() - pinnedChild.getBottom() + anchorViewHeight;

                int scrollOffset = isRecyclerViewDependent ?
                        dependentRecyclerView.computeVerticalScrollOffset() : scrollView.getScrollY();
                // The child copies its anchor's translation in three cases: the anchor itself has
                // flag 6, the anchor's drawn bottom is at or below the nearest visible view above
                // the child, or the child would still lie below the scrolled content. Otherwise it
                // sits right under that nearest view.
                boolean anchorAndChildVisible =
                        ((ScrollableToolbarLayoutParams) layoutParams.anchorView.getLayoutParams()).scrollFlags
                                == 6
                                || layoutParams.anchorView.getY() + layoutParams.anchorView.getHeight() >= anchorViewHeight;

                if (anchorAndChildVisible || isBelowThreshold(pinnedChild, scrollOffset + anchorViewHeight, pinnedChild.getHeight())) {
                    translationY = ((ScrollableToolbarLayoutParams)
                            layoutParams.anchorView.getLayoutParams()).lastTranslationY;
                } else {
                    translationY = bottomMargin;
                }
            } else {
                // Flag 3 children always move by exactly their anchor's last translation.
                translationY = ((ScrollableToolbarLayoutParams)
                        layoutParams.anchorView.getLayoutParams()).lastTranslationY;
            }

            if (scrollDirection == 15
                    || scrollDirection == 12
                    || scrollDirection == 13
                    || scrollDirection == 14) {
                ViewUtils.animate(pinnedChild)
                        .translationY(translationY)
                        .setDuration(animationDuration)
                        .setUpdateListener(animatorListener);
            } else {
                pinnedChild.setTranslationY(translationY);
            }
            layoutParams.lastTranslationY = translationY;
            // The progress is read after this child's own translation is set, because for these
            // flags it follows the anchor chain.
            animateView(pinnedChild, getTranslationProgress(pinnedChild));
        }
    }

    /**
     * Accumulates the scrolled distance, or resets it when {@code next} is 0.
     *
     * @param next The scrolled distance to add.
     */
    public final void updateScrollOffset(int next) {
        // A delta of 0 also resets the sum, so a zero onScrolled callback clears it just as the
        // idle state does. Deltas of 10 then 15 leave 25.
        if (next == 0) {
            scrollOffset = 0;
        } else {
            scrollOffset += next;
        }
    }

    /**
     * Scrolls the RecyclerView when the scroll interaction is over, in order to keep a given child
     * from being partially visible.
     *
     * @param dy The accumulated scroll distance.
     */
    public final void scrollRecyclerView(int dy) {
        int scrollOffset = dependentRecyclerView.computeVerticalScrollOffset();
        // Snapping happens only while the magnet is on and the filler header is still on screen.
        // Once the offset is past the collapsed point (bottom minus minHeight), the list is left
        // where it is.
        if (isAtTop() && magnetEnabled) {
            if (isAtTop() && scrollOffset > getBottom() - minHeight) {
                return;
            }
            // Short gestures are flipped, so the list snaps back toward where it started. With a
            // threshold of 50, a summed delta of 30 becomes -30.
            if (Math.abs(dy) < magnetThreshold) {
                dy = -dy;
            }
            if (dy > 0) {
                // Distance from the current offset to the collapsed point, corrected by the top
                // padding. Bottom 300, minHeight 100, offset 120 and no padding give 80.
                int next = getBottom() - scrollOffset - minHeight + dependentRecyclerView.getPaddingTop();
                dependentRecyclerView.u1(0, next);
                scrolling = true;
            } else if (dy < 0) {
                // Distance from the current offset back to offset 0.
                int next = 0 - scrollOffset;
                dependentRecyclerView.u1(0, next);
                scrolling = true;
            }
        }
    }

    /**
     * Computes the minimum height this layout keeps when its children are fully translated.
     */
    public final void computeMinHeight() {
        // Takes the largest collapsed extent among the children. For example, a flag 2 child with
        // collapsedHeight 56 and a flag 4 child of height 48 give 56, and a top padding of 8 makes
        // minHeight 64.
        int minHeight = 0;
        int childCount = getChildCount();
        int filler = dependentRecyclerView != null ? dependentRecyclerView.getPaddingTop() : 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ScrollableToolbarLayoutParams params = (ScrollableToolbarLayoutParams) child.getLayoutParams();
            switch (params.scrollFlags) {
                case 2:
                    if (params.collapsedHeight > minHeight) {
                        minHeight = (int) params.collapsedHeight;
                    }
                    break;
                case 5:
                case 4:
                    if (child.getHeight() > minHeight) {
                        minHeight = child.getHeight();
                    }
                    break;
                case 1:
                    if (params.collapsedHeight > minHeight) {
                        minHeight = (int) params.collapsedHeight;
                    }
                    break;
                case 6:
                case 3:
                    int height = 0;
                    if (params.targetId != -1) {
                        View dependency = getDependencyView(child);
                        if (dependency != null) {
                            // A child with flag 3 or 6 keeps its distance from its anchor. Child
                            // bottom 120, anchor bottom 100 and anchor collapsedHeight 56 give 76.
                            float bottomMarginDiff = child.getBottom() - dependency.getBottom()
                                    + ((ScrollableToolbarLayoutParams) dependency.getLayoutParams()).collapsedHeight;
                            height = (int) bottomMarginDiff;
                        }
                    }
                    if (height > minHeight) {
                        minHeight = height;
                    }
                    break;
            }
        }
        this.minHeight = minHeight + filler;
    }

    /**
     * Links every pinned child that has no anchor yet to its anchor view.
     */
    public final void resolveDependencies() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ScrollableToolbarLayoutParams params = (ScrollableToolbarLayoutParams) child.getLayoutParams();
            if ((params.scrollFlags == 6
                    || params.scrollFlags == 3)
                    && params.anchorView == null) {
                resolveDependency(child);
            }
        }
    }

    /**
     * Links a pinned child to its anchor view.
     */
    public final void resolveDependency(View dependendChild) {
        ScrollableToolbarLayoutParams childLayoutParams = (ScrollableToolbarLayoutParams) dependendChild.getLayoutParams();
        // findViewById searches within this layout. orderDirty is set even when no view has that
        // id, so the next getSortedViews call sorts again.
        if (childLayoutParams.anchorView == null && childLayoutParams.targetId != -1) {
            childLayoutParams.anchorView = findViewById(childLayoutParams.targetId);
            orderDirty = true;
        }
    }

    /**
     * Applies the given percent to the animator of the child, if it has one.
     *
     * @param child The view being animated.
     * @param percent A value between 0 (no translation) and 1.
     */
    public final void animateView(final View child, float percent) {
        ScrollableToolbarLayoutParams params = (ScrollableToolbarLayoutParams)
                child.getLayoutParams();
        // Children without an animator are skipped. When an animator is set, the interpolator in
        // the same params must not be null, since it is called directly.
        if (params.animator == null) {
            return;
        }
        params.animator.animate(child, params.interpolator.getInterpolation(percent));
    }

    /**
     * @see android.widget.RelativeLayout#checkLayoutParams(ViewGroup.LayoutParams)
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only ScrollableToolbarLayoutParams pass, so other params are converted by
        // generateLayoutParams(p) and the casts throughout this class hold.
        return p instanceof ScrollableToolbarLayoutParams;
    }

    /**
     * @return The RecyclerView dependent of this layout.
     */
    public RecyclerView getDependentRecyclerView() {
        return dependentRecyclerView;
    }

    /**
     * @return The filler header view.
     */
    public View getFillerHeader() {
        return fillerHeader;
    }

    /**
     * @return The minimum height this view can have.
     */
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * Attach a RecyclerView to this toolbar.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView's current adapter must already be a HeaderAdapterWrapper, or the cast
        // throws ClassCastException. releaseAll runs first so that any previous dependent is
        // detached.
        if (recyclerView == null) return;
        releaseAll();
        dependentRecyclerView = recyclerView;
        adapter = (HeaderAdapterWrapper) dependentRecyclerView.getAdapter();
        dependentRecyclerView.l(scrollListener);
    }

    /**
     * @return {@code true} if the bottom of {@code view}, moved up by {@code scrollOffset}, is still
     * below {@code threshold}.
     */
    public final boolean isBelowThreshold(View view, int scrollOffset, float threshold) {
        // With a ScrollView only the position counts. Bottom 200, offset 100 and threshold 56 give
        // 100 > 56, which is true.
        if (scrollView != null) {
            return view.getBottom() - scrollOffset > threshold;
        }
        if (dependentRecyclerView != null) {
            // With a RecyclerView, the test also requires the filler header to be on screen or the
            // offset to be 0.
            return (isAtTop() || scrollOffset == 0) && view.getBottom() - scrollOffset > threshold;
        }
        return false;
    }

    /** @return How much the view has been translated, from 0 (not translated) to 1. */
    public final float getTranslationProgress(View view) {
        return computeTranslationProgress(view, 0);
    }

    /** Recursively computes the translation progress, following the anchors of pinned children. */
    public final float computeTranslationProgress(View view, int i) {
        // Each step follows one anchor, so a depth equal to the child count means the chain loops
        // back on itself.
        if (i == getChildCount()) {
            throw new IllegalStateException("Circular dependencies(PINNED_RELATIVE) cannot exist in "
                    + getClass().getName());
        }
        ScrollableToolbarLayoutParams layoutParams = (ScrollableToolbarLayoutParams) view.getLayoutParams();
        // A params minHeight other than -1 replaces the computed range.
        float minDiff = layoutParams.minHeight;
        if (minDiff == -1.0f) {
            switch (layoutParams.scrollFlags) {
                case 4:
                case 5:
                    // For flags 4 and 5 the range is the child's top, the distance it travels to
                    // reach 0.
                    minDiff = view.getBottom() - view.getHeight();
                    break;
                case 6:
                case 3:
                    View anchorView = getDependencyView(view);
                    if (anchorView != null) {
                        // Children with flag 3 or 6 report their anchor's progress.
                        return computeTranslationProgress(anchorView, i + 1);
                    }
                    break;
                default:
                    // For other flags the range is the distance from the child's bottom to
                    // collapsedHeight.
                    minDiff = view.getBottom() - layoutParams.collapsedHeight;
                    break;
            }
        }

        // A zero range counts as fully translated and avoids dividing by zero.
        if (minDiff == 0) {
            return 1;
        }
        // 1 - (t + d) / d reduces to -t / d. Bottom 200 and collapsedHeight 56 give d = 144, so a
        // translation of -72 gives 0.5 and -144 gives 1.
        float percent = view.getTranslationY() + minDiff;
        return 1 - percent / minDiff;
    }

    /** Sets the default values, reads the XML attributes and creates the scroll listeners. */
    public final void initialize(Context context, AttributeSet attrs) {
        this.context = context;

        // Created here so a filler exists before any dependent is attached.
        fillerHeader = new View(context);
        minHeight = 0;
        scrollOffset = 0;
        magnetEnabled = false;
        scrolling = false;
        layoutPending = true;
        nextToolbarScrollEnabled = true;
        magnetThreshold = 50f;
        animationDuration = 200L;

        // At construction the view has no bounds yet, so this height is 0 until onLayout sets the
        // real one.
        fillerHeader.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getBottom() - getTop()));

        if (attrs != null) {
            // The TypedArray is recycled in finally even if reading an attribute throws.
            TypedArray attributes = context.obtainStyledAttributes(attrs, ScrollableToolbarStyleable.ScrollableToolbar);
            try {
                magnetEnabled = attributes.getBoolean(ScrollableToolbarStyleable.ScrollableToolbar_magnet, magnetEnabled);
                magnetThreshold = attributes.getDimension(ScrollableToolbarStyleable.ScrollableToolbar_magnetThreshold, magnetThreshold);
            } finally {
                attributes.recycle();
            }
        }

        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the summed gesture distance drives the magnet snap, unless the idle was
                // reached after the magnet's own scroll. The sum is then cleared for the next
                // gesture. For example, drags of 10, 15 and 20 sum to 45, which is under a
                // threshold of 50, so the list snaps toward offset 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!scrolling) {
                        scrollRecyclerView(scrollOffset);
                    } else {
                        scrolling = false;
                    }
                    updateScrollOffset(0);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Mode 2 passes the delta straight through. Deltas are summed only for callbacks
                // that moved the toolbar.
                if (nextToolbarScrollEnabled) {
                    updateTranslations(dy, 2);
                    updateScrollOffset(dy);
                } else {
                    nextToolbarScrollEnabled = true;
                }
            }
        };
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // lastScrollY is updated even when a callback is skipped, so the skipped distance
                // is not applied on the next change.
                int scrollY = scrollView.getScrollY();
                int dy = scrollY - lastScrollY;
                lastScrollY = scrollY;
                if (nextToolbarScrollEnabled) {
                    updateTranslations(dy, 2);
                } else {
                    nextToolbarScrollEnabled = true;
                }
            }
        };
    }

    /**
     * @return {@code true} if the filler header is attached at the top of the dependent view.
     */
    public final boolean isAtTop() {
        if (fillerHeader == null) {
            return false;
        } else if (dependentRecyclerView != null) {
            // The holder that b0 returns for 0 must exist, have an item view attached to a window,
            // and reach below the top padding.
            RecyclerView.ViewHolder holder = dependentRecyclerView.b0(0);
            return holder != null && holder.itemView != null
                    && ViewUtils.isAttachedToWindow(holder.itemView)
                    && holder.itemView.getBottom() > dependentRecyclerView.getPaddingTop();
        } else if (scrollView != null) {
            // With a ScrollView, the test is only whether the filler is attached to a window.
            return ViewUtils.isAttachedToWindow(fillerHeader);
        }
        return false;
    }

    /** @see android.view.View#onConfigurationChanged(android.content.res.Configuration) */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The gesture sum is cleared and a layout is requested, which sets layoutPending so that
        // the next onLayout reapplies translations for the new size.
        updateScrollOffset(0);
        requestLayout();
    }

    /** @see android.view.View#onFinishInflate() */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Anchors are linked here because the XML children that findViewById needs exist only
        // after inflation.
        resolveDependencies();
    }

    /** @see android.widget.RelativeLayout#onLayout(boolean, int, int, int, int) */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing to do when the bounds did not change and no layout was requested through this
        // class.
        if (!changed && !layoutPending) {
            return;
        }
        if (fillerHeader != null) {
            int fillerHeight = bottom - top;
            if (dependentRecyclerView != null) {
                fillerHeader.setBackgroundColor(dependentRecyclerView.getDrawingCacheBackgroundColor());
                // The filler plus the RecyclerView's top padding equals this layout's height: a
                // layout 200 tall with padding 16 gives a filler of 184.
                fillerHeight = fillerHeight - dependentRecyclerView.getPaddingTop();
            }
            // Only a changed height triggers a refresh, which keeps each layout pass from
            // requesting another.
            if (fillerHeader.getLayoutParams().height != fillerHeight) {
                fillerHeader.getLayoutParams().height = fillerHeight;
                refreshFillerHeader();
            }
        }
        if (dependentRecyclerView != null || scrollView != null) {
            if (layoutPending) {
                // Delta 0 with mode 2 places each child from the dependent's current offset rather
                // than from a scroll step.
                updateTranslations(0, 2);
                layoutPending = false;
            }
        }
        // minHeight is recomputed on every real layout pass, since it depends on child bounds and
        // the top padding.
        computeMinHeight();
    }

    /** @see android.widget.RelativeLayout#onMeasure(int, int) */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the height comes from the
        // children whatever the parent allows.
        super.onMeasure(widthMeasureSpec, 0);
    }

    /** @see android.widget.RelativeLayout#generateDefaultLayoutParams() */
    @Override
    public ScrollableToolbarLayoutParams generateDefaultLayoutParams() {
        // Children added without params fill this layout in both directions.
        return new ScrollableToolbarLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** @see android.widget.RelativeLayout#generateLayoutParams(AttributeSet) */
    @Override
    public ScrollableToolbarLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ScrollableToolbarLayoutParams(getContext(), attrs);
    }

    /** @see android.widget.RelativeLayout#generateLayoutParams(android.view.ViewGroup.LayoutParams) */
    @Override
    public ScrollableToolbarLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ScrollableToolbarLayoutParams(p);
    }

    /** @see android.widget.RelativeLayout#requestLayout() */
    @Override
    public void requestLayout() {
        // Set before the framework call so that the next onLayout reapplies translations even when
        // the bounds are unchanged.
        layoutPending = true;
        super.requestLayout();
    }

    /** @return The closest visible {@link android.view.View} above the given {@code view}. */
    public final View findAnchorView(View view) {
        int childCount = getChildCount();
        View anchorView = null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int flags = ((ScrollableToolbarLayoutParams)
                    child.getLayoutParams()).scrollFlags;
            // Only visible children with flags 0, 5 or 6 can be anchors. Among those above the
            // view, judged by drawn y including translation, the lowest one wins: candidates at y
            // 0 and 56 for a view at y 100 give the one at 56.
            if ((flags == 0
                    || flags == 5
                    || flags == 6)
                    && child.getVisibility() == VISIBLE) {
                if (view.getY() > child.getY() && (anchorView == null || anchorView.getY() < child.getY())) {
                    anchorView = child;
                }
            }
        }
        return anchorView;
    }

    /**
     * Wraps the adapter of the given RecyclerView with the filler header and translates the
     * children of this layout when it scrolls.
     */
    public void setDependentRecyclerView(RecyclerView rv) {
        if (rv == null) return;
        // Releasing first gives the previous RecyclerView its own adapter back before the new one
        // is wrapped.
        releaseDependents();
        releaseScrollView();
        dependentRecyclerView = rv;
        adapter = new HeaderAdapterWrapper(dependentRecyclerView.getAdapter());
        // The wrapper must be in place before attachRecyclerView, which reads it back from the
        // RecyclerView and casts it.
        dependentRecyclerView.setAdapter(adapter);
        adapter.setHeaderView(fillerHeader);
        // attachRecyclerView runs releaseAll, which clears both references, and then sets them
        // again from rv.
        attachRecyclerView(rv);
    }

    /**
     * By default, the vertical scroll on the RecyclerView will apply translations
     * to the children of this layout.
     */
    public void setEnableNextToolbarScroll(boolean enable) {
        nextToolbarScrollEnabled = enable;
    }

    /**
     * Sets the filler header, whose height follows the height of this layout.
     */
    public void setFillerHeader(View fillerHeader) {
        this.fillerHeader = fillerHeader;
        if (this.fillerHeader != null) {
            // The given view must already have layout params, since their height is set directly
            // to this layout's bottom.
            this.fillerHeader.getLayoutParams().height = getBottom();
            // The posted runnable requests a layout of the filler afterwards, so the new height is
            // applied.
            post(fillerRunnable);
        }
    }

    /** By default, the magnet effect is disabled. */
    public void setMagnet(boolean magnetEnabled) {
        this.magnetEnabled = magnetEnabled;
    }

    /** Sets the threshold used by the magnet effect. */
    public void setMagnetThreshold(float magnetThreshold) {
        this.magnetThreshold = magnetThreshold;
    }

    public void setOnHeaderSizeChangedListener(OnHeaderSizeChangedListener onHeaderSizeChangedListener) {

    }

    public void setOnTranslatedListener(OnTranslatedListener onTranslatedListener) {

    }

    /**
     * @param child The pinned child receiving translations.
     * @return The {@link android.view.View} which must scroll in order for {@code child} to scroll.
     */
    public final View getDependencyView(View child) {
        // Links the anchor on demand if it is not linked yet.
        resolveDependency(child);
        return ((ScrollableToolbarLayoutParams) child.getLayoutParams()).anchorView;
    }

    /** Returns the pinned children sorted by dependency, sorting them again after a new anchor was linked. */
    public final ArrayList<View> getSortedViews(ArrayList<View> original) {
        // Sorting runs only after an anchor was linked. Otherwise the cached list is returned,
        // whatever is passed in.
        if (orderedViews == null || orderDirty) {
            orderDirty = false;
            orderedViews = sortByDependency(original);
        }
        return orderedViews;
    }

    /** Makes sure the filler view is laid out properly. */
    public final void refreshFillerHeader() {
        if (fillerHeader != null) {
            // A set fillerPosted forces the posting path once and is then cleared.
            if (fillerPosted) {
                post(fillerRunnable);
                fillerPosted = false;
            } else if (dependentRecyclerView != null) {
                // With a RecyclerView, the wrapper's k is called with 0 instead of posting. With a
                // ScrollView, the filler's layout is requested through the posted runnable.
                adapter.k(0);
            } else if (scrollView != null) {
                post(fillerRunnable);
            }
        }
    }
}
