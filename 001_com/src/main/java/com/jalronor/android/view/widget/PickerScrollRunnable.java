/*
 * Deferred task that places the picker's pending position one item height below the top, then lets
 * the picker finish its selection.
 */
package com.jalronor.android.view.widget;

final class PickerScrollRunnable implements Runnable {
    final PickerListView owner;

    PickerScrollRunnable(PickerListView view) {
        owner = view;
    }

    @Override
    public final void run() {
        owner.setSelectionFromTop(owner.pendingPosition, owner.itemHeight);
        PickerListView.finishSelection(owner);
    }
}
