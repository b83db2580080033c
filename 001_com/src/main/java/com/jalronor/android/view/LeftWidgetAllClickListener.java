package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;

/**
 * Selects index 0. If the widget was expanded, it collapses and the click is posted 200 ms later;
 * otherwise the click is delivered at once.
 */
final class LeftWidgetAllClickListener implements View.OnClickListener {
    final WebVideoLeftWidget this$0;

    LeftWidgetAllClickListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.selectedIndex = 0;
        boolean z = this.this$0.expanded;
        WebVideoLeftWidget.access$1200(this.this$0, false, -1, false);
        this.this$0.lastIndex = this.this$0.selectedIndex;
        this.this$0.updateItemStates();
        if (this.this$0.itemClickListener != null) {
            if (z) {
                Utility.postInUIThread(new DelayedItemClickTask(this, view), 200L);
            }
            else {
                WebVideoLeftWidget.access$2700(this.this$0);
                this.this$0.itemClickListener.onClick(view);
            }
        }
    }
}
