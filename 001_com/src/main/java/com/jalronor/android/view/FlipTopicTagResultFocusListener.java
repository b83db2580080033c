package com.jalronor.android.view;

import android.view.View;

/**
 * Shows the tag result list's indicator while the list has focus.
 */
final class FlipTopicTagResultFocusListener implements View.OnFocusChangeListener {
    final FlipTopicTagResultListView listView;

    FlipTopicTagResultFocusListener(FlipTopicTagResultListView fView) {
        this.listView = fView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.listView.setIndicatorVisible(hasFocus);
    }
}
