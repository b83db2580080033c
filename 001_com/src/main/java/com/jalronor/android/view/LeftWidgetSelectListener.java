package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;

final class LeftWidgetSelectListener implements View.OnClickListener {
    final WebVideoLeftWidget this$0;

    LeftWidgetSelectListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onClick(View view) {
        // The index is 2 while the collection item takes a slot, and 1 when it is GONE.
        if (this.this$0.collectionItem.getVisibility() != View.GONE) {
            this.this$0.selectedIndex = 2;
        }
        else {
            this.this$0.selectedIndex = 1;
        }
        // Records the state before collapsing. If expanded, the click is posted 200 ms later;
        // otherwise it is delivered at once.
        boolean z = this.this$0.expanded;
        WebVideoLeftWidget.access$1200(this.this$0, false, -1, false);
        this.this$0.lastIndex = this.this$0.selectedIndex;
        this.this$0.updateItemStates();
        if (this.this$0.itemClickListener != null) {
            if (z) {
                Utility.postInUIThread(new DelayedClickTask(this, view), 200L);
            }
            else {
                WebVideoLeftWidget.access$2700(this.this$0);
                this.this$0.itemClickListener.onClick(view);
            }
        }
    }
}
