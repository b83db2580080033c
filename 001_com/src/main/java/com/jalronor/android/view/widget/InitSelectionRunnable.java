/*
 * Deferred initial selection for a CustomGridView. Once layout is ready, with items it resets
 * selection, updates focus and posts a GridRefreshRunnable after 100 ms; with zero items it
 * reposts initRunnable after 200 ms.
 */
package com.jalronor.android.view.widget;

import com.belnovio.android.util.Utility;

final class InitSelectionRunnable implements Runnable {
    final CustomGridView view;

    InitSelectionRunnable(CustomGridView customGridView) {
        this.view = customGridView;
    }

    @Override
    public final void run() {
        if (this.view.isLayoutReady()) {
            if (this.view.itemCount != 0) {
                this.view.resetSelection();
                CustomGridView.updateFocusState(this.view);
                this.view.postDelayed(new GridRefreshRunnable(this), 100);
                Utility.LogD("CustomGridView", "end initSelection");
                return;
            }
            this.view.postDelayed(this.view.initRunnable, 200);
        }
    }
}
