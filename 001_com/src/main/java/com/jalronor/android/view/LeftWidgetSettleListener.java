package com.jalronor.android.view;

import com.jalronor.android.view.widget.ActionListener;

/**
 * Updates arrow visibility only once the widget is ready.
 */
final class LeftWidgetSettleListener implements ActionListener {
    final WebVideoLeftWidget this$0;

    LeftWidgetSettleListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onAction() {
        if (this.this$0.initialized) {
            this.this$0.updateArrowVisibility();
        }
    }
}
