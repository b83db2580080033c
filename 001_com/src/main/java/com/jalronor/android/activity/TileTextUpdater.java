/*
 * Sets the special tile's title to the webvideo_recent_text format filled with the given text.
 * Nothing happens when the tile layout or the special tile is missing.
 */
package com.jalronor.android.activity;

import com.jalronor.android.R;
import com.jalronor.android.view.TileView;

final class TileTextUpdater implements Runnable {
	private final MReliPlayerActivity activity;
	private final Object text;
    TileTextUpdater(MReliPlayerActivity activity, Object text) {
        this.activity = activity;
        this.text = text;
    }
    @Override
	public final void run() {
        TileView v = null;
        if(this.activity.tileLayout != null) {
            v = this.activity.tileLayout.findSpecialTile();
            if(v != null) {
                // text is cast to String, so any value that is not a String throws
                // ClassCastException here.
                v.setTitle(String.format(activity.getString(R.string.webvideo_recent_text), (String)this.text));
            }
        }
    }
}
