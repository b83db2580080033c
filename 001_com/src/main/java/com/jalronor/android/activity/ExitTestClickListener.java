/*
 * Click listener for the network test's exit button; it finishes the test activity that the init
 * runnable holds.
 */
package com.jalronor.android.activity;

import android.view.View;

final class ExitTestClickListener implements View.OnClickListener {
	private final NetworkTestInitRunnable parent;
    ExitTestClickListener(NetworkTestInitRunnable parent) { this.parent = parent; }
    @Override
    public final void onClick(View v) { parent.activity.finish(); }
}
