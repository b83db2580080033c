package com.jalronor.android.view;

import android.view.View;

/**
 * Deferred click for index 0. It ends the programmatic-click state first, the same as the immediate path.
 */
final class DelayedItemClickTask implements Runnable {
    final LeftWidgetAllClickListener this$1;
    final View val$v;

    DelayedItemClickTask(LeftWidgetAllClickListener leftWidgetAllClickListener, View view) {
        this.this$1 = leftWidgetAllClickListener;
        this.val$v = view;
    }

    @Override
    public final void run() {
        WebVideoLeftWidget.access$2700(this.this$1.this$0);
        this.this$1.this$0.itemClickListener.onClick(this.val$v);
    }
}
