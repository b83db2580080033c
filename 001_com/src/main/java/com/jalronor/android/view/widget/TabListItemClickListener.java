/*
 * Records a clicked row as the owner's pending position and rebinds the rows so that row is drawn
 * as current, then forwards the click unchanged to an optional delegate.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.widget.AdapterView;

final class TabListItemClickListener implements AdapterView.OnItemClickListener {
    final TabListView owner;
    final AdapterView.OnItemClickListener delegate;

    TabListItemClickListener(TabListView view, AdapterView.OnItemClickListener l) {
        owner = view;
        delegate = l;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.pendingPosition = position;
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
        // The delegate runs only after the state has been updated.
        if (delegate != null) {
            delegate.onItemClick(parent, view, position, id);
        }
    }
}
