package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the programme guide of each channel, as loaded by EpgLoadCallback.
 */
public final class EpgManager {
	/** A channel's guide is asked for at most once in this time. */
	private static final long REQUEST_INTERVAL = 60000;
	private static EpgManager instance;
	private final HashMap<String, ArrayList<EpgItem>> channelEpgs = new HashMap<String, ArrayList<EpgItem>>();
	private final HashMap<String, Long> requestTimes = new HashMap<String, Long>();

	private EpgManager() {
	}

	public static synchronized EpgManager getInstance() {
		if (instance == null)
			instance = new EpgManager();
		return instance;
	}

	/**
	 * The programme on now followed by the later ones; empty when the guide does not reach now.
	 * With force the guide is loaded when it lacks the programme after the current one; the
	 * answer arrives through setChannelEpgs and "notify_epgupdated".
	 */
	public ArrayList<EpgItem> getEpgItems(String channelId, boolean force) {
		ArrayList<EpgItem> result = new ArrayList<EpgItem>();
		if (Utility.stringIsEmpty(channelId))
			return result;
		long now = System.currentTimeMillis();
		synchronized (this) {
			ArrayList<EpgItem> epgs = this.channelEpgs.get(channelId);
			if (epgs != null) {
				int current = -1;
				for (int i = 0; i < epgs.size(); i++) {
					EpgItem item = epgs.get(i);
					if (item != null && item.startTime != null && item.startTime.getTime() <= now)
						current = i;
				}
				if (current >= 0) {
					for (int i = current; i < epgs.size(); i++)
						result.add(epgs.get(i));
				}
			}
			if (!force || result.size() >= 2)
				return result;
			Long last = this.requestTimes.get(channelId);
			if (last != null && now - last.longValue() < REQUEST_INTERVAL)
				return result;
			this.requestTimes.put(channelId, Long.valueOf(now));
		}
		WebDataApi.loadEpg(AppConfig.getEpgUrl(Utility.encode(channelId)), new EpgLoadCallback(this, channelId), channelId);
		return result;
	}

	/**
	 * Replaces the channel's guide; the list must be in start-time order.
	 */
	public synchronized void setChannelEpgs(String channelId, ArrayList epgs) {
		if (channelId == null)
			return;
		this.channelEpgs.put(channelId, new ArrayList<EpgItem>(epgs));
	}
}
