package com.jalronor.android.view;

/**
 * Posted 1000 ms after a collapse; marks the collapse as finished.
 */
final class LeftWidgetRefreshTask implements Runnable {
    final WebVideoLeftWidget widget;

    LeftWidgetRefreshTask(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void run() {
        WebVideoLeftWidget.markCollapseDone(this.widget);
    }
}
