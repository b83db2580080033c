/*
 * Callback interface for parser views: one method receives a parsed source, the other reports a
 * change of parse state.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoSource;

public interface ParseResultListener {
	public abstract void onParsed(WebVideoUrlParserView player, WebVideoSource source);
	public abstract void onParseStateChanged(boolean visible, WebVideoUrlParserView source, boolean isSequential);
}
