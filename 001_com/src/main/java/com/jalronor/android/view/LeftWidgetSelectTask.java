/*
 * Runnable that, when run, clicks the itemContainer child at the widget's current selectedIndex.
 */
package com.jalronor.android.view;

final class LeftWidgetSelectTask implements Runnable {
    final WebVideoLeftWidget widget;

    LeftWidgetSelectTask(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void run() {
        this.widget.itemContainer.getChildAt(this.widget.selectedIndex).
                performClick();
    }
}
