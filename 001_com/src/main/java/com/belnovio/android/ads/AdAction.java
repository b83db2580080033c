/*
 * Ad action base; subclasses supply execute and may override prepare and isCached.
 */
package com.belnovio.android.ads;

public abstract class AdAction {
	public String url;
	public AdActionType type;

	public abstract void execute();

	public void prepare() {
	}

	public boolean isCached() {
		return true;
	}
}
