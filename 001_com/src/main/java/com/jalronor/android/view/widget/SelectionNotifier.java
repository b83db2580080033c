/*
 * Deferred highlight update for MoliGridView: it clears the stored item's highlight, highlights
 * and stores the selected view, and passes it to itemSelectedListener with the selected position
 * and id. It is skipped when the view is detached; the selected view must be a MoliGridItemView or
 * the cast throws.
 */
package com.jalronor.android.view.widget;

final class SelectionNotifier implements Runnable {
    final MoliGridView view;

    SelectionNotifier(MoliGridView moliGridView) {
        this.view = moliGridView;
    }

    @Override
    public final void run() {
        if (this.view.isAttached()) {
            if (this.view.focusedItemView != null) {
                this.view.focusedItemView.setHighlighted(false);
            }
            MoliGridItemView moliGridItemView = (MoliGridItemView) this.view.getSelectedView();
            if (moliGridItemView != null) {
                moliGridItemView.setHighlighted(true);
            }
            this.view.focusedItemView = moliGridItemView;
            if (this.view.itemSelectedListener != null) {
                this.view.itemSelectedListener.onItemSelected(this.view,
                        this.view.focusedItemView, this.view.selectedPosition, this.view.getSelectedItemId());
            }
        }
    }
}
