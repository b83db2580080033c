/*
 * Handles a tap on a tab whose tag holds its index: it moves the selection, notifies the selection
 * listener, then notifies the click listener.
 */
package com.jalronor.android.view.widget;

import android.view.View;

import com.belnovio.android.util.Utility;

final class TabHorizontalItemClickListener implements View.OnClickListener {
    final TabHorizontalListView owner;

    TabHorizontalItemClickListener(TabHorizontalListView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        int index = Utility.parseInt(v.getTag());
        // Indices outside the tab range are ignored entirely.
        if (index < 0 || index >= owner.tabContainer.getChildCount()) {
            return;
        }
        if (owner.onItemSelectedListener != null) {
            View current = owner.tabContainer.getChildAt(owner.selectedIndex);
            View next = owner.tabContainer.getChildAt(index);
            // A missing child stops the handler before either listener runs.
            if (current == null || next == null) {
                return;
            }
            current.setSelected(false);
            next.setSelected(true);
            // selectedIndex is updated after this callback, so the listener still sees the old
            // index on the owner; without a selection listener the selection never moves.
            owner.onItemSelectedListener.onItemSelected(null, v, index, 0L);
            owner.selectedIndex = index;
        }
        if (owner.onItemClickListener != null) {
            owner.onItemClickListener.onItemClick(null, v, index, 0L);
        }
    }
}
