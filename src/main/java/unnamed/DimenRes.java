package unnamed;

import com.fennenex.afinadorlite.R;

/** The dimensions that the utillibrary views name through this holder. */
public final class DimenRes {
    public static final int menuIconSize = R.dimen.menu_icon_size;
    public static final int searchToolbarMargin = R.dimen.search_toolbar_margin;
    public static final int folderNamePadding = R.dimen.folder_name_padding;

    private DimenRes() {}
}
