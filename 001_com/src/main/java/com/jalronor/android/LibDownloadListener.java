/*
 * Callback that LibDownloadProgress and LibDownloadTask call when one library's download attempt,
 * or its skip, has finished.
 */
package com.jalronor.android;

import com.jalronor.android.model.LibData;

interface LibDownloadListener {
	void onDownloaded(LibData libData);
}
