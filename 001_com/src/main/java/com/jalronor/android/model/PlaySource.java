package com.jalronor.android.model;

import com.belnovio.android.player.PlaySource2;

/**
 * One playable address of a play item, with a display title and the record of how it played.
 */
public class PlaySource extends PlaySource2 {
	public String title;
	public PlayExperience mExperence = new PlayExperience();

	public PlaySource() {
	}

	public PlaySource(String url) {
		this.url = url;
	}

	/**
	 * Text added after the item title while the source opens. A plain address has no site or
	 * definition to name, so it adds nothing; sources of a site add their own.
	 */
	public String getPlaySouceSiteVdTitle() {
		return "";
	}
}
