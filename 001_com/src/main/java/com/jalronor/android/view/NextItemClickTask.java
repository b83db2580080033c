/*
 * Runnable that clicks the itemContainer child directly after collectionItem. If collectionItem is
 * not in the container, indexOfChild gives -1 and child 0 is clicked.
 */
package com.jalronor.android.view;

final class NextItemClickTask implements Runnable {
    final LeftWidgetNextItemClickListener listener;

    NextItemClickTask(LeftWidgetNextItemClickListener leftWidgetNextItemClickListener) {
        this.listener = leftWidgetNextItemClickListener;
    }

    @Override
    public final void run() {
        this.listener.widget.itemContainer.getChildAt(this.listener.widget.itemContainer.indexOfChild(this.listener.widget.collectionItem) + 1).performClick();
    }
}
