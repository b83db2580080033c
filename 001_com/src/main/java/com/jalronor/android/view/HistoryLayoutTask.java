/*
 * Sizes the history empty layout and graph once the layout has a width, then records its top
 * margin in pendingState for HistoryFocusListener.
 */
package com.jalronor.android.view;

import android.widget.RelativeLayout;

final class HistoryLayoutTask implements Runnable {
    final LightExerciseHistoryView view;

    HistoryLayoutTask(LightExerciseHistoryView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if(null != view.emptyLayout && null != view.graphView) {
            int w = view.emptyLayout.getWidth();
            if(w <= 0) {
                // The width is still 0 before the first layout pass, so the task tries again after
                // 50 ms.
                view.postDelayed(view.refreshTask, 50L);
            } else {
                // round the width up to a multiple of 8
                int j = w % 8;
                if(j > 0) {
                    w += 8;
                    w -= j;
                    // The graph gets 10/8 of the rounded width: 203 rounds to 208 (j=3), and the
                    // graph becomes 260.
                    int k = w * 10 / 8;
                    view.emptyLayout.getLayoutParams().width = w;
                    view.graphView.getLayoutParams().width = k;
                    view.emptyLayout.requestLayout();
                    view.graphView.requestLayout();
                }
                // The margin is recorded even when no resize was needed.
                view.pendingState = ((RelativeLayout.LayoutParams)view.emptyLayout.getLayoutParams()).topMargin;
            }
        }
    }
}
