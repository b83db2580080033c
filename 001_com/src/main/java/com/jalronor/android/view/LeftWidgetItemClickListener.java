package com.jalronor.android.view;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The layout's index in itemContainer becomes both the selected and the last index before the
 * outer listener runs.
 */
final class LeftWidgetItemClickListener implements View.OnClickListener {
    final WebVideoLeftWidget this$0;
    final LinearLayout val$layout;

    LeftWidgetItemClickListener(WebVideoLeftWidget webVideoLeftWidget, LinearLayout linearLayout) {
        this.this$0 = webVideoLeftWidget;
        this.val$layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.selectedIndex = this.this$0.itemContainer.indexOfChild(this.
                val$layout);
        this.this$0.lastIndex = this.this$0.selectedIndex;
        this.this$0.updateItemStates();
        WebVideoLeftWidget.access$2700(this.this$0);
        // The outer listener receives the item layout, not the clicked view.
        this.this$0.itemClickListener.onClick(this.val$layout);
    }
}
