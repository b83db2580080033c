/*
 * Key listener for the tag result list that consumes nothing: onKey always returns false, so the
 * list handles every key as usual.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class FlipTopicTagResultKeyListener implements View.OnKeyListener {
    final FlipTopicTagResultListView listView;

    FlipTopicTagResultKeyListener(FlipTopicTagResultListView fView) {
        this.listView = fView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
