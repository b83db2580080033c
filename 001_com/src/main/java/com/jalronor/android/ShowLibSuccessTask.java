/*
 * UI-thread task that shows the library download success message and its hint with an OK button.
 * It does nothing when there is no current context.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowLibSuccessTask implements Runnable {
	@Override
	public final void run() {
		if (Utility.getCurrentContext() != null) {
			Utility.showDialog(new DialogBuilder(Utility.getCurrentContext(), R.layout.show_center_dialog).setMessageResId(R.string.library_download_success).setSubMessageResId(R.string.library_download_success_hint)
					.setDefaultButton(R.string.ok, null)
					.show((View.OnClickListener)null));
		}
	}
}
