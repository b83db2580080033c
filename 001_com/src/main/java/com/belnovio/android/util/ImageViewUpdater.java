package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into its view; posted to the UI thread.
 */
final class ImageViewUpdater implements Runnable {
	final ImageView view;
	final Bitmap bitmap;

	ImageViewUpdater(ImageView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		view.setImageBitmap(bitmap);
	}
}
