/*
 * Moves the highlight, stored as the owner's emptyView, to the newly selected view only while the
 * list has focus, then forwards the event to an optional delegate.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.widget.AdapterView;

final class TabListItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final TabListView owner;
    final AdapterView.OnItemSelectedListener delegate;

    TabListItemSelectedListener(TabListView view, AdapterView.OnItemSelectedListener l) {
        owner = view;
        delegate = l;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The previous highlight is cleared even without focus, so an unfocused list ends with no
        // highlighted row.
        if (owner.emptyView != null) {
            TabListView.setItemSelected(owner.emptyView, false);
        }
        if (owner.listView.isFocused()) {
            owner.emptyView = view;
            TabListView.setItemSelected(owner.emptyView, true);
        }
        if (delegate != null) {
            delegate.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // A cleared selection leaves the stored highlight untouched.
        if (delegate != null) {
            delegate.onNothingSelected(parent);
        }
    }
}
