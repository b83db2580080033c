/*
 * Reacts to every selection change, including the selection being cleared, by posting the owner's
 * arrow-update runnable to its list view, so arrow visibility is recomputed after the list handles
 * the change.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.widget.AdapterView;

final class ArrowItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final MRArrowListView owner;

    ArrowItemSelectedListener(MRArrowListView view) {
        owner = view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.listView.post(owner.updateRunnable);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Clearing the selection also refreshes the arrows.
        owner.listView.post(owner.updateRunnable);
    }
}
