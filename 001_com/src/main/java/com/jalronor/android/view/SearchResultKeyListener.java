/*
 * Clicks the grid's selected cell when center or enter is pressed down.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class SearchResultKeyListener implements View.OnKeyListener{
    final SearchResultView view;

    SearchResultKeyListener(SearchResultView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {
        // The selected cell is read before the key check, so gridView must be set whenever a key
        // arrives.
        View v1 = view.gridView.getSelectedView();
        if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && e.getAction() == KeyEvent.ACTION_DOWN) {
            if (v1 != null) v1.performClick();
            // The key is consumed even when no cell is selected; key releases pass through.
            return true;
        } else {
            return false;
        }
    }
}
