/*
 * Dispatches clicks on a function item: its first and second buttons call their own handlers, and
 * a click on the item itself calls onItemClick.
 */
package com.jalronor.android.view;

import android.view.View;

final class FunctionItemClickListener implements View.OnClickListener {
    final FunctionItemView item;

    FunctionItemClickListener(FunctionItemView functionItemView) {
        this.item = functionItemView;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.item.firstButton || v == this.item.secondButton) {
        	// Removing the pending postClickRunnable before reposting it 200 ms later keeps a
        	// single run, timed from the latest button click.
        	this.item.handler.removeCallbacks(this.item.postClickRunnable);
            v.setPressed(true);
            if (v == this.item.firstButton) {
            	this.item.onFirstButtonClick();
            } else if (v == this.item.secondButton) {
            	this.item.onSecondButtonClick();
            }
            this.item.handler.postDelayed(this.item.postClickRunnable, 200);
            v.setPressed(false);
        } else if (v == this.item) {
        	this.item.onItemClick();
        }
    }
}
