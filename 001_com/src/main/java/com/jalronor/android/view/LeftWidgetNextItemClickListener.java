package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;

final class LeftWidgetNextItemClickListener implements View.OnClickListener {
    final WebVideoLeftWidget this$0;

    LeftWidgetNextItemClickListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onClick(View view) {
        // Expands first so expanded holds the new state. The index is 2 when expanded and 1
        // otherwise.
        WebVideoLeftWidget.access$1200(this.this$0, true, 0, true);
        if (!this.this$0.expanded) {
            this.this$0.selectedIndex = 1;
            this.this$0.lastIndex = this.this$0.selectedIndex;
        } else {
            this.this$0.selectedIndex = 2;
            this.this$0.lastIndex = this.this$0.selectedIndex;
        }
        this.this$0.updateItemStates();
        if (this.this$0.itemClickListener != null) {
            this.this$0.itemClickListener.onClick(view);
        }
        if ((this.this$0.itemContainer != null) &&
            (this.this$0.expanded)) {
            // Only while expanded, clicks the item after the collection item 200 ms later.
            Utility.postInUIThread(new NextItemClickTask(this), 200L);
        }
    }
}
