/*
 * Turns an image URL plus an optional local cache path into a Bitmap. loadImage and loadBitmap
 * follow the same order: decode the cached file if it exists; if that fails and there is no cache
 * path, decode straight from the network; otherwise download into the cache path with downloadFile
 * and decode that file. loadImage passes the result to the UI thread for an ImageView, and
 * loadBitmap returns it. Exceptions are printed and end as a null bitmap.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapLoader {
	/**
	 * 根据一个path读取图片文件
	 * 
	 * @param path
	 * @return
	 * @throws FileNotFoundException
	 */
	private static Bitmap decodeFile(String path) throws FileNotFoundException {
		// An empty path or a missing file gives null rather than an exception.
		if (Utility.stringIsEmpty(path))
			return null;
		File file = new File(path);
		if (!file.exists())
			return null;
		FileInputStream fileInputStream = null;
		Bitmap bitmap = null;
		try {
			fileInputStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileInputStream);
		} finally {
			// Closing in finally releases the file even if decoding throws.
			Utility.closeStream(fileInputStream);
		}
		return bitmap;
	}

	/**
	 * 根据一个地址动态加载图片到ImageView控件中
	 * 
	 * @param view
	 *            要显示图片的控件
	 * @param imageUrl
	 *            图片的网络地址
	 * @param localFile
	 *            图片的本地地址
	 */
	public static void loadImage(ImageView view, String imageUrl,
			String localFile) {
		// A null view returns before any disk or network work starts.
		if (view == null)
			return;
		Bitmap bitmap = null;
		try {
			if (Utility.isFileExists(localFile)) {
				bitmap = decodeFile(localFile);
			}
			if (bitmap == null) {
				// With no cache path the image is decoded from the stream and not saved; otherwise
				// it is written to disk first, so a later call finds the file and skips the
				// network.
				if (Utility.stringIsEmpty(localFile))
					bitmap = downloadBitmap(imageUrl);
				else {
					downloadFile(imageUrl, localFile);
					bitmap = decodeFile(localFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ImageView is touched only through runInUIThread, so this method can itself run on a
		// worker thread.
		if (bitmap != null && view != null)
			Utility.runInUIThread(new ImageViewUpdater(view, bitmap));
		else if (bitmap != null)
			bitmap.recycle();
	}

	/**
	 * 下载图片到本地文件（网络不可用时不下载，下载不完整时删除文件）
	 * 
	 * @param url
	 * @param path
	 * @throws IOException
	 */
	public static void downloadFile(String url, String path) throws IOException {
		// Returning here writes nothing, so loadImage and loadBitmap then decode a missing file
		// and get null.
		if (!Utility.checkRealNetwork())
			return;

		File file = new File(path);
		HttpURLConnection urlConnection = null;
		DataInputStream dataInputStream = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		boolean isComplited = false;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			if (urlConnection != null) {
				urlConnection.setReadTimeout(10000);
				urlConnection.setConnectTimeout(10000);
				inputStream = (InputStream) urlConnection.getContent();
			}
			dataInputStream = new DataInputStream(inputStream);
			fileOutputStream = new FileOutputStream(file);
			// The bytes read are summed in responseCode and compared with the Content-Length. A
			// server that sends no length reports -1, so the sum never matches and the file is
			// deleted.
			int headerLength = urlConnection.getContentLength();
			int responseCode = 0;
			byte buffer[] = new byte[1024];
			int offset = -1;
			while ((offset = dataInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, offset);
				responseCode += offset;
			}
			if (responseCode == headerLength)
				isComplited = true;
		} finally {
			Utility.closeStream(fileOutputStream);
			Utility.closeStream(dataInputStream);
			Utility.closeStream(inputStream);
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs after the streams close, including when an exception escapes the loop, so a
			// short or failed download does not stay at path.
			if (!isComplited)
				Utility.deleteFile(file);
		}
	}

	/**
	 * 网络图片转Bitmap图像
	 */
	private static Bitmap downloadBitmap(String url) {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			if (urlConnection != null) {
				// Timeouts here are 1 second, against 10 seconds in downloadFile.
				urlConnection.setReadTimeout(1000);
				urlConnection.setConnectTimeout(1000);
				InputStream inputStream2 = (InputStream) urlConnection
						.getContent();
				inputStream = inputStream2;
				bitmap = BitmapFactory.decodeStream(inputStream2);

			}
			return bitmap;
		} catch (Exception ex) {
			return null;
		} finally {
			Utility.closeStream(inputStream);
			try {
				urlConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据一个图片的网络地址，获取到一个图片本地加载结果
	 * 
	 * @param imageUrl
	 *            图片的网络地址
	 * @param localFile
	 *            图片的本地加载地址
	 * @return 加载的图片结果
	 */
	public static Bitmap loadBitmap(String imageUrl, String localFile) {
		// Same steps as loadImage, but the bitmap goes back to the caller; any exception is
		// printed and gives null, which the caller must handle.
		Bitmap bitmap = null;
		try {
			if (Utility.isFileExists(localFile))
				bitmap = decodeFile(localFile);
			if (bitmap == null) {
				if (Utility.stringIsEmpty(localFile))
					bitmap = downloadBitmap(imageUrl);
				else {
					downloadFile(imageUrl, localFile);
					bitmap = decodeFile(localFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
