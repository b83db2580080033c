/*
 * Click handler for the first left-widget item: it selects index 0, collapses the collections,
 * records the selection as lastIndex and forwards the click to the widget's item listener.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;

final class LeftWidgetAllClickListener implements View.OnClickListener {
    final WebVideoLeftWidget widget;

    LeftWidgetAllClickListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onClick(View view) {
        this.widget.selectedIndex = 0;
        // The expanded flag is read before toggleCollections changes it. The forward is delayed
        // 200 ms only when the widget was expanded; otherwise the pending-click state is cleared
        // and the listener is called at once.
        boolean z = this.widget.expanded;
        WebVideoLeftWidget.toggleCollections(this.widget, false, -1, false);
        this.widget.lastIndex = this.widget.selectedIndex;
        this.widget.updateItemStates();
        if (this.widget.itemClickListener != null) {
            if (z) {
                Utility.postInUIThread(new DelayedItemClickTask(this, view), 200L);
            }
            else {
                WebVideoLeftWidget.clearPendingClick(this.widget);
                this.widget.itemClickListener.onClick(view);
            }
        }
    }
}
