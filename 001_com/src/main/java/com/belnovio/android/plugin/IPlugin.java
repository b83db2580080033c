package com.belnovio.android.plugin;

/**
 * A downloadable plug-in as its manager handles it: loaded from the bundled or downloaded file,
 * and synced to the version the server lists.
 */
public interface IPlugin {

	public void init();
	public boolean load();
	public boolean isLoaded();
	public void reload();
	public void unLoad();
	public void destroy();
	/** Downloads the plug-in from url when version is newer than the loaded one. */
	public boolean sync(long version, String url);

}
