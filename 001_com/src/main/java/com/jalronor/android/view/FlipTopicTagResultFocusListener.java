package com.jalronor.android.view;

import android.view.View;

/**
 * Forwards focus changes of the tag result list to its onListFocusChange.
 */
final class FlipTopicTagResultFocusListener implements View.OnFocusChangeListener {
    final FlipTopicTagResultListView listView;

    FlipTopicTagResultFocusListener(FlipTopicTagResultListView fView) {
        this.listView = fView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.listView.onListFocusChange(hasFocus);
    }
}
