/*
 * Subclasses call scheduleRender on each state change and implement render, which runs later on
 * the view's message queue.
 */
package com.galbelix.luya.databinding;

import android.view.View;

/**
 * A written-out binding whose views follow its state: several parts of the state change one after
 * another, so the views are rendered once, after the run of changes is complete.
 */
abstract class DeferredRenderBinding {

    final View root;

    private boolean renderPending;

    DeferredRenderBinding(View root) {
        this.root = root;
    }

    final void scheduleRender() {
        // Example: three changes in one pass of the main loop post a single render, which then
        // reads the latest state.
        if (!renderPending) {
            renderPending = true;
            root.post(() -> {
                // Cleared before render, so a change made during the render posts another pass.
                renderPending = false;
                render();
            });
        }
    }

    abstract void render();
}
