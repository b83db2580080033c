/*
 * Supplies the parser plugin's environment for a request: URL tests on, the application context
 * from Utility, no extra info map, server mode off, and the class loader that loaded
 * WebVideoUrlParserManager.
 */
package com.jalronor.android.service;

import android.content.Context;

import com.belnovio.android.plugin.IParserContext;
import com.belnovio.android.plugin.IPluginLoger;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager;

import java.util.Map;

final class ParserContextImpl implements IParserContext {
	final ParseApiHandler owner;
	ParserContextImpl(ParseApiHandler owner) {
		this.owner = owner;
	}

	@Override
	public final boolean enableUrlTest() {
		return true;
	}

	@Override
	public final Context getContext() {
		return Utility.getContext();
	}

	@Override
	public final IPluginLoger getLoger() {
		// Each call builds a fresh logger rather than reusing one.
		return new NoOpPluginLogger(this);
	}

	@Override
	public final Map getExtraInfo() {
		return null;
	}

	@Override
	public final ClassLoader getClassLoader() {
		return WebVideoUrlParserManager.class.getClassLoader();
	}

	@Override
	public final boolean isServerMod() {
		return false;
	}
}
