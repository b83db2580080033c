package com.belnovio.android.plugin;

import android.content.Context;

import java.util.Map;

/**
 * What a parser gets from the app for one parse.
 */
public interface IParserContext {

	public boolean enableUrlTest();
	public ClassLoader getClassLoader();
	public Context getContext();
	public Map getExtraInfo();
	public IPluginLoger getLoger();
	public boolean isServerMod();

}
