package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the live channels, their categories and sources. The channel list is read from the
 * channel file (downloaded from the live server), the user's own channels from the user data file
 * that the account sync writes. Sources of a channel come with the list or are looked up per
 * channel and kept; a channel plays its sources in order of priority.
 */
public final class LiveChannelManager {
	/** The home screen's live window plays the channel watched last. */
	public static final int CATEGORY_LAST = -96;
	/** Looked-up sources older than this are looked up again after being handed out. */
	private static final long SOURCE_EXPIRE = 30 * 60 * 1000;

	private static LiveChannelManager instance;
	private static boolean needForced = false;

	private ArrayList<Category> categories = new ArrayList<Category>();
	private ArrayList<LiveChannel> channels = new ArrayList<LiveChannel>();
	private ArrayList<LiveChannel> userChannels = new ArrayList<LiveChannel>();
	private final ArrayList<String> favoriteIds = new ArrayList<String>();
	private final HashMap<String, ArrayList<LiveChannelSource>> sourceCache = new HashMap<String, ArrayList<LiveChannelSource>>();
	private final HashMap<String, Long> sourceTimes = new HashMap<String, Long>();
	private String dataTime;
	private LiveChannel newUserChannel;

	/**
	 * Reads the saved channels and favourites, then downloads the current channel list.
	 */
	private LiveChannelManager() {
		loadFavorites();
		load();
		initUserLiveData();
	}

	public static LiveChannelManager getInstance() {
		boolean created = false;
		LiveChannelManager manager;
		synchronized (LiveChannelManager.class) {
			if (instance == null) {
				instance = new LiveChannelManager();
				created = true;
			}
			manager = instance;
		}
		if (created) {
			boolean force = needForced;
			needForced = false;
			manager.downloadLiveChannel(force);
		}
		return manager;
	}

	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	/**
	 * The first manager made after this downloads the whole channel list.
	 */
	public static synchronized void setNeedForced() {
		needForced = true;
	}

	public static String getDataFilePath() {
		return Utility.combinePath(AppConfig.getAppDataPath(), "livechannel.json");
	}

	public static String getUserDataFilePath() {
		return Utility.combinePath(AppConfig.getAppDataPath(), "livechannel_user.json");
	}

	public static String getLastSavedLiveChannelTitle() {
		return AppConfig.getConfig("config_live_lasttitle");
	}

	public void downloadLiveChannel() {
		downloadLiveChannel(false);
	}

	/**
	 * Downloads the channel list into the channel file and reloads it. Unless forced, the time
	 * label of the list at hand is sent along.
	 */
	public void downloadLiveChannel(boolean force) {
		String time = force ? null : this.dataTime;
		String url = AppConfig.getConfigInt("live_newinterface", 1) == 1 ? AppConfig.getLiveLightVideoUrl(time) : AppConfig.getLiveVideoUrl(time);
		WebDataApi.downloadFile(url, getDataFilePath(), new LiveChannelDownloadCallback(this), null);
	}

	/**
	 * Reloads the channel file and tells the listeners that the list changed.
	 */
	public void refresh() {
		load();
		ObserverManager.getInstance().notify("notify_livechannellist_changed", null, null);
	}

	private static JSONObject readJsonFile(String path) {
		Object root = Utility.parseJSONObject(Utility.readFile(path));
		return root instanceof JSONObject ? (JSONObject) root : null;
	}

	private static LiveChannel parseChannel(JSONObject json) {
		return Utility.parseBoolean(json.opt("cibn")) ? new CIBNLiveChannel(json) : new LiveChannel(json);
	}

	/**
	 * Reads categorys, list and time from the channel file. A file without a channel list leaves
	 * the channels as they are.
	 */
	private void load() {
		JSONObject root = readJsonFile(getDataFilePath());
		if (root == null || root.optJSONArray("list") == null)
			return;
		ArrayList<Category> newCategories = new ArrayList<Category>();
		JSONArray categoryArray = root.optJSONArray("categorys");
		if (categoryArray != null) {
			for (int i = 0; i < categoryArray.length(); i++) {
				JSONObject item = categoryArray.optJSONObject(i);
				if (item != null && item.has("categoryId") && item.has("title"))
					newCategories.add(new Category(item.optString("title"), Utility.parseInt(item.opt("categoryId"))));
			}
		}
		ArrayList<LiveChannel> newChannels = new ArrayList<LiveChannel>();
		JSONArray list = root.optJSONArray("list");
		long now = System.currentTimeMillis();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item == null)
				continue;
			LiveChannel channel = parseChannel(item);
			if (Utility.stringIsEmpty(channel.channelId) || Utility.stringIsEmpty(channel.title))
				continue;
			synchronized (this) {
				if (this.favoriteIds.contains(channel.channelId))
					channel.addCategory(LiveChannel.CATEGORY_FAVORITE);
				if (channel.getSourceSize() > 0) {
					this.sourceCache.put(channel.channelId, new ArrayList<LiveChannelSource>(channel.sources.size()));
					for (PlaySource source : channel.sources) {
						if (source instanceof LiveChannelSource)
							this.sourceCache.get(channel.channelId).add((LiveChannelSource) source);
					}
					this.sourceTimes.put(channel.channelId, Long.valueOf(now));
				}
			}
			newChannels.add(channel);
		}
		synchronized (this) {
			this.categories = newCategories;
			this.channels = newChannels;
			this.dataTime = root.optString("time", null);
		}
	}

	/**
	 * Reads the user's own channels from the user data file. A channel not there before becomes
	 * the new user channel.
	 */
	public void initUserLiveData() {
		JSONObject root = readJsonFile(getUserDataFilePath());
		ArrayList<LiveChannel> newUserChannels = new ArrayList<LiveChannel>();
		JSONArray list = root == null ? null : root.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				if (item == null)
					continue;
				LiveChannel channel = new LiveChannel(item);
				if (Utility.stringIsEmpty(channel.channelId) || Utility.stringIsEmpty(channel.title))
					continue;
				channel.custom = true;
				channel.addCategory(LiveChannel.CATEGORY_CUSTOM);
				channel.resetCategory();
				newUserChannels.add(channel);
			}
		}
		synchronized (this) {
			LiveChannel added = null;
			for (LiveChannel channel : newUserChannels) {
				if (this.favoriteIds.contains(channel.channelId))
					channel.addCategory(LiveChannel.CATEGORY_FAVORITE);
				if (added == null && findChannel(this.userChannels, channel.channelId) == null)
					added = channel;
			}
			// The first read at start-up finds every channel new; only later syncs name one.
			if (added != null && this.userChannels.size() > 0)
				this.newUserChannel = added;
			this.userChannels = newUserChannels;
		}
	}

	/**
	 * The channel the last account sync added, or null.
	 */
	public synchronized LiveChannel getNewUserChannel() {
		return this.newUserChannel;
	}

	private static LiveChannel findChannel(ArrayList<LiveChannel> list, String channelId) {
		if (channelId == null)
			return null;
		for (LiveChannel channel : list) {
			if (channelId.equals(channel.channelId))
				return channel;
		}
		return null;
	}

	public synchronized LiveChannel getLiveChannel(String channelId) {
		LiveChannel channel = findChannel(this.channels, channelId);
		return channel != null ? channel : findChannel(this.userChannels, channelId);
	}

	/**
	 * The channels of a category: the favourites in the order they were added, the user's own
	 * channels, or the listed channels of that category.
	 */
	private synchronized ArrayList<LiveChannel> getChannels(int cid) {
		ArrayList<LiveChannel> result = new ArrayList<LiveChannel>();
		if (cid == LiveChannel.CATEGORY_FAVORITE) {
			for (String id : this.favoriteIds) {
				LiveChannel channel = getLiveChannel(id);
				if (channel != null)
					result.add(channel);
			}
		} else if (cid == LiveChannel.CATEGORY_CUSTOM) {
			result.addAll(this.userChannels);
		} else {
			for (LiveChannel channel : this.channels) {
				if (channel.isInCateogry(cid))
					result.add(channel);
			}
		}
		return result;
	}

	/**
	 * The first channel of a category, set to play in it. For CATEGORY_LAST it is the channel
	 * saved last, in the category it was played in, or else the first channel of the first
	 * category that has one.
	 */
	public LiveChannel getFirstChannel(int cid) {
		if (cid == CATEGORY_LAST) {
			LiveChannel last = getLiveChannel(AppConfig.getConfig("config_live_lastchannel"));
			if (last != null) {
				last.cid = AppConfig.getConfigInt("config_live_lastcid", last.cid);
				return last;
			}
			for (Category category : getCategory()) {
				LiveChannel channel = category.value == CATEGORY_LAST ? null : getFirstChannel(category.value);
				if (channel != null)
					return channel;
			}
			return null;
		}
		ArrayList<LiveChannel> list = getChannels(cid);
		if (list.size() == 0)
			return null;
		LiveChannel channel = list.get(0);
		channel.cid = cid;
		return channel;
	}

	/**
	 * The first listed channel that is not a CIBN channel, in its own category.
	 */
	public synchronized LiveChannel getDefaultChannel() {
		for (LiveChannel channel : this.channels) {
			if (!(channel instanceof CIBNLiveChannel)) {
				channel.resetCategory();
				return channel;
			}
		}
		return null;
	}

	public synchronized ArrayList<Category> getCategory() {
		return new ArrayList<Category>(this.categories);
	}

	public synchronized String getCategoryName(int cid) {
		for (Category category : this.categories) {
			if (category.value == cid)
				return category.name;
		}
		return "";
	}

	/**
	 * The category after cid that has channels, after the last back to the first.
	 */
	public int getNextCid(int cid) {
		return getNeighbourCid(cid, 1);
	}

	public int getPrevCid(int cid) {
		return getNeighbourCid(cid, -1);
	}

	private int getNeighbourCid(int cid, int step) {
		ArrayList<Category> list = getCategory();
		int size = list.size();
		if (size == 0)
			return cid;
		int start = -1;
		for (int i = 0; i < size; i++) {
			if (list.get(i).value == cid) {
				start = i;
				break;
			}
		}
		if (start < 0)
			start = step > 0 ? -1 : 0;
		for (int i = 1; i <= size; i++) {
			int value = list.get(((start + i * step) % size + size) % size).value;
			if (getChannels(value).size() > 0)
				return value;
		}
		return cid;
	}

	/**
	 * The channels of the category the channel plays in, positioned on it. A channel not in that
	 * category plays in its own first category; one that is in no list gets a list of itself.
	 */
	public PlayList getPlayList(LiveChannel channel) {
		if (channel == null)
			return null;
		if (channel.cid == 0 || !channel.isInCateogry(channel.cid))
			channel.resetCategory();
		return getPlayList(channel.cid, channel);
	}

	/**
	 * The channels of category cid, positioned on the channel if it is among them, else on the
	 * first.
	 */
	public PlayList getPlayList(int cid, LiveChannel channel) {
		PlayList playList = new PlayList();
		ArrayList<LiveChannel> list = getChannels(cid);
		int pos = -1;
		for (LiveChannel item : list) {
			if (channel != null && pos < 0 && item.channelId != null && item.channelId.equals(channel.channelId))
				pos = playList.size();
			playList.add(item);
		}
		if (channel != null && pos < 0 && cid == channel.cid) {
			playList.clear();
			playList.add(channel);
			pos = 0;
		}
		playList.setCurrentPos(pos < 0 ? 0 : pos);
		return playList;
	}

	/**
	 * Hands the channel's sources to the callback: the kept ones at once, then fresh ones when the
	 * kept ones are old or missing. A failed lookup with nothing kept hands over null.
	 */
	public void getLiveChannelSource(LiveChannelSourceCallback callback) {
		if (callback == null)
			return;
		ArrayList<LiveChannelSource> cached = null;
		long time = 0;
		synchronized (this) {
			ArrayList<LiveChannelSource> list = this.sourceCache.get(callback.channelId);
			if (list != null && list.size() > 0) {
				cached = new ArrayList<LiveChannelSource>(list);
				Long saved = this.sourceTimes.get(callback.channelId);
				time = saved == null ? 0 : saved.longValue();
			}
		}
		if (cached != null) {
			deliverSources(callback, cached);
			if (System.currentTimeMillis() - time < SOURCE_EXPIRE)
				return;
		}
		WebDataApi.loadLiveSource(AppConfig.getLiveSourceUrl(Utility.encode(callback.channelId)), new LiveSourceLoadCallback(this, callback), callback.channelId);
	}

	final void deliverSources(LiveChannelSourceCallback callback, ArrayList sources) {
		callback.times++;
		callback.onCompleted(sources);
	}

	/**
	 * Keeps a looked-up source list of a channel in priority order and returns it.
	 */
	final ArrayList<LiveChannelSource> setChannelSources(String channelId, ArrayList<LiveChannelSource> sources) {
		Collections.sort(sources, new LiveChannelSourceComparator(null));
		synchronized (this) {
			this.sourceCache.put(channelId, sources);
			this.sourceTimes.put(channelId, Long.valueOf(System.currentTimeMillis()));
		}
		return new ArrayList<LiveChannelSource>(sources);
	}

	public synchronized boolean hasCacheSource(String channelId) {
		ArrayList<LiveChannelSource> list = this.sourceCache.get(channelId);
		return list != null && list.size() > 0;
	}

	/**
	 * When the channel's sources were last read, in ms; 0 if never.
	 */
	public synchronized long getLiveChannelUpTime(String channelId) {
		Long time = this.sourceTimes.get(channelId);
		return time == null ? 0 : time.longValue();
	}

	/**
	 * Re-sorts every channel's sources by priority. The chosen play priority itself is stored by
	 * the caller (config_live_playpriority); the sources carry no other order to sort by.
	 */
	public synchronized void sortLiveChannelSources(int playPriority) {
		for (LiveChannel channel : this.channels) {
			channel.sortSources();
		}
		for (ArrayList<LiveChannelSource> list : this.sourceCache.values()) {
			Collections.sort(list, new LiveChannelSourceComparator(null));
		}
	}

	/**
	 * Sets the decode type of every channel; the caller stores it as the live default.
	 */
	public synchronized void setDecodeType(int decodeType) {
		for (LiveChannel channel : this.channels)
			channel.setDecodeType(decodeType);
		for (LiveChannel channel : this.userChannels)
			channel.setDecodeType(decodeType);
	}

	private void loadFavorites() {
		String saved = AppConfig.getConfig("config_live_favorites");
		synchronized (this) {
			this.favoriteIds.clear();
			if (!Utility.stringIsEmpty(saved)) {
				for (String id : saved.split(",")) {
					if (!Utility.stringIsEmpty(id) && !this.favoriteIds.contains(id))
						this.favoriteIds.add(id);
				}
			}
		}
	}

	private void saveFavorites() {
		StringBuilder builder = new StringBuilder();
		synchronized (this) {
			for (String id : this.favoriteIds) {
				if (builder.length() > 0)
					builder.append(',');
				builder.append(id);
			}
		}
		AppConfig.setConfig("config_live_favorites", builder.toString());
	}

	public synchronized boolean isFavorited(String channelId) {
		return channelId != null && this.favoriteIds.contains(channelId);
	}

	public void addFavoritedChannel(LiveChannel channel) {
		if (channel == null || Utility.stringIsEmpty(channel.channelId))
			return;
		synchronized (this) {
			if (!this.favoriteIds.contains(channel.channelId))
				this.favoriteIds.add(channel.channelId);
			channel.addCategory(LiveChannel.CATEGORY_FAVORITE);
			LiveChannel listed = getLiveChannel(channel.channelId);
			if (listed != null)
				listed.addCategory(LiveChannel.CATEGORY_FAVORITE);
		}
		saveFavorites();
	}

	public void removeFavoritedChannel(LiveChannel channel) {
		if (channel == null || channel.channelId == null)
			return;
		synchronized (this) {
			this.favoriteIds.remove(channel.channelId);
			channel.removeCategory(LiveChannel.CATEGORY_FAVORITE);
			LiveChannel listed = getLiveChannel(channel.channelId);
			if (listed != null)
				listed.removeCategory(LiveChannel.CATEGORY_FAVORITE);
		}
		saveFavorites();
	}

	/**
	 * Remembers the channel, its category and title for the next start.
	 */
	public void saveLastLiveChannel(LiveChannel channel) {
		if (channel == null || Utility.stringIsEmpty(channel.channelId))
			return;
		AppConfig.setConfig("config_live_lastchannel", channel.channelId);
		AppConfig.setConfig("config_live_lastcid", String.valueOf(channel.cid));
		AppConfig.setConfig("config_live_lasttitle", Utility.checkNullString(channel.title));
	}
}
