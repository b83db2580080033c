/*
 * Click handler for one item layout in the left widget. The item's position in the container
 * becomes both the selected and the last index, the states refresh, and the click is forwarded
 * with the layout as the view.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.LinearLayout;

final class LeftWidgetItemClickListener implements View.OnClickListener {
    final WebVideoLeftWidget widget;
    final LinearLayout layout;

    LeftWidgetItemClickListener(WebVideoLeftWidget webVideoLeftWidget, LinearLayout linearLayout) {
        this.widget = webVideoLeftWidget;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // indexOfChild returns -1 if the layout is not a child of itemContainer.
        this.widget.selectedIndex = this.widget.itemContainer.indexOfChild(this.
                layout);
        this.widget.lastIndex = this.widget.selectedIndex;
        this.widget.updateItemStates();
        WebVideoLeftWidget.clearPendingClick(this.widget);
        this.widget.itemClickListener.onClick(this.layout);
    }
}
