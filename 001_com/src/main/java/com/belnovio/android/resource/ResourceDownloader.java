/*
 * Downloads a resource described by IResourceInfo to a target file, either asynchronously through
 * HttpRequest with a ResourceDownloadCallback or synchronously with up to three attempts. Both
 * paths first write to a file named after the resource inside the temporary directory. They
 * compare its MD5 with the one the resource reports, when that value is non-empty, and only then
 * copy the file to the target. Results use the three k-prefixed codes: the synchronous path
 * returns them and the asynchronous path passes them to the listener.
 */
package com.belnovio.android.resource;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceDownloader {
	
	private static final int READTIMEOUT = 30 * 1000;
	private static final String HTTPMETHOD_GET = "GET"; 
	
	private File mTmpDir;//download temp directory
	
	/**
	 * Result codes shared with ResourceDownloadCallback: 0 means the file reached the target, 1 a
	 * failed transfer and 2 a checksum mismatch.
	 */
	public static final int kDownloadSuccess = 0;
	public static final int kDownloadErr = 1;
	public static final int kCheckSumErr = 2;
	
	public interface IResourceDownloadListener {
		public void OnDownloadSuccess(File destFile);
		public void OnDwonloadFail(int errorCode, Exception e);
	}
	
	public ResourceDownloader(File tmpDir) {
		mTmpDir = tmpDir;
	}
	private int downloadSync(String url, File targetFile) {
		// This is blocking network I/O, so the caller must already be on a worker thread; the
		// check throws instead of returning a code.
		if (Utility.isInUIThread()) throw new IllegalStateException("sync download process may not allow to run on main thread");
		if (Utility.stringIsEmpty(url)) throw new IllegalArgumentException("download url is empty");
		// The target is emptied up front. A createNewFile failure is only logged, because the
		// FileOutputStream below creates the file again.
		if (targetFile.exists()) targetFile.delete();
		try {
			targetFile.createNewFile();
		} catch(IOException e) {
			e.printStackTrace();
		}
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		long length = 0;
		try {
			final URL serverUrl = new URL(url);
			connection = (HttpURLConnection)serverUrl.openConnection(); 
			HttpRequest.setMethod(connection, HTTPMETHOD_GET);
			connection.setReadTimeout(READTIMEOUT);
			inputStream = null;
			try {
				inputStream = connection.getInputStream();
				Utility.LogD("Debug","contentEncoding: " + connection.getContentEncoding());
				int contentLength = connection.getContentLength();
				final byte[] buffer = new byte[1024];
				int count = 0;
				outputStream = new FileOutputStream(targetFile);
				final Thread curThread = Thread.currentThread();
					// Reads 1 KB chunks until read returns 0 or -1 or the thread is interrupted,
					// so an interrupt ends the copy early with a short length.
					while(!curThread.isInterrupted()) {
						count = inputStream.read(buffer);
						if(count <= 0) {
							break;
						}
						outputStream.write(buffer, 0, count);
						length += count;
					}
				// Success needs the byte count to equal Content-Length: a 5000-byte body with a
				// 5000 header passes. A response without the header reports -1, so it always ends
				// as kDownloadErr.
				if (length != contentLength) return kDownloadErr;
				return kDownloadSuccess;
			} catch (IOException e) {
				e.printStackTrace();
				return kDownloadErr;
			} catch (Exception e) {
				return kDownloadErr;
			} finally {
				// Both streams are closed here, before the outer finally disconnects the
				// connection. Close errors are swallowed so they cannot replace the code already
				// returned.
				try {
					if (inputStream != null)
						inputStream.close();
				} catch(Exception e) {
				}
				try {
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				} catch(Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) connection.disconnect();
		}
		// Reached when the outer try throws, for example on a malformed URL.
		return kDownloadErr;
	}
	/**
	 * Runs one synchronous attempt: it validates the resource info, downloads into the temporary
	 * directory, verifies the MD5 and copies the file to targetFile. If the copy leaves no target
	 * file, the initial kDownloadErr is returned.
	 */
	private int innerDownloadSync(File targetFile, IResourceInfo resourceInfo) {
		int ret = kDownloadErr;
		if (resourceInfo == null) throw new NullPointerException("input null");
		String url = resourceInfo.getUrl();
		if (Utility.stringIsEmpty(url)) throw new IllegalArgumentException("download url is empty");
		String resourceName = resourceInfo.getName();
		if (Utility.stringIsEmpty(resourceName)) throw new IllegalArgumentException("resource name is empty");
		// The temporary directory is created on demand before the file inside it is opened.
		if (!mTmpDir.exists()) mTmpDir.mkdirs(); 
		File tmpFile = new File(mTmpDir, resourceName);
		int downloadResult = downloadSync(url, tmpFile);
		if (downloadResult == kDownloadSuccess) {
			//check md5
			String md5 = MD5Util.getFileMD5Checksum(tmpFile);
			String serverMD5 = resourceInfo.getMd5();
			if (!Utility.stringIsEmpty(serverMD5) && !serverMD5.equals(md5)) {
				ret = kCheckSumErr;
			} else {
				Utility.copyFile(tmpFile.getAbsolutePath(), targetFile.getAbsolutePath(), true);
				if (targetFile.exists()) ret = kDownloadSuccess;
			}
		} else {
			ret = downloadResult;
		}
	    // The temporary file is deleted whatever the result, so each retry starts a fresh
	    // download.
	    Utility.deleteFile(tmpFile);
		return ret;
	}
	/**
	 * Validates the same fields as the synchronous path, then hands the transfer to HttpRequest.
	 * Verification, copying and cleanup happen in ResourceDownloadCallback.
	 */
	public void download(File targetFile, IResourceInfo resourceInfo, IResourceDownloadListener listener) {
		if (resourceInfo == null) throw new NullPointerException("input null");
		String url = resourceInfo.getUrl();
		if (Utility.stringIsEmpty(url)) throw new IllegalArgumentException("download url is empty");
		String resourceName = resourceInfo.getName();
		if (Utility.stringIsEmpty(resourceName)) throw new IllegalArgumentException("resource name is empty");
		File tmpFile = new File(mTmpDir, resourceName);
		HttpRequest.downloadFile(url, tmpFile.getAbsolutePath(), false,
				new ResourceDownloadCallback(this, tmpFile, listener, resourceInfo, targetFile));
	}

	/**
	 * Calls innerDownloadSync until it returns kDownloadSuccess, at most three times, and returns
	 * the last code. Argument exceptions escape on the first attempt.
	 */
	public int downloadSync(File targetFile, IResourceInfo resourceInfo) {
		int ret = kDownloadSuccess;
		for (int i = 0; i < 3; i++)  {//up to three attempts
			ret = innerDownloadSync(targetFile, resourceInfo);
			if (ret == kDownloadSuccess) break;
		}
		
		return ret;
	}
}
