/*
 * Click handler for the item after the collection entry. It selects index 2 when collectionItem is
 * shown or 1 when it is gone, collapses the collections and forwards the click to the item
 * listener.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;

final class LeftWidgetSelectListener implements View.OnClickListener {
    final WebVideoLeftWidget widget;

    LeftWidgetSelectListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onClick(View view) {
        if (this.widget.collectionItem.getVisibility() != View.GONE) {
            this.widget.selectedIndex = 2;
        }
        else {
            this.widget.selectedIndex = 1;
        }
        // expanded is captured before collapsing. If it was true, the forward is posted 200 ms
        // later through DelayedClickTask; otherwise the pending-click state is cleared and the
        // listener is called at once.
        boolean z = this.widget.expanded;
        WebVideoLeftWidget.toggleCollections(this.widget, false, -1, false);
        this.widget.lastIndex = this.widget.selectedIndex;
        this.widget.updateItemStates();
        if (this.widget.itemClickListener != null) {
            if (z) {
                Utility.postInUIThread(new DelayedClickTask(this, view), 200L);
            }
            else {
                WebVideoLeftWidget.clearPendingClick(this.widget);
                this.widget.itemClickListener.onClick(view);
            }
        }
    }
}
