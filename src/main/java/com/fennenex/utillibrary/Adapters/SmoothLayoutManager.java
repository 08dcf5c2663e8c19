/*
 * LinearLayoutManager that sends every smooth-scroll request through one caller-supplied
 * LinearSmoothScroller, retargeting it to the requested position before starting it.
 */
package com.fennenex.utillibrary.Adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLayoutManager extends LinearLayoutManager{
    /**
     * Must be assigned before any smooth scroll is requested; nothing here creates it.
     */
    public LinearSmoothScroller smoothScroller;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected SmoothLayoutManager() {
        super(null);
    }
}
