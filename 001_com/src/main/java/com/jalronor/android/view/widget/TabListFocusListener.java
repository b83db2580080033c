/*
 * Shows the owner's indicator only while the list has focus, then rebinds all rows so the
 * focused-row styling follows the change.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class TabListFocusListener implements View.OnFocusChangeListener {
    final TabListView owner;

    TabListFocusListener(TabListView view) {
        owner = view;
    }

    @Override
    public final void onFocusChange(View v, boolean gained) {
        owner.setIndicatorVisible(gained);
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
