package com.belnovio.android.common;

import android.content.Context;

import com.belnovio.android.ad.custom.CustomAdActionFactory;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.DatabaseHelper;

import java.io.InputStream;

/**
 * What the app provides to the shared library code: its database, ad actions, player libraries,
 * downloads and media files. Default is the app's single instance.
 */
public abstract class BaseContentProvider {
	public static BaseContentProvider Default = null;

	public abstract InputStream getSmbConf();

	public abstract void loadPlayerLibrary();

	public abstract DatabaseHelper getDB();

	public abstract CustomAdActionFactory getCustomAdActionFactory();

	public abstract int getCacheManager();

	public abstract void showSambaErrorDialog(Context context, int error, Runnable retry);

	public abstract void showSambaAuthoDialog(Context context, String share,
			SambaAuthorizeManager.SambaAuthorizeCallback callback);

	/**
	 * [download url, m3u8 folder] of a download, or null.
	 */
	public abstract String[] getDownloading(int id);

	public abstract String getFilePathById(int id);
}
