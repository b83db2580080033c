package com.jalronor.android.view;

import android.view.View;

/**
 * Deferred click after a collapse. It ends the programmatic-click state first, the same as the immediate path.
 */
final class DelayedClickTask implements Runnable {
    final LeftWidgetSelectListener listener;
    final View clickedView;

    DelayedClickTask(LeftWidgetSelectListener leftWidgetSelectListener, View view) {
        this.listener = leftWidgetSelectListener;
        this.clickedView = view;
    }

    @Override
    public final void run() {
        WebVideoLeftWidget.clearPendingClick(this.listener.widget);
        this.listener.widget.itemClickListener.onClick(this.clickedView);
    }
}
