package com.belnovio.android.plugin;

/**
 * Answer to a request a UI plug-in made to the app.
 */
public interface IUIPluginCallback {

	public void onCallback(Object result);

}
