/*
 * ActionListener that recalculates the left widget's arrow visibility through
 * updateArrowVisibility, but only once the widget is initialized.
 */
package com.jalronor.android.view;

import com.jalronor.android.view.widget.ActionListener;

final class LeftWidgetSettleListener implements ActionListener {
    final WebVideoLeftWidget widget;

    LeftWidgetSettleListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onAction() {
        if (this.widget.initialized) {
            this.widget.updateArrowVisibility();
        }
    }
}
