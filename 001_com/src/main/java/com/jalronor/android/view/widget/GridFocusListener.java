/*
 * Copies the view's focus gain or loss into the grid's focus state, passing true on gain and false
 * on loss.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class GridFocusListener implements View.OnFocusChangeListener {
    final CustomGridView owner;

    GridFocusListener(CustomGridView view) {
        owner = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.setFocusState(true);
        } else {
            owner.setFocusState(false);
        }
    }
}
