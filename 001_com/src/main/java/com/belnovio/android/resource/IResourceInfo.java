package com.belnovio.android.resource;

/**
 * A resource to download: where from, the name of its temporary file, and its expected MD5
 * (empty to skip the check).
 */
public interface IResourceInfo {
	String getUrl();

	String getName();

	String getMd5();
}
