/*
 * Lays out menu item views side by side in one row and sizes them to share the width the parent
 * offers. onMeasure picks a width for each child into itemWidths, measures every visible child
 * exactly at that width and reports the sum as its own width. onLayout then places the children
 * edge to edge from those measured widths, mirrored in right-to-left layouts. When the label mode
 * makes the row shifting and horizontal translation is enabled, the selected item gets a wider
 * slot and the others split what is left; otherwise all visible items get equal widths.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

public class BottomNavigationMenuView extends BaseMenuView {
    /**
     * Pixel sizes read once in the constructor. maxItemWidth caps only unselected items in the
     * shifting case, maxActiveItemWidth caps the selected item there and every item in the
     * equal-width case, minItemWidth is the selected item's floor, and itemPadding is reserved
     * once per unselected item before the selected one is sized.
     */
    public final int maxItemWidth;
    public final int maxActiveItemWidth;
    public final int itemPadding;
    public final int minItemWidth;
    /**
     * Indexed by child position and refilled on each onMeasure; it has five slots, so the row
     * holds at most five children.
     */
    public int[] itemWidths;
    public boolean itemHorizontalTranslationEnabled;

    public BottomNavigationMenuView(Context context) {
        super(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Wrapping content and centring in a FrameLayout puts the row in the middle when the width
        // caps leave it narrower than its parent.
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        Resources res = getResources();
        maxItemWidth = res.getDimensionPixelSize(Dimens.max_item_width);
        itemPadding = res.getDimensionPixelSize(Dimens.item_padding);
        maxActiveItemWidth = res.getDimensionPixelSize(Dimens.max_active_item_width);
        minItemWidth = res.getDimensionPixelSize(Dimens.min_item_width);
        itemWidths = new int[5];
    }

    @Override
    public MenuItemView createItemView(Context context) {
        return new BottomNavigationItemView(context);
    }

    public boolean isItemHorizontalTranslationEnabled() {
        return itemHorizontalTranslationEnabled;
    }

    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int width = right - left;
        int height = bottom - top;
        int used = 0;
        // Each visible child follows the ones before it and spans the full height, while GONE
        // children take no space; with width 300 and two children 100 wide, left-to-right gives
        // 0–100 and 100–200, right-to-left gives 200–300 and 100–200.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                child.layout(width - used - child.getMeasuredWidth(), 0,
                        width - used, height);
            } else {
                child.layout(used, 0, child.getMeasuredWidth() + used, height);
            }
            used += child.getMeasuredWidth();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = menu.getVisibleItems().size();
        int totalCount = getChildCount();
        int heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec),
                View.MeasureSpec.EXACTLY);
        // Example with width 400, four visible items, minItemWidth 56, maxActiveItemWidth 168,
        // itemPadding 12, maxItemWidth 96 and a selected child measuring 120: activeWidth =
        // min(400 − 36 = 364, min(120, 168)) = 120, the other three get min(280 / 3, 96) = 93, and
        // the 1 leftover pixel goes to the first visible child.
        if (isShifting(getLabelVisibilityMode(), visibleCount)
                && isItemHorizontalTranslationEnabled()) {
            final int heightMeasureSpecActiveItem = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(
                    heightMeasureSpec), View.MeasureSpec.EXACTLY);
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeItemWidth = minItemWidth;
            // Measuring the selected child first, up to maxActiveItemWidth, lets its wanted width
            // raise the slot above minItemWidth.
            if (activeChild.getVisibility() != GONE) {
                activeChild.measure(
                        View.MeasureSpec.makeMeasureSpec(maxActiveItemWidth,
                                View.MeasureSpec.AT_MOST), heightMeasureSpecActiveItem);
                activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
            }
            int inactiveCount = visibleCount - (activeChild.getVisibility() != GONE ? 1 : 0);
            int activeMaxAvailable = width - inactiveCount * itemPadding;
            int activeWidth = Math.min(activeMaxAvailable, Math.min(activeItemWidth,
                    maxActiveItemWidth));
            int inactiveMaxAvailable = width - activeWidth;
            // With only the selected item visible the divisor becomes 1, while extra still uses
            // the real count of 0.
            int inactiveCountSafe = inactiveCount == 0 ? 1 : inactiveCount;
            int inactiveItemWidth = Math.min(inactiveMaxAvailable / inactiveCountSafe, maxItemWidth);
            int extra = inactiveMaxAvailable - inactiveItemWidth * inactiveCount;
            for (int i = 0; i < totalCount; i++) {
                if (getChildAt(i).getVisibility() == GONE) {
                    itemWidths[i] = 0;
                    continue;
                }
                itemWidths[i] = i == getSelectedItemPosition() ? activeWidth : inactiveItemWidth;
                // Leftover pixels go one per visible child in index order, selected or not, so any
                // surplus beyond the child count stays unused and the row ends narrower than the
                // parent.
                if (extra > 0) {
                    itemWidths[i]++;
                    extra--;
                }
            }
        } else {
            // Equal widths: 400 over three items gives 133 each with the first getting 134; 1000
            // gives 333, capped to 168, and each then gets one leftover pixel, a row of 507.
            int visibleCountSafe = visibleCount == 0 ? 1 : visibleCount;
            int itemWidth = width / visibleCountSafe;
            itemWidth = Math.min(itemWidth, maxActiveItemWidth);
            int extra = width - itemWidth * visibleCount;
            for (int i = 0; i < totalCount; i++) {
                if (getChildAt(i).getVisibility() == GONE) {
                    itemWidths[i] = 0;
                    continue;
                }
                itemWidths[i] = itemWidth;
                if (extra > 0) {
                    itemWidths[i]++;
                    extra--;
                }
            }
        }

        int actualWidth = 0;
        for (int i = 0; i < totalCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(itemWidths[i], View.MeasureSpec.EXACTLY),
                    heightSpec);
            child.getLayoutParams().width = child.getMeasuredWidth();
            actualWidth += child.getMeasuredWidth();
        }
        // An exact spec of actualWidth makes the reported width the children's sum, whatever the
        // parent offered; the height follows the incoming spec.
        setMeasuredDimension(
                View.resolveSizeAndState(
                        actualWidth,
                        View.MeasureSpec.makeMeasureSpec(actualWidth, View.MeasureSpec.EXACTLY),
                        0),
                View.resolveSizeAndState(
                        View.MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec, 0));
    }
}
