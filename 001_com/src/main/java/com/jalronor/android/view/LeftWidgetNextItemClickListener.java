/*
 * Click handler for the item after the collections. It toggles the collections and selects index 1
 * or 2 depending on whether the widget ends up expanded. It then forwards the click and, when
 * expanded, schedules NextItemClickTask 200 ms later.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;

final class LeftWidgetNextItemClickListener implements View.OnClickListener {
    final WebVideoLeftWidget widget;

    LeftWidgetNextItemClickListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onClick(View view) {
        WebVideoLeftWidget.toggleCollections(this.widget, true, 0, true);
        // expanded is read after toggleCollections, so the index matches the new state: 2 when
        // expanded, 1 otherwise.
        if (!this.widget.expanded) {
            this.widget.selectedIndex = 1;
            this.widget.lastIndex = this.widget.selectedIndex;
        } else {
            this.widget.selectedIndex = 2;
            this.widget.lastIndex = this.widget.selectedIndex;
        }
        this.widget.updateItemStates();
        if (this.widget.itemClickListener != null) {
            this.widget.itemClickListener.onClick(view);
        }
        if ((this.widget.itemContainer != null) &&
            (this.widget.expanded)) {
            Utility.postInUIThread(new NextItemClickTask(this), 200L);
        }
    }
}
