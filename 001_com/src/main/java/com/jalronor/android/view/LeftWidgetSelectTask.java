package com.jalronor.android.view;

/**
 * Replays a click on the child at selectedIndex.
 */
final class LeftWidgetSelectTask implements Runnable {
    final WebVideoLeftWidget this$0;

    LeftWidgetSelectTask(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void run() {
        this.this$0.itemContainer.getChildAt(this.this$0.selectedIndex).
                performClick();
    }
}
