package com.jalronor.android.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One programme of a channel's guide.
 */
public class EpgItem {
	public String title;
	public Date startTime;

	public EpgItem(String title, Date startTime) {
		this.title = title;
		this.startTime = startTime;
	}

	/**
	 * Start time and title, e.g. "20:00 News".
	 */
	@Override
	public String toString() {
		String time = this.startTime == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(this.startTime);
		return time + " " + (this.title == null ? "" : this.title);
	}
}
