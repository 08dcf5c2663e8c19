/*
 * Callback that shows the container's own tuningState on the container passed in at construction
 * when b is called, and does nothing when a is called.
 */
package com.fennenex.afinadorlite.CustomViews;

import unnamed.apl;

public final class TuningStateShowListener implements apl.a {
    final ImmersiveContainerView container;
    public TuningStateShowListener(ImmersiveContainerView view) { this.container = view; }

    @Override
    public final void a(apl animator) {

    }

    @Override
    public final void b(apl animator) {
        container.show(container.tuningState);
    }
}
