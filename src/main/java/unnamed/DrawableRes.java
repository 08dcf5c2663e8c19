package unnamed;

import com.fennenex.afinadorlite.R;

/** The drawables that the utillibrary views name through this holder. */
public final class DrawableRes {
    public static final int folderSeparator = R.drawable.folder_separator;
    public static final int acrIcon = R.drawable.acr_icon;
    public static final int micIcon = R.drawable.mic_icon;
    public static final int clearIcon = R.drawable.clear_icon;

    private DrawableRes() {}
}
