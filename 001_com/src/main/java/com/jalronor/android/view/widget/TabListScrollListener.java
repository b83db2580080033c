/*
 * Recomputes the owner's arrows on every scroll callback; changes of scroll state are ignored.
 */
package com.jalronor.android.view.widget;

import android.widget.AbsListView;

final class TabListScrollListener implements AbsListView.OnScrollListener {
    final TabListView owner;

    TabListScrollListener(TabListView view) {
        owner = view;
    }

    @Override
    public final void onScroll(AbsListView view, int first, int visible, int total) {
        // Runs synchronously on each scroll callback rather than being posted.
        TabListView.updateArrows(owner);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
    }
}
