/*
 * Handles a click by running a DestroyRunnable on the activity's GL thread, reaching the activity
 * through the owning ShowQuitDialogTask.
 */
package com.jalronor.android.activity;

import android.view.View;

final class ShowListClickListener implements View.OnClickListener{
	final ShowQuitDialogTask owner;

	@Override
	public final void onClick(View v)
	{
		owner.parent.activity.runOnGLThread(new DestroyRunnable(this));
	}

	ShowListClickListener(ShowQuitDialogTask quitdialogtask)
	{
		super();
		owner = quitdialogtask;
	}
}
