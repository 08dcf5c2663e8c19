/*
 * Holds the SearchToolbar styleable's attribute array and its index constants, for code that reads
 * the toolbar's XML attributes through obtainStyledAttributes.
 */
package unnamed;

import com.fennenex.afinadorlite.R;

/** The XML attributes of the utillibrary toolbars, read through this holder. */
public final class ScrollableToolbarStyleable {
    public static final int[] searchToolbarAttrs = R.styleable.SearchToolbar;
    /**
     * Each index is a position in searchToolbarAttrs and is valid only on a TypedArray obtained
     * with that same array.
     */
    public static final int searchTextColor = R.styleable.SearchToolbar_searchTextColor;
    public static final int searchHintText = R.styleable.SearchToolbar_searchHintText;
    public static final int searchHintTextColor = R.styleable.SearchToolbar_searchHintTextColor;
    public static final int acrImage = R.styleable.SearchToolbar_acrImage;
    public static final int micImage = R.styleable.SearchToolbar_micImage;
    public static final int clearImage = R.styleable.SearchToolbar_clearImage;

    /**
     * The private constructor keeps the class a pure holder of constants.
     */
    private ScrollableToolbarStyleable() {}
}
