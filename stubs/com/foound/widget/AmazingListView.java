// A plain stand-in for AmazingListView (com.foound.widget), a ListView with a pinned section
// header; the library is not served. Only the members this project calls: the pinned header is
// kept but not drawn (the rows show their section names themselves).
package com.foound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AmazingListView extends ListView {
    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View pinnedHeaderView;

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
    }
}
