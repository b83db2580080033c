package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.VideoLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * One thing the player can play: a title, the path now chosen for playing, the sources that path
 * is taken from, and the play progress. Subclasses are live channels and items whose address is
 * found by the parser plug-ins.
 */
public class PlayItem {
	/** What kind of item this is; logged together with the sub type when playback starts. */
	public enum PlayItemType { Normal, Live, Parse }

	/** Live items cannot seek. */
	public enum PlayItemSubType { Vod, Live }

	/** Why the player reopens the current item. */
	public enum PlayItemResetType {
		SwitchSource, SwitchSourceToNext, SwitchSourceAuto, SwitchSourceWithIndex, ReconnectSource, RetrySource, Subtitle
	}

	public String title;
	public String videoPath;
	public String subTitle;
	public String pageUrl;
	public int position;
	public int duration;
	public String sessionId;
	public int sourceIndex = -1;
	public int currentVd = -1;
	/** Id of the download the item plays from; 0 when it is not a download. */
	public int downloadId;
	public boolean isSubTitleReady;
	/** The first open failure of an item gets no message; set true for every new item. */
	public boolean isFirtError = true;
	public PlayItemType playItemType = PlayItemType.Normal;
	public PlayItemSubType playItemSubType = PlayItemSubType.Vod;
	protected ArrayList<PlaySource> sources = new ArrayList<PlaySource>();
	/** -1 until a decode type is chosen for this item; the configured default applies then. */
	protected int decodeType = -1;
	private boolean music;

	public PlayItem() {
		this.sessionId = UUID.randomUUID().toString();
	}

	public void addSource(PlaySource source) {
		if (source != null)
			this.sources.add(source);
	}

	public ArrayList getSources() {
		return this.sources;
	}

	public int getSourceSize() {
		return this.sources.size();
	}

	public PlaySource getCurrentSource() {
		return this.sourceIndex >= 0 && this.sourceIndex < this.sources.size() ? this.sources.get(this.sourceIndex) : null;
	}

	/**
	 * Selects a source and plays its address. An index outside the list changes nothing.
	 */
	public void setSourceIndex(int index) {
		if (index < 0 || index >= this.sources.size())
			return;
		this.sourceIndex = index;
		PlaySource source = this.sources.get(index);
		this.videoPath = source == null ? null : source.url;
	}

	/**
	 * True while at least one source has an address.
	 */
	public boolean hasValidSource() {
		for (PlaySource source : this.sources) {
			if (source != null && !Utility.stringIsEmpty(source.url))
				return true;
		}
		return false;
	}

	/**
	 * Looks at up to count sources after the current one, wrapping round, and returns the one that
	 * has played longest. With no played time anywhere it is simply the next source; the current
	 * source itself can win only when the walk wraps back to it. -1 without sources.
	 */
	public int getBestSourceIndex(int count) {
		int size = this.sources.size();
		if (size == 0)
			return -1;
		int start = this.sourceIndex < 0 ? -1 : this.sourceIndex;
		int best = (start + 1) % size;
		long bestTime = 0;
		int steps = Math.min(count, size);
		for (int i = 1; i <= steps; i++) {
			int index = (start + i) % size;
			PlaySource source = this.sources.get(index);
			long time = source == null || source.mExperence == null ? 0 : source.mExperence.getPlayTime();
			if (time > bestTime) {
				bestTime = time;
				best = index;
			}
		}
		return best;
	}

	/**
	 * The source menu: one name per source, its title or else its address.
	 */
	public ArrayList getSourceNameArray() {
		ArrayList<String> names = new ArrayList<String>();
		for (PlaySource source : this.sources) {
			String name = source == null ? "" : source.title;
			if (Utility.stringIsEmpty(name) && source != null)
				name = source.url;
			names.add(Utility.checkNullString(name));
		}
		return names;
	}

	public ArrayList getSourceName1Array() {
		ArrayList<String> names = new ArrayList<String>();
		for (PlaySource source : this.sources)
			names.add(source == null ? "" : Utility.checkNullString(source.title));
		return names;
	}

	public ArrayList getSourceName2Array() {
		ArrayList<String> names = new ArrayList<String>();
		for (PlaySource source : this.sources)
			names.add(source == null ? "" : Utility.checkNullString(source.getPlaySouceSiteVdTitle()));
		return names;
	}

	public ArrayList getSourceIndexArray() {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < this.sources.size(); i++)
			indexes.add(Integer.valueOf(i));
		return indexes;
	}

	public String getCurrenSourcePageUrl() {
		return this.pageUrl;
	}

	/**
	 * 0 decodes in hardware, 1 in software.
	 */
	public int getDecodeType() {
		return this.decodeType >= 0 ? this.decodeType : getDefaultDecodeType();
	}

	protected int getDefaultDecodeType() {
		return AppConfig.getPlayDecode();
	}

	/**
	 * -1 drops the choice, so the configured default applies again.
	 */
	public void setDecodeType(int type) {
		this.decodeType = type;
	}

	public boolean isSoftDecode() {
		return getDecodeType() == 1;
	}

	public int getPostion() {
		return this.position;
	}

	/**
	 * The chosen subtitle as a path the player can open: a URL or absolute path as it is, a bare
	 * file name next to the video. Null when no subtitle file is chosen, e.g. the "off" entry.
	 */
	public String getSubTitleFullPath() {
		if (Utility.stringIsEmpty(this.subTitle))
			return null;
		if (this.subTitle.contains("://"))
			return this.subTitle;
		if (!Utility.isSubTitle(Utility.getExtension(this.subTitle)))
			return null;
		if (this.subTitle.startsWith("/") || Utility.stringIsEmpty(this.videoPath))
			return this.subTitle;
		int slash = this.videoPath.lastIndexOf('/');
		return slash < 0 ? this.subTitle : Utility.combinePath(this.videoPath.substring(0, slash), this.subTitle);
	}

	public String getTitle() {
		return Utility.checkNullString(this.title);
	}

	public String getSessionId() {
		if (this.sessionId == null)
			this.sessionId = UUID.randomUUID().toString();
		return this.sessionId;
	}

	/**
	 * Starts a new play session for the next time the item is played.
	 */
	public void resetSessionId() {
		this.sessionId = UUID.randomUUID().toString();
	}

	/**
	 * An item whose address has to be found by the parser plug-ins before it can play.
	 */
	public boolean isForParser() {
		return false;
	}

	/**
	 * Network items: an address with a scheme other than file://, or one still to be parsed.
	 */
	public boolean isURL() {
		if (isForParser())
			return true;
		return this.videoPath != null && this.videoPath.contains("://") && !this.videoPath.startsWith("file://");
	}

	public boolean isLocal() {
		return !Utility.stringIsEmpty(this.videoPath) && !isURL();
	}

	public boolean isLive() {
		return this.playItemSubType == PlayItemSubType.Live;
	}

	public boolean isDownloading() {
		return this.downloadId > 0;
	}

	public boolean isMusic() {
		return this.music || (isLocal() && VideoLibrary.isMusicFile(this.videoPath));
	}

	public void setIsMusic(boolean isMusic) {
		this.music = isMusic;
	}

	/**
	 * The item as plain values for the player UI plug-in.
	 */
	public HashMap toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", getTitle());
		map.put("videoPath", Utility.checkNullString(this.videoPath));
		map.put("pageUrl", Utility.checkNullString(this.pageUrl));
		map.put("position", Integer.valueOf(this.position));
		map.put("duration", Integer.valueOf(this.duration));
		map.put("sessionId", getSessionId());
		map.put("isLive", Boolean.valueOf(isLive()));
		map.put("sourceIndex", Integer.valueOf(this.sourceIndex));
		map.put("sourceCount", Integer.valueOf(getSourceSize()));
		return map;
	}
}
