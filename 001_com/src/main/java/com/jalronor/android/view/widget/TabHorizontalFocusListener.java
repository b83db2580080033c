/*
 * When the horizontal tab strip gains or loses focus, the selected tab stays marked selected, but
 * it and the indicator are enabled only while focused; on focus loss the selected tab's label is
 * set to ellipsize at the end.
 */
package com.jalronor.android.view.widget;

import android.text.TextUtils;
import android.view.View;

import com.jalronor.android.R;

final class TabHorizontalFocusListener implements View.OnFocusChangeListener {
    final TabHorizontalListView owner;

    TabHorizontalFocusListener(TabHorizontalListView view) {
        owner = view;
    }

    @Override
    public final void onFocusChange(View v, boolean gained) {
        // With no tabs, selectedIndex refers to nothing, so nothing changes.
        if (owner.tabContainer.getChildCount() == 0) {
            return;
        }
        View selected = owner.tabContainer.getChildAt(owner.selectedIndex);
        if (selected != null) {
            selected.setSelected(true);
            selected.setEnabled(gained);
        }
        if (owner.indicator != null) {
            owner.indicator.setEnabled(gained);
        }
        if (!gained) {
            View child = owner.tabContainer.getChildAt(owner.selectedIndex);
            // The label is ellipsized only when the tab's text view is an MRTextView.
            if (child != null && child.findViewById(R.id.tab_horizontal_listview_textview) != null
                    && child.findViewById(R.id.tab_horizontal_listview_textview) instanceof MRTextView) {
                ((MRTextView) child.findViewById(R.id.tab_horizontal_listview_textview)).setEllipsizeMode(TextUtils.TruncateAt.END);
            }
        }
    }
}
