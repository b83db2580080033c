package com.jalronor.android.view;

/**
 * Posted task that applies the widget's pending update.
 */
final class LeftWidgetRefreshTask implements Runnable {
    final WebVideoLeftWidget this$0;

    LeftWidgetRefreshTask(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void run() {
        this.this$0.applyPendingUpdate();
    }
}
