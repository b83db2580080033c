package com.jalronor.android.view;

import android.view.View;

/**
 * Deferred click for index 0. It ends the programmatic-click state first, the same as the immediate path.
 */
final class DelayedItemClickTask implements Runnable {
    final LeftWidgetAllClickListener listener;
    final View clickedView;

    DelayedItemClickTask(LeftWidgetAllClickListener leftWidgetAllClickListener, View view) {
        this.listener = leftWidgetAllClickListener;
        this.clickedView = view;
    }

    @Override
    public final void run() {
        WebVideoLeftWidget.clearPendingClick(this.listener.widget);
        this.listener.widget.itemClickListener.onClick(this.clickedView);
    }
}
