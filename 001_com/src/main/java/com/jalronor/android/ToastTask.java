/*
 * Shows a short bottom toast with a string resource, reusing one Toast stored in
 * AppStartupHelper.toast.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.android.util.Utility;

final class ToastTask implements Runnable {
	final int gravity;
	final int messageRes;

	ToastTask(int messageRes) {
		this.gravity = Gravity.BOTTOM;
		this.messageRes = messageRes;
	}

	@Override
	public final void run() {
		try {
			Context ctx = Utility.getContext();
			if (ctx == null) {
				return;
			}
			TextView textView = null;
			// The first call inflates the text view and creates the toast, both on the application
			// context, placed at the bottom with an 80-pixel vertical offset. Later calls reuse
			// that toast and its view and only change the text.
			if (AppStartupHelper.toast == null) {
				textView = (TextView)LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.simple_hint_text, null);
				AppStartupHelper.toast = new Toast(ctx.getApplicationContext());
				AppStartupHelper.toast.setView(textView);
				AppStartupHelper.toast.setDuration(Toast.LENGTH_SHORT);
				AppStartupHelper.toast.setGravity(gravity, 0, 80);
			} else {
				textView = (TextView)AppStartupHelper.toast.getView();
			}
			if (textView != null) {
				textView.setText(messageRes);
			}
			// Any exception raised while building or showing the toast is caught and ignored, so a
			// toast failure never reaches the caller.
			AppStartupHelper.toast.show();
		} catch (Throwable ex) {
		}
	}

}
