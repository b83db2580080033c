/*
 * Key listener for a condition ListView. On key-down (action 0) of DPAD center (23) or Enter (66),
 * it passes the selected position, the adapter and the selected item to the item view's
 * selectCondition and consumes the event.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jalronor.android.adapter.WebVideoConditionAdapter;

final class FilterConditionKeyListener implements View.OnKeyListener {
    final WebVideoFilterConditionItemView itemView;

    FilterConditionKeyListener(WebVideoFilterConditionItemView webVideoFilterConditionItemView) {
        this.itemView = webVideoFilterConditionItemView;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if ((i == 23 || i == 66) && keyEvent.getAction() == 0) {
            ListView listView = (ListView) view;
            this.itemView.selectCondition(listView.getSelectedItemPosition(),
                    (WebVideoConditionAdapter) listView.getAdapter(), listView.getSelectedItem());
            return true;
        }
        // Other keys, and key-up events, return false so the list still handles them itself.
        return false;
    }
}
