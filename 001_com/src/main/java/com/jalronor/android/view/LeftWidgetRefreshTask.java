package com.jalronor.android.view;

/**
 * Posted 1000 ms after a collapse; marks the collapse as finished.
 */
final class LeftWidgetRefreshTask implements Runnable {
    final WebVideoLeftWidget this$0;

    LeftWidgetRefreshTask(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void run() {
        WebVideoLeftWidget.access$2300(this.this$0);
    }
}
