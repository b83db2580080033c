/*
 * Refreshes the library progress dialog's speed label and overall bar on the UI thread. Its
 * progress field holds the bytes-per-millisecond rate, not a percentage.
 */
package com.jalronor.android;

import android.widget.ProgressBar;
import android.widget.TextView;

final class UpdateLibProgressTask implements Runnable {
	final float progress;

	UpdateLibProgressTask(float progress) {
		this.progress = progress;
	}
	
	@Override
	public final void run() {
		// the download thread empties progressMap under this lock when the last library ends
		synchronized (LibManager.lock) {
			// An empty map means the round has ended, and the check also protects the division
			// below from dividing by zero.
			if (LibManager.progressDialog != null && LibManager.progressMap.size() > 0) {
				TextView textView = (TextView)LibManager.progressDialog.findViewById(R.id.txtSpeed);
				ProgressBar progressBar = (ProgressBar)LibManager.progressDialog.findViewById(R.id.libProgress);
				if (textView != null) {
					textView.setText(String.format("%.1f KB/s", progress));
				}
				if (progressBar != null) {
					// The bar shows the integer average of all tracked libraries. For example,
					// values of 40 and 85 give 125 / 2 = 62.
					int total = 0;
					for (Object i : LibManager.progressMap.values()) {
						total += (Integer)i;
					}
					progressBar.setProgress(total / LibManager.progressMap.size());
				}
			}
		}
	}

}
