/*
 * Accessibility support for each child of an MRHorizontalListView: it advertises select,
 * clear-selection, click and long-click actions for the child's item and performs them on request.
 * Both methods map the child to its adapter position and add nothing when that position is -1, the
 * adapter is null, or the list or item is disabled. The byte constructor argument is not read.
 */
package com.jalronor.android.view.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.widget.ListAdapter;

final class ListAccessibilityDelegate extends AccessibilityDelegateCompat {
    final MRHorizontalListView view;

    private ListAccessibilityDelegate(MRHorizontalListView listView) {
        super();
        this.view = listView;
    }

    ListAccessibilityDelegate(MRHorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        int positionForView = this.view.getPositionForView(view);
        ListAdapter listAdapter = this.view.getListAdapter();
        // Action ids are AccessibilityNodeInfo constants: 4 select, 8 clear selection, 16 click,
        // 32 long click. The selected item offers only clear selection, and any other item offers
        // only select.
        if (positionForView != -1 && listAdapter != null && this.view.isEnabled() && listAdapter.isEnabled(positionForView)) {
            if (positionForView == this.view.getSelectedItemPosition()) {
                accessibilityNodeInfoCompat.setSelected(true);
                accessibilityNodeInfoCompat.addAction(8);
            } else {
                accessibilityNodeInfoCompat.addAction(4);
            }
            // Click and long click follow whether the list itself, not the child, is clickable or
            // long-clickable.
            if (this.view.isClickable()) {
                accessibilityNodeInfoCompat.addAction(16);
                accessibilityNodeInfoCompat.setClickable(true);
            }
            if (this.view.isLongClickable()) {
                accessibilityNodeInfoCompat.addAction(32);
                accessibilityNodeInfoCompat.setLongClickable(true);
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // The base delegate gets the first chance; only actions it does not handle fall through.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        int positionForView = this.view.getPositionForView(view);
        ListAdapter listAdapter = this.view.getListAdapter();
        if (positionForView == -1 || listAdapter == null || !this.view.isEnabled() || !listAdapter.isEnabled(positionForView)) {
            return false;
        }
        // Read once before the switch; only the click and long-click cases use it.
        long itemIdAtPosition = this.view.getItemIdAtPosition(positionForView);
        switch (i) {
            case 4:
                // Select fails for an already-selected item; clear selection works only on the
                // selected item and sets selection -1.
                if (this.view.getSelectedItemPosition() == positionForView) {
                    return false;
                }
                this.view.setSelection(positionForView);
                return true;
            case 8:
                if (this.view.getSelectedItemPosition() != positionForView) {
                    return false;
                }
                this.view.setSelection(-1);
                return true;
            case 16:
                if (!this.view.isClickable()) {
                    return false;
                }
                return this.view.performItemClick(view, positionForView, itemIdAtPosition);
            case 32:
                if (!this.view.isLongClickable()) {
                    return false;
                }
                return MRHorizontalListView.performLongPress(this.view, view, positionForView, itemIdAtPosition);
            default:
                return false;
        }
    }
}
