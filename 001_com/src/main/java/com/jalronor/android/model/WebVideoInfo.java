/*
 * Holds a video's details parsed from JSON: its collections (seasons), a recommended item and the
 * last updated item, plus the collection and item currently selected. getWebVideoCollection picks
 * a current collection lazily, and isSingle caches whether the video is one official-movie item,
 * so the first calls fix state that later calls reuse. getNextPlayItem, getNextPlayItemCocos2d and
 * getPreparePlayItem combine WebPlayHistory records with this state to decide which episode to
 * show or play. The first two may also switch the current collection.
 */
package com.jalronor.android.model;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoInfo {
	public ArrayList<String> actors;
	public String area;
	public ArrayList<String> directors;
	public int id;
	public WebVideoItem lastUpdateEpisode;
	public String label;
	public String imgUrl;
	public WebVideoInfo.Info mInfo;/**影片下线信息*/
	public WebVideoItem recommond;/**推荐*/
	public String intro;
	public String pubTime;
	public String title;
	public String type;
	public int vd;
	/**
	 * Stays null until getWebVideoCollection, setCurrentNavById or a next-play lookup sets it.
	 */
	private WebVideoCollection currentCollection = null;/**当前选中的收视列表*/
	private WebVideoItem currentItem = null;/**当前选中的集*/
	private ArrayList<WebVideoCollection> collections = null;/**收视列表（季）*/
	/**
	 * Null until isSingle first runs; after that it holds the result for all later calls.
	 */
	Boolean singleCache = null;
	
	private WebVideoCollection findOfficialMovieCollection(){
		// History collection ids are tried in their stored order, so the first id that matches an
		// official-movie collection wins. The result is null when there are no collections or no
		// history.
		WebVideoCollection collection = null;
		if (this.collections == null || this.collections.size() == 0)
			return null;
		
		ArrayList<Integer> lastCollectionIds = WebPlayHistory.getCollectionIds(this.id);
		if (lastCollectionIds == null || lastCollectionIds.size() == 0)
			return null;

		for (int lastCollectionId : lastCollectionIds) {
			for (WebVideoCollection c : this.collections) {
				collection = c;
				if (collection != null && lastCollectionId == collection.getCollectionId() && collection.getContentType() == WebVideoContentType.OfficialMovie.ordinal())
					return collection;
			}
		}

		return null;
	}
	
	private static WebVideoItem parseItemField(String keyStr, JSONObject obj) {
		// A parse failure is printed and treated like a missing key. An item is kept only if it
		// has a positive number and a non-empty title; otherwise the result is null.
		if (obj == null || obj.length() == 0 || Utility.stringIsEmpty(keyStr))
			return null;
		WebVideoItem item = null;
		if (obj.has(keyStr)) {
			try {
				item = WebVideoItem.parseJsonItem(obj.getJSONObject(keyStr));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (item == null || item.number <= 0 || Utility.stringIsEmpty(item.title))
			return null;

		return item;
	}
	
	//**创建影片简要信息JSON对象 */
	public static WebVideoInfo parseJson(JSONObject json) {
		if (json == null)
			return null;
		WebVideoInfo info = new WebVideoInfo();

		// A single try covers every field. "area", "type", "actor" and "director" are read with
		// optJSONArray, which gives null when the key is missing. After any other failure the
		// later fields stay unset, and the partly filled info is still returned.
		try {
			if (json.has("id"))
				info.id = Utility.parseInt(json.get("id"));
			if (json.has("title"))
				info.title = json.getString("title");
			if (json.has("intro"))
				info.intro = json.getString("intro");
			if (json.has("label"))
				info.label = json.getString("label");
			if (json.has("imgUrl"))
				info.imgUrl = json.getString("imgUrl");//**海报图片 */
			if (json.has("vd"))
				info.vd = json.getInt("vd");
			if (json.has("pubTime"))
				info.pubTime = json.getString("pubTime");
			// Area values are joined with "/", so ["A","B","C"] gives "A/B/C". A missing or empty
			// array gives an empty string.
			StringBuilder sb = new StringBuilder();
			JSONArray jsonArr = json.optJSONArray("area");
			if (jsonArr != null && jsonArr.length() > 0) {
				int k = jsonArr.length();
				for (int i = 0; i < k; i++) {
					try {
						sb.append(jsonArr.getString(i));
						if (i != k - 1)
							sb.append("/");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			info.area = sb.toString();
			jsonArr = json.optJSONArray("type");
			sb = new StringBuilder();
			if (jsonArr != null && jsonArr.length() > 0) {
				int k = jsonArr.length();
				for (int i = 0; i < k; i++) {
					try {
						sb.append(jsonArr.getString(i));
						if (i != k - 1)
							sb.append("/");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			info.type = sb.toString();//**类型*/
			// Once this point is reached, the actor and director lists are always set, empty when
			// the array is absent; an element that fails to read is dropped.
			ArrayList<String> list = new ArrayList();
			jsonArr = json.optJSONArray("actor");
			if (jsonArr != null && jsonArr.length() > 0) {
				int k = jsonArr.length();
				for (int i = 0; i < k; i++) {
					try {
						list.add(jsonArr.getString(i));
					} catch (JSONException ex) {
					}
				}
			}
			info.actors = list;//**演员*/
			list = new ArrayList();
			jsonArr = json.optJSONArray("director");
			if (jsonArr != null && jsonArr.length() > 0) {
				int k = jsonArr.length();
				for (int i = 0; i < k; i++) {
					try {
						list.add(jsonArr.getString(i));
					} catch (JSONException ex) {
					}
				}
			}
			info.directors = list;//**导演*/
			if (json.has("children"))
				info.collections = WebVideoCollection.parseJson(json.getJSONArray("children"));//*收视列表（季）*/
			info.recommond = parseItemField("firstPlay", json);//**推荐 */
			info.lastUpdateEpisode = parseItemField("lastEpisode", json);//**最近更新的集 */
			if(json.has("info")){
				JSONObject offlineInfoObj = json.getJSONObject("info");
				// mInfo is set only for a non-empty object. A missing code stays 0, which
				// isVideoOffline treats as not offline.
				if(offlineInfoObj != null && offlineInfoObj.length() > 0){
					Info offLineJsonInfo = new Info();
					if(offlineInfoObj.has("code"))
						offLineJsonInfo.code = offlineInfoObj.getInt("code");
					if(offlineInfoObj.has("msg"))
						offLineJsonInfo.message = offlineInfoObj.getString("msg");
					if(offlineInfoObj.has("label"))
						offLineJsonInfo.label = offlineInfoObj.getString("label");
					info.mInfo = offLineJsonInfo;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public WebVideoItem getCurrentItem() {
		return this.currentItem;
	}

	//**获取当前选中的收视列表对应的集列表 */
	public WebVideoItemCollection getCurrentWebVideoItemCollection() {
		WebVideoCollection collection = getWebVideoCollection();
		return collection != null ? collection.getCollection() : null;
	}
	
	//**通过集号获取该季下的对应集数信息 */
	public WebVideoItem getItemByNumber(int itemNumber) {
		// Reads currentCollection directly, without the lazy choice made by getWebVideoCollection,
		// and returns the first item with the number, or null.
		ArrayList<WebVideoItem> items = this.currentCollection != null ? this.currentCollection.getItems() : null;
		if (items != null) {
			for (WebVideoItem item : items) {
				if (item.number == itemNumber)
					return item;
			}
		}

		return null;
	}

	//**获取最后更新的集 */
	public WebVideoCollection getLastEpisodeWebVideoCollection() {
		if (this.lastUpdateEpisode == null || this.collections == null || this.collections.size() <= 0) {
			return null;
		}
		Iterator iterator = this.collections.iterator();

		while (iterator.hasNext()) {
			WebVideoCollection collection = (WebVideoCollection) iterator.next();
			// Matches on the collection id stored in lastUpdateEpisode. A matching collection with
			// no item holder gets an empty WebVideoItemCollection, and the current collection is
			// left as it was.
			if (collection != null && collection.getCollectionId() == this.lastUpdateEpisode.collectionId) {
				if (collection.getCollection() == null) {
					collection.setCollection(new WebVideoItemCollection());
				}
				return collection;
			}
		}

		return null;
	}
	
	//**通过收视列表(季)的ID获取对应的收视列表( 季 ) */
	public WebVideoCollection getNavById(int collectionNavId) {
		if (this.collections == null || this.collections.size() <= 0) {
			return null;
		}
		Iterator iterator = this.collections.iterator();

		while (iterator.hasNext()) {
			WebVideoCollection collection = (WebVideoCollection) iterator.next();
			if (collection != null && collection.getCollectionId() == collectionNavId)
				return collection;
		}

		return null;
	}

	//**获取集合长度 */
	public int getNavCount() {
		return this.collections != null ? this.collections.size() : 0;
	}

	//**通过收视列表(季)的id获取对应的季码 */
	public int getNavIndexById(int collectionNavId) {
		// Returns the position in the collection list, or -1 when the list is empty or no
		// collection has the id.
		if (this.collections == null || this.collections.size() <= 0) {
			return -1;
		}
		for (int i = 0; i < this.collections.size(); ++i) {
			WebVideoCollection collection = (WebVideoCollection) this.collections.get(i);
			if (collection != null && collection.getCollectionId() == collectionNavId)
				return i;
		}

		return -1;
	}

	//**获取下一个播放的集（根据播放历史） */
	public WebVideoItem getNextPlayItem(boolean officialMovie) {
		// A single official-movie video has no next item.
		if (isSingle()) {
			return null;
		}
		WebPlayHistory currentHistory = null;
		if (officialMovie) {
			// In official-movie mode the current collection is replaced by one found through play
			// history when it is unset or of another content type, and it can become null. That
			// collection's own history record is then used.
			if ((this.currentCollection == null) || (this.currentCollection.getContentType() != WebVideoContentType.OfficialMovie.ordinal())) {
				this.currentCollection = findOfficialMovieCollection();
			}
			if (this.currentCollection != null)
				currentHistory = WebPlayHistory.getHistory(this.id, this.currentCollection.getCollectionId());
		} else {
			currentHistory = WebPlayHistory.getHistory(this.id);
		}

		WebVideoItem nextItem = null;
		WebVideoItemCollection currentItemCollection = getCurrentWebVideoItemCollection();
		// These items come from the collection that is current here, before any season switch
		// below, and they are used for the final fallback.
		ArrayList items = currentItemCollection != null ? currentItemCollection.getItems() : null;

		// A history with a non-positive season, episode id or episode counts as never played. In
		// that case the selected item is returned as is; if there is none, the recommended item's
		// number is looked up in the current collection.
		if ((currentHistory == null) || (currentHistory.season <= 0) || (currentHistory.episodeId <= 0) || (currentHistory.episode <= 0)) {
			if (this.currentItem != null)
				return this.currentItem;
			if (this.recommond != null)
				nextItem = getItemByNumber(this.recommond.number);
		} else {
			if ((this.collections != null) && (this.collections.size() > 0)) {
				// The history's season is a collection id, so switching to it changes which items
				// the lookups below read. An unknown id keeps the old collection.
				setCurrentNavById(currentHistory.season);
			}
			// An unfinished episode is resumed; a finished one moves to its neighbour in the list.
			if (!(currentHistory.isComplete()))
				nextItem = getItemByNumber(currentHistory.episode);
			else {
				int lastEpisodeNumber = currentHistory.episode;
				WebVideoItemCollection collection = getCurrentWebVideoItemCollection();
				if (collection != null) {
					ArrayList collectionItems = collection.getItems();
					if ((collectionItems != null) && (collectionItems.size() != 0)) {
						int size = collectionItems.size();
						for (int i = 0; i < size; ++i) {
							WebVideoItem item = (WebVideoItem) collectionItems.get(i);
							if (item.number == lastEpisodeNumber) {
								nextItem = item;
								// With order 1 the next item is at i+1; otherwise it is at i-1.
								// Example: items 1,2,3 with order 1 and episode 2 finished give
								// item 3, and items 3,2,1 with another order give index 1-1=0,
								// which is also item 3. At the edge of the list the finished
								// episode itself is kept.
								if (collection.getOrder() == 1) {
									if (i + 1 < collectionItems.size())
										nextItem = (WebVideoItem) collectionItems.get(i + 1);
								} else if (i - 1 >= 0)
									nextItem = (WebVideoItem) collectionItems.get(i - 1);

								break;
							}

						}

					}

				}

			}

		}

		// If nothing was found, the first item captured above is used. This method never stores
		// its result in currentItem.
		if ((nextItem == null) && (items != null) && (items.size() > 0))
			nextItem = (WebVideoItem) items.get(0);

		return nextItem;
	}
	
	public WebVideoItem getNextPlayItemCocos2d(boolean officialMovie) {
		if(this.currentItem != null) //**为了保持当前选中的集不变，直接返回*/
			return this.currentItem;
		WebPlayHistory currentHistory = null;
		if (officialMovie) {
			if ((this.currentCollection == null) || (this.currentCollection.getContentType() != WebVideoContentType.OfficialMovie.ordinal())) {
				this.currentCollection = findOfficialMovieCollection();
			}
			if (this.currentCollection != null)
				currentHistory = WebPlayHistory.getHistory(this.id, this.currentCollection.getCollectionId());
		} else {
			currentHistory = WebPlayHistory.getHistory(this.id);
		}
		boolean issingle = this.isSingle();//**判断当前影片是不是单集（没有连续剧） */
		
		WebVideoItem nextItem = null;
		
		if((currentHistory == null) || (currentHistory.season <= 0) || (currentHistory.episodeId <= 0) || (currentHistory.episode <= 0)){//**用户没有播放过该视频 */
			// Without usable history, the recommended item is used, except for a single video in
			// official-movie mode, which gives null. For a single video the recommended item's
			// desc is cleared on the shared recommond object itself.
			if (!issingle || (!officialMovie)) {
				if(recommond != null){
					if(!issingle)
						setCurrentNavById(this.recommond.collectionId);
					nextItem = this.recommond;
					if(issingle)
						nextItem.desc = "";
				}
			}
		}else{//**用户曾经播放过该视频*/
			if(!issingle)
				setCurrentNavById(currentHistory.season);
			// The item is built from the history record instead of being looked up in the item
			// list, so it carries only a title, desc, number, collection id and episode id.
			nextItem = new WebVideoItem();
			nextItem.title = currentHistory.episodeTitle;
			// If the history has no title and a current collection and context exist, Year
			// collections use episode_issue_format, Season and List collections use
			// episode_number_format, and other types leave the title empty. Without them the bare
			// number is used, so episode 5 gives "5".
			if(Utility.stringIsEmpty(nextItem.title)) {
				Context context = Utility.getContext();
				if(currentCollection != null && context != null) {
					int collectionType = this.currentCollection.getCollectionType();
					if(collectionType == WebVideoCollectionType.Year.ordinal())
						nextItem.title = String.format(context.getString(R.string.episode_issue_format), currentHistory.episode);
					else if(collectionType == WebVideoCollectionType.Season.ordinal() || collectionType == WebVideoCollectionType.List.ordinal())
						nextItem.title = String.format(context.getString(R.string.episode_number_format), currentHistory.episode);
				}else{
					nextItem.title = "" + currentHistory.episode;
				}
			}
			if (!issingle) 
				nextItem.desc = currentHistory.episodeDesc;
			nextItem.number = currentHistory.episode;
			nextItem.collectionId = currentHistory.season;
			nextItem.episodeId = currentHistory.episodeId;
		}
		// Makes sure the current collection of a non-single video returns a non-null item holder
		// afterwards.
		if (!issingle && (currentCollection != null) && (currentCollection.getCollection() == null)) {
			currentCollection.setCollection(new WebVideoItemCollection());
		}
		
		// Once stored in currentItem, the result is returned by the early exit on every later call
		// until the selection changes.
		if(nextItem != null && nextItem != this.currentItem)
			this.currentItem = nextItem;
			
		return nextItem;
	}

	//**获取打开详情页需要显示的集，可能是根据历史得到的 */
	public WebVideoItem getPreparePlayItem() {
		WebVideoItem ret = null;
		// Uses the history for the whole video, not for one collection, and changes no state. A
		// usable history gives a new item built from it; otherwise the result is the recommended
		// item, which may be null.
		WebPlayHistory currentHistory = WebPlayHistory.getHistory(this.id);
		if ((currentHistory == null) || (currentHistory.season <= 0) || (currentHistory.episodeId <= 0) || (currentHistory.episode <= 0)) {
			if (this.recommond != null)
				ret = this.recommond;
		} else {
			ret = new WebVideoItem();
			ret.title = currentHistory.episodeTitle;
			ret.number = currentHistory.episode;
			ret.episodeId = currentHistory.episodeId;
			ret.collectionId = currentHistory.season;
			ret.desc = currentHistory.episodeDesc;
		}

		return ret;
	}
	
	public String getVideoOfflineLable(){
		// Both offline getters return "" when there is no info object, but a field missing from
		// that object stays null.
		return this.mInfo==null?"":mInfo.label;
	}
	
	public String getVideoOfflineMessage(){
		return this.mInfo==null?"":mInfo.message;
	}

	public WebVideoCollection getWebVideoCollection() {
		if (this.currentCollection == null) {
			// The first call picks the recommended item's collection when its id is positive,
			// otherwise the first collection. If that id matches no collection the field stays
			// null, and the next call tries again.
			if ((this.recommond != null) && (this.recommond.collectionId > 0))
				this.currentCollection = getNavById(this.recommond.collectionId);
			else if ((this.collections != null) && (this.collections.size() > 0))
				this.currentCollection = ((WebVideoCollection) (WebVideoCollection) this.collections.get(0));
		}

		return this.currentCollection;
	}

	//**通过索引获取收视列表 */
	public WebVideoCollection getWebVideoCollection(int index) {
		return ((this.collections != null) && (index >= 0) && (index < this.collections.size())) ? (WebVideoCollection) this.collections.get(index) : null;
	}

	//**获取所有收视列表 */
	public ArrayList getWebVideoCollections() {
		return this.collections;
	}
	
	//**获取播放的某一季的数据列表 */
	public WebVideoItemCollection getWebVideoItemCollection(int collectionNavId) {
		WebVideoCollection collection = getNavById(collectionNavId);
		return collection != null ? collection.getCollection() : null;
	}
	
	//**判断是否有录列表 */
	public boolean hasNav() {
		boolean ret = false;
		if ((this.collections != null) && (this.collections.size() > 0)) {
			// True with two or more collections; with exactly one, true only if it is of Year or
			// Season type.
			if (!(this.collections.size() > 1)) {
				WebVideoCollection collection = getWebVideoCollection();
				if ((collection != null) && ((collection.getCollectionType() == WebVideoCollectionType.Year.ordinal()) || (collection.getCollectionType() == WebVideoCollectionType.Season.ordinal())))
					ret = true;
			} else {
				ret = true;
			}
		}

		return ret;
	}

	public boolean isEmpty() {
		return (this.collections == null) || (this.collections.size() == 0);
	}
	
	//**单集（判断是不是单集） */
	public boolean isSingle() {
		// Computed once: true only with exactly one collection whose type is Single and whose
		// content type is OfficialMovie. The check also triggers the lazy choice of the current
		// collection.
		if (this.singleCache == null) {
			this.singleCache = Boolean.valueOf(false);
			if ((this.collections != null) && (this.collections.size() == 1)) {
				WebVideoCollection collection = getWebVideoCollection();
				if ((collection != null) && (collection.getCollectionType() == WebVideoCollectionType.Single.ordinal()) && (collection.getContentType() == WebVideoContentType.OfficialMovie.ordinal()))
					this.singleCache = Boolean.valueOf(true);
			}
		}
		return this.singleCache.booleanValue();
	}

	public boolean isVideoOffline() {
		// Any non-zero code from the info object counts as offline.
		return this.mInfo != null && this.mInfo.code != 0;
	}
	
	public void setCurrentItem(int itemNumber) {
		// An unknown number, or no current collection, clears the selection to null.
		this.currentItem = getItemByNumber(itemNumber);
	}

	public void setCurrentItem(WebVideoItem currentItem) {
		this.currentItem = currentItem;
	}
	
	public WebVideoCollection setCurrentNavById(int collectionNavId) {
		// An id with no match leaves the current collection unchanged, and the current collection
		// is returned either way.
		if ((this.collections != null) && (this.collections.size() > 0)) {
			Iterator iterator = this.collections.iterator();
			while (iterator.hasNext()) {
				WebVideoCollection collection = (WebVideoCollection) iterator.next();
				if (collection.getCollectionId() == collectionNavId) {
					this.currentCollection = collection;
					break;
				}
			}
		}

		return this.currentCollection;
	}
	
	//**内部类，播放视频下线对象 */
	public static class Info {
		/**
		 * Filled from the code, msg and label keys of the JSON "info" object.
		 */
		public int code;
		public String message;
		public String label;
	}
}
