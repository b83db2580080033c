package com.jalronor.android.view;

/**
 * Runnable wrapper that calls FunctionItemView.reportChosenOption on the item.
 */
final class FunctionItemRefreshTask implements Runnable{
    final FunctionItemView item;

    FunctionItemRefreshTask(FunctionItemView functionItemView) {
        this.item = functionItemView;
    }

    @Override
    public final void run() {
        FunctionItemView.reportChosenOption(this.item);
    }
}
