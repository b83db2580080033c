package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A live TV channel. Its sources come with the channel list or are looked up per channel by
 * LiveChannelManager; they are kept in order of priority and the first one plays first.
 */
public class LiveChannel extends PlayItem {
	/** Category the favourite channels are listed under. */
	public static final int CATEGORY_FAVORITE = -91;
	/** Category of the user's own channels. */
	public static final int CATEGORY_CUSTOM = -88;

	private static long lastSourceKey = 0;

	public String channelId;
	public int num;
	/** The category the channel is being played in. */
	public int cid;
	public String ad_num;
	public String ad_subtitle;
	public String ad_bottom;
	/** Changes with every source lookup, so answers to an older lookup can be told apart. */
	public long sourceKey;
	final ArrayList<Integer> categories = new ArrayList<Integer>();
	boolean custom;

	public LiveChannel() {
		this.playItemType = PlayItemType.Live;
		this.playItemSubType = PlayItemSubType.Live;
	}

	/**
	 * Reads channelId, title, num, category (ids separated by commas), ad_num, ad_subtitle,
	 * ad_bottom and the sources in "list".
	 */
	public LiveChannel(JSONObject json) {
		this();
		if (json == null)
			return;
		this.channelId = json.optString("channelId", "");
		this.title = json.optString("title", null);
		this.num = Utility.parseInt(json.opt("num"));
		this.ad_num = json.optString("ad_num", null);
		this.ad_subtitle = json.optString("ad_subtitle", null);
		this.ad_bottom = json.optString("ad_bottom", null);
		String category = json.optString("category", null);
		if (!Utility.stringIsEmpty(category)) {
			for (String part : category.split(",")) {
				if (!Utility.stringIsEmpty(part.trim()))
					this.categories.add(Integer.valueOf(Utility.parseInt(part.trim())));
			}
		}
		resetCategory();
		JSONArray list = json.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				if (item != null)
					addSource(new LiveChannelSource(item));
			}
			sortSources();
		}
	}

	final void sortSources() {
		Collections.sort(this.sources, new LiveChannelSourceComparator(this));
	}

	/**
	 * A channel that brings its own sources: one of the user's channels, or a stream address
	 * played without a channel id.
	 */
	public boolean isCustomChannel() {
		return this.custom || Utility.stringIsEmpty(this.channelId);
	}

	public boolean isInCateogry(int category) {
		synchronized (this.categories) {
			return this.categories.contains(Integer.valueOf(category));
		}
	}

	/**
	 * Plays the channel in its own first category again.
	 */
	public void resetCategory() {
		synchronized (this.categories) {
			this.cid = this.categories.size() > 0 ? this.categories.get(0).intValue() : 0;
		}
	}

	final void addCategory(int category) {
		synchronized (this.categories) {
			if (!this.categories.contains(Integer.valueOf(category)))
				this.categories.add(Integer.valueOf(category));
		}
	}

	final void removeCategory(int category) {
		synchronized (this.categories) {
			this.categories.remove(Integer.valueOf(category));
		}
	}

	public void resetSourceKey() {
		synchronized (LiveChannel.class) {
			long key = System.currentTimeMillis();
			lastSourceKey = key > lastSourceKey ? key : lastSourceKey + 1;
			this.sourceKey = lastSourceKey;
		}
	}

	public String getCurrentSourceId() {
		PlaySource source = getCurrentSource();
		return source instanceof LiveChannelSource ? Utility.checkNullString(((LiveChannelSource) source).sourceId) : "";
	}

	/**
	 * Takes a looked-up source list and starts from its first source.
	 */
	public void setSources(ArrayList sources) {
		setSources(sources, false, true);
	}

	/**
	 * A null list keeps the channel's own sources. keepCurrent selects again the source that is
	 * playing now if the list still has it; resetIndex starts from the first source. A channel
	 * without any source keeps the address it was given.
	 */
	public void setSources(ArrayList sources, boolean keepCurrent, boolean resetIndex) {
		String currentUrl = this.videoPath;
		String currentId = getCurrentSourceId();
		if (sources != null) {
			this.sources.clear();
			for (Object source : sources) {
				if (source instanceof PlaySource)
					this.sources.add((PlaySource) source);
			}
			sortSources();
			this.sourceIndex = -1;
		}
		if (this.sources.size() == 0)
			return;
		int index = -1;
		if (keepCurrent)
			index = findSource(currentId, currentUrl);
		if (index < 0 && !resetIndex && this.sourceIndex >= 0 && this.sourceIndex < this.sources.size())
			index = this.sourceIndex;
		if (index < 0)
			index = 0;
		setSourceIndex(index);
	}

	private int findSource(String sourceId, String url) {
		for (int i = 0; i < this.sources.size(); i++) {
			PlaySource source = this.sources.get(i);
			if (source instanceof LiveChannelSource && !Utility.stringIsEmpty(sourceId) && sourceId.equals(((LiveChannelSource) source).sourceId))
				return i;
		}
		for (int i = 0; i < this.sources.size(); i++) {
			PlaySource source = this.sources.get(i);
			if (source != null && !Utility.stringIsEmpty(url) && url.equals(source.url))
				return i;
		}
		return -1;
	}

	/**
	 * Selects the source with this address; nothing changes when no source has it.
	 */
	public void setSourceUrl(String url) {
		int index = findSource(null, url);
		if (index >= 0)
			setSourceIndex(index);
	}

	/**
	 * Moves on to the next source, back to the first after the last.
	 */
	public void nextSource() {
		if (this.sources.size() > 0)
			setSourceIndex(this.sourceIndex < 0 ? 0 : (this.sourceIndex + 1) % this.sources.size());
	}

	@Override
	protected int getDefaultDecodeType() {
		return AppConfig.getConfigInt("config_playlive_decode", AppConfig.getDefaultLiveDecode());
	}

	@Override
	public boolean isURL() {
		return true;
	}
}
