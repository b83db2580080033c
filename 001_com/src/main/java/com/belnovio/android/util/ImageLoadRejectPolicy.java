package com.belnovio.android.util;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Rejected LoadTasks get removeRequest() instead of an exception; any other rejected runnable is
 * dropped silently.
 */
final class ImageLoadRejectPolicy extends ThreadPoolExecutor.AbortPolicy {
	final ImageLoader imageLoader;
	ImageLoadRejectPolicy(ImageLoader loader) {
		imageLoader = loader;
	}
	@Override
	public final void rejectedExecution(Runnable r,
			ThreadPoolExecutor executor) {
		if(r != null && r instanceof LoadTask) {
			((LoadTask)r).removeRequest();
		}
	}

}
