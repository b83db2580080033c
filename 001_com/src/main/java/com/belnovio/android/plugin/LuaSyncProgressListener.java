/*
 * Download listener for one Lua library sync that reports only completion and failure to
 * LuaLibManager.onSyncCompleted, using its sync id, URL and save path, and ignores progress.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.net.util.HttpRequest;

final class LuaSyncProgressListener extends HttpRequest.OnDownloadProgress {
	final int syncId;
	final String url;
	final String savePath;

	LuaSyncProgressListener(int syncId2, String url, String savePath) {
		this.syncId = syncId2;
		this.url = url;
		this.savePath = savePath;
	}

	@Override
	public final void onProgressChanged(int currentSize, float percent) {
	}

	@Override
	public final void onCompleted(long fileSize) {
		LuaLibManager.onSyncCompleted(this.syncId, this.url, this.savePath, fileSize);
	}

	@Override
	public final void onError(Exception exception) {
		// A size of -1 signals the failure through the same call that completion uses.
		LuaLibManager.onSyncCompleted(this.syncId, this.url, this.savePath, (long) -1);
	}
}
