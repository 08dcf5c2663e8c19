package unnamed;

import com.fennenex.afinadorlite.R;

/** The theme attributes that the utillibrary views name through this holder. */
public final class AttrRes {
    public static final int menuIconBackground = R.attr.menuIconBackground;

    private AttrRes() {}
}
