/*
 * Sorts map entries whose values are VideoTrackInfo by descending bitrate, so that
 * adjustVideoClarity can scan tracks from the highest bitrate downward and stop at the first one
 * that fits.
 */
package com.belnovio.android.player;

import java.util.Comparator;
import java.util.Map;

final class BitrateComparator implements Comparator {

	private final NativePlayer player;

	BitrateComparator(final NativePlayer player) {
		this.player = player;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		Map.Entry a = (Map.Entry)lhs;
		Map.Entry b = (Map.Entry)rhs;
		VideoTrackInfo ia = (VideoTrackInfo)a.getValue();
		VideoTrackInfo ib = (VideoTrackInfo)b.getValue();
		return ib.bitrate - ia.bitrate;
	}

}
