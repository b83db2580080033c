/*
 * Logs each selected position under the CustomGridView tag and asks the grid to refresh its
 * selection; a cleared selection is ignored and triggers no refresh.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.Utility;

final class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final CustomGridView owner;

    GridItemSelectedListener(CustomGridView view) {
        owner = view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Utility.LogD("CustomGridView", "onItemSelected pos = " + position);
        CustomGridView.refreshSelection(owner);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
