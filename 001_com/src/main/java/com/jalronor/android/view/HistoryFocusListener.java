/*
 * Moves the history view's empty-state layout up or down as focus changes, using the top margin
 * that HistoryLayoutTask recorded in pendingState as the focused position.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

final class HistoryFocusListener implements View.OnFocusChangeListener {
    final LightExerciseHistoryView view;

    HistoryFocusListener(LightExerciseHistoryView view) {
        this.view = view;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        if(null != view.emptyLayout && null != view.listView) {
            // Zero means no margin has been recorded yet, so nothing moves.
            if(view.pendingState != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.emptyLayout.getLayoutParams();
                // Losing focus lifts the layout by dp_200: a recorded 300px margin becomes 300
                // minus dp_200 in pixels, and regaining focus restores 300.
                params.topMargin = (focused ? view.pendingState : view.pendingState - view.getResources().getDimensionPixelOffset(R.dimen.dp_200));
                view.emptyLayout.setLayoutParams(params);
            }
        }
    }
}
