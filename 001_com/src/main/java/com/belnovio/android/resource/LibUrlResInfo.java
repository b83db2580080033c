package com.belnovio.android.resource;

import com.belnovio.android.util.MD5Util;

/**
 * A resource known only by its url: it is named after the url's MD5 and has no checksum to
 * verify.
 */
public class LibUrlResInfo implements IResourceInfo {
	private final String url;

	public LibUrlResInfo(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getName() {
		return MD5Util.getMD5String(url);
	}

	@Override
	public String getMd5() {
		return null;
	}
}
