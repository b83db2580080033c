package com.jalronor.android.view;

final class NextItemClickTask implements Runnable {
    final LeftWidgetNextItemClickListener this$1;

    NextItemClickTask(LeftWidgetNextItemClickListener leftWidgetNextItemClickListener) {
        this.this$1 = leftWidgetNextItemClickListener;
    }

    @Override
    public final void run() {
        // Precondition: collectionItem is in itemContainer and has a child after it.
        this.this$1.this$0.itemContainer.getChildAt(this.this$1.this$0.itemContainer.indexOfChild(this.this$1.this$0.collectionItem) + 1).performClick();
    }
}
