/*
 * Callbacks for two scroll values, scroll state changes and the end of scrolling.
 */
package com.jalronor.android.view.widget;

import android.widget.AbsListView;

public interface ScrollListener {
    void onScroll(int first, int second);

    void onScrollStateChanged(AbsListView absListView, int scrollState);

    void onScrollStop();
}
