package com.jalronor.android.view;

import android.view.View;

final class LeftWidgetFocusListener implements View.OnFocusChangeListener {
    final WebVideoLeftWidget this$0;

    LeftWidgetFocusListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Focus changes before initialization are ignored.
        if ((this.this$0.initialized)) {
            this.this$0.setPanelVisible(z);
            this.this$0.updateItemStates();
            // On losing focus, the selection returns to the last clicked item and the slider moves
            // there at the current scroll.
            if (!z) {
                this.this$0.selectedIndex = this.this$0.lastIndex;
                this.this$0.moveIndicator(this.this$0.lastIndex, false,
                                             this.this$0.scrollView.
                        getScrollY());
            }
        }
    }
}
