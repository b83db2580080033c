/*
 * On focus change, once the widget is initialized, shows or hides the panel to match focus and
 * refreshes the item states.
 */
package com.jalronor.android.view;

import android.view.View;

final class LeftWidgetFocusListener implements View.OnFocusChangeListener {
    final WebVideoLeftWidget widget;

    LeftWidgetFocusListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if ((this.widget.initialized)) {
            this.widget.setPanelVisible(z);
            this.widget.updateItemStates();
            // When focus leaves, any selection moved by key navigation is reset to the last
            // committed index, and the indicator is placed there at the current scroll offset.
            if (!z) {
                this.widget.selectedIndex = this.widget.lastIndex;
                this.widget.moveIndicator(this.widget.lastIndex, false,
                                             this.widget.scrollView.
                        getScrollY());
            }
        }
    }
}
