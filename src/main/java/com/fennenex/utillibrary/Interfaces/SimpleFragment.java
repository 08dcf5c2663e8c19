package com.fennenex.utillibrary.Interfaces;

import android.view.View;

/**
 * Callers get a fragment's main view through this interface, not a concrete fragment type.
 */
public interface SimpleFragment {
    /**
     * This functions return fragment's main view.
     *
     * @return Fragment's main view
     */
    public View getView();
}
