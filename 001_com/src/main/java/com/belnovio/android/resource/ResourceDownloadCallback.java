/*
 * Finishes an asynchronous resource download: on completion it checks the temporary file against
 * the resource's MD5, copies it to the target path and reports the result to the listener with a
 * ResourceDownloader code. Each listener call is skipped when listener is null.
 */
package com.belnovio.android.resource;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.resource.ResourceDownloader.IResourceDownloadListener;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.IOException;

final class ResourceDownloadCallback extends HttpRequest.OnDownloadProgress {
	final File tmpFile;
	final IResourceDownloadListener listener;
	final IResourceInfo info;
	final File targetFile;
	final ResourceDownloader downloader;
	ResourceDownloadCallback(ResourceDownloader downloader, File tmpFile, IResourceDownloadListener listener, IResourceInfo info, File targetFile) {
		this.downloader = downloader;
		this.tmpFile = tmpFile;
		this.listener = listener;
		this.info = info;
		this.targetFile = targetFile;
	}

	@Override
	public final void onProgressChanged(int total, float speed) {
	}
	@Override
	public final void onCompleted(long resulttime) {
		// A completion without the temporary file on disk is reported as kDownloadErr, and there
		// is nothing to delete.
		if (!tmpFile.exists()) {
			if (listener != null) listener.OnDwonloadFail(ResourceDownloader.kDownloadErr, new IOException("file not found"));
		} else {
			String md5 = MD5Util.getFileMD5Checksum(tmpFile);
			String serverMD5 = info.getMd5();
			// An empty server MD5 turns the check off, so any downloaded content is accepted.
			boolean ok = Utility.stringIsEmpty(serverMD5) || serverMD5.equals(md5);
			if (ok) {
				Utility.copyFile(tmpFile.getAbsolutePath(), targetFile.getAbsolutePath(), true);
				if (!targetFile.exists()) {
					if (listener != null) listener.OnDwonloadFail(ResourceDownloader.kCheckSumErr, new IOException("copy file err"));
				} else {
					if (listener != null) listener.OnDownloadSuccess(targetFile);
				}
			} else {
				if (listener != null) listener.OnDwonloadFail(ResourceDownloader.kCheckSumErr, new IOException("checksum fail"));
			}
			// The temporary file is removed after both a match and a mismatch, leaving only the
			// copied target.
			Utility.deleteFile(tmpFile);
		}
	}

	@Override
	public final void onError(Exception e) {
		// The partial temporary file is deleted before the listener is told of the error.
		Utility.deleteFile(tmpFile);
		if (listener != null) listener.OnDwonloadFail(ResourceDownloader.kDownloadErr, e);
	}
	
}
