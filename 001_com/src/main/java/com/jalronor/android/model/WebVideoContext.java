/*
 * Holds the app-wide web-video selection in one shared instance: the current video, its info, its
 * selected collection, and filter conditions cached per content type. Setters update this state
 * and notify every registered CurrentWebVideoObserver with one of the type constants. The load
 * methods start requests through WebDataApi, and their callbacks get this context and the caller's
 * listener. The integer tag passed to each load equals the matching context type constant, for
 * example 3 for episode lists and 4 for filters.
 */
package com.jalronor.android.model;

import android.database.Observable;
import android.util.SparseArray;

import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class WebVideoContext extends Observable {
	public static final int kWebVideoContextType = 0;
	public static final int kWebVideoInfoContextType = 1;
	public static final int kWebVideoNavContextType = 2;
	public static final int kWebVideoItemContextType = 3;
	public static final int kWebVideoFilterContextType = 4;
	public static final int kWebVideoUpgradeAttentionAndRecentlyContextType = 5;
	public static final WebVideoContext shareInstance = new WebVideoContext();
	/**
	 * Maps a content type to a SoftReference to its condition list, so a cached list can be
	 * reclaimed under memory pressure and then read back as null.
	 */
	private SparseArray currentFilterConditions;
	private WebVideo currentWebVideo;/**当前电影*/
	private WebVideoInfo currentWebVideoInfo;/**当前电影简介信息*/
	private WebVideoCollection currentWebVideoNav;/**当前选择电影的集合*/
	private int videoIdFromSearch;
	
	@SuppressWarnings("unchecked")
	public ArrayList<WebVideoCondition> getCurrentFilterCondition(int contentType){
		if (currentFilterConditions == null)
			return null;
		SoftReference<ArrayList<WebVideoCondition>> r = (SoftReference<ArrayList<WebVideoCondition>>) currentFilterConditions.get(contentType);

		return r == null ? null : r.get();
	}
	
	//**获取选中视频 */
	public WebVideo getCurrentWebVideo() {
		return currentWebVideo;
	}

	//**获取选中视频的简要信息*/
	public WebVideoInfo getCurrentWebVideoInfo() {
		return currentWebVideoInfo;
	}
	
	//**获取选中视频节目列表 */
	public WebVideoCollection getCurrentWebVideoNav() {
		return currentWebVideoNav;
	}
	
	/**
	 * 从网络获取选中视频的节目列表
	 * @param prevVideoId - 当前视频的id
	 * @param requestCode - 交给加载结束监听的值
	 * @param prevSelectCollectionId - 选择的集合id
	 * @param asyn - 是否异步
	 */
	public void getEpisodeList(int prevVideoId, int requestCode, int prevSelectCollectionId, boolean asyn) {
		// Reads the shared instance, not this object. The load goes ahead only when that
		// instance's current video has prevVideoId and contains a collection with
		// prevSelectCollectionId; otherwise it returns without calling any listener.
		WebVideo webVideo = shareInstance.getCurrentWebVideo();
		WebVideoInfo videoInfo = null;
		WebVideoCollection collection = null;
		if (webVideo != null && webVideo.id == prevVideoId) {
			videoInfo = webVideo.getVideoInfo();
			if (videoInfo != null) {
				collection = videoInfo.getNavById(prevSelectCollectionId);
			}
		}

		if (videoInfo == null || collection == null)
			return;

		// The request runs on the shared instance, but the EpisodeListLoadListener is built on
		// this object and carries requestCode.
		shareInstance.getEpisodeList(videoInfo, collection, new EpisodeListLoadListener(this, requestCode), asyn);
	}
	
	/*
	 * 从网络获取选中视频的某个季的节目列表
	 */
	public void getEpisodeList(WebVideoInfo videoInfo, WebVideoCollection collection, OnLoadContextListener listener, boolean asyn) {
		// A null videoInfo is reported as error 6. A null collection is not reported and gives an
		// empty request URL.
		if (videoInfo == null) {
			if (listener != null)
				listener.OnLoadError(6, "invalid input paramaters");

			return;
		}
		String requestUrl = collection != null ? AppConfig.getSourceListUrl(collection.getCollectionId()) : "";
		WebDataApi.loadWebVideoItemList(requestUrl, new WebVideoItemsRequestCallback(this, listener, videoInfo, collection), Integer.valueOf(3), asyn);
	}
	
	/*
	 * 从网络获取选中视频的节目列表
	 */
	public void getEpisodeList(WebVideoInfo videoInfo, OnLoadContextListener listener, boolean asyn) {
		if (videoInfo == null) {
			if (listener != null)
				listener.OnLoadError(6, "invalid input paramaters");

			return;
		}
		String requestUrl = "";
		// This is the info's current collection, which getWebVideoCollection chooses lazily when
		// none is selected yet.
		WebVideoCollection collection = videoInfo.getWebVideoCollection();
		if (collection != null) {
			requestUrl = AppConfig.getSourceListUrl(collection.getCollectionId());
		}
		// When there is no collection the URL is empty, and a listener, if present, gets error
		// 0xffff.
		if (Utility.stringIsEmpty(requestUrl) && listener != null) {
			listener.OnLoadError(0xffff, "request url is null");
			return;
		}
		WebDataApi.loadWebVideoItemList(requestUrl, new WebVideoCollectionRequestCallback(this, listener, collection), Integer.valueOf(3), asyn);
	}

	public void getTvFilterList(int contentType, OnLoadContextListener listener) {
		String url = AppConfig.getTvFilterUrl(contentType);
		WebDataApi.loadTvFilter(url, new WebVideoFilterRequestCallback(this, listener, contentType), Integer.valueOf(4), true);
	}

	public void getUpgradeAttentionAndRecentlyVideoList(Integer[] videoIds,  OnLoadContextListener listener, String from) {
		// A null or empty id array returns without notifying the listener; otherwise the load runs
		// synchronously because asyn is false.
		if (videoIds == null || videoIds.length == 0)
			return;
		String url = AppConfig.getVideoIdsUrl(videoIds);
		WebDataApi.loadWebVideo(url, new WebVideoListRefreshCallback(this, listener, from), Integer.valueOf(5), false);
	}

	public int getVideoIdFromSearch() {
		return videoIdFromSearch;
	}
	
	/**
	 * 从网络获取选中视频详细信息
	 * @param videoId - 视频Id
	 * @param listener - 获取结束监听
	 * @param asyn - 是否异步
	 */
	public void getWebVideoInfo(int videoId, OnLoadContextListener listener, boolean asyn) {//根据视频id
		String url = AppConfig.getVideoIntroUrl(videoId);
		WebDataApi.loadWebVideoIntro(url, new WebVideoInfoRequestCallback(this, listener), Integer.valueOf(1), asyn);
	}
	
	/**
	 * 上下文某个资源更新时，应该调用该方法
	 * @param changeType - 改变类型
	 */
	public void notifyChanged(int changeType) {
		// Observers are visited from the end, so one that unregisters itself during its callback
		// does not shift the ones still to visit; the lock is reentrant on the same thread. Every
		// registered observer must be a CurrentWebVideoObserver, or the cast fails.
		synchronized(this.mObservers) {
			for (int i = this.mObservers.size() - 1; i >= 0; --i) {
				((CurrentWebVideoObserver) this.mObservers.get(i)).onCurrentWebVideoChanged(changeType);
			}
		}
	}

	public void setCurrentFilterCondition(int contentType, ArrayList<WebVideoCondition> filterConditions) {
		// A null list is ignored and leaves any earlier entry in place. The map is created on
		// first use.
		if (filterConditions != null) {
			if (currentFilterConditions == null)
				currentFilterConditions = new SparseArray();
			currentFilterConditions.put(contentType, new SoftReference(filterConditions));
		}
	}

	public void setCurrentWebVideo(WebVideo webVideo) {
		this.currentWebVideo = webVideo;
		// Info and nav are derived from the new video so all three stay consistent, and one
		// kWebVideoContextType notification covers the change.
		currentWebVideoInfo = webVideo == null ? null : webVideo.getVideoInfo();
		currentWebVideoNav = currentWebVideoInfo != null ? currentWebVideoInfo.getWebVideoCollection() : null;
		notifyChanged(kWebVideoContextType);
	}

	public void setCurrentWebVideoInfo(WebVideoInfo webVideoInfo) {
		// Only the info is replaced; the current video and the nav keep their old values.
		this.currentWebVideoInfo = webVideoInfo;
		notifyChanged(kWebVideoInfoContextType);
	}

	public void setCurrentWebVideoNav(WebVideoCollection webVideoNav) {
		this.currentWebVideoNav = webVideoNav;
		notifyChanged(kWebVideoNavContextType);
	}

	public void setVideoIdFromSearch(int videoIdFromSearch) {
		this.videoIdFromSearch = videoIdFromSearch;
		// Every id is stored, but only positive ids are logged and recorded as a
		// ViewVideoFromSearch event.
		if (this.videoIdFromSearch > 0) {
			Utility.LogD("my", "ViewVideoFromSearch " + String.valueOf(this.videoIdFromSearch));
			MoliStatHelper.recordEvent("ViewVideoFromSearch", new String[] { "video" }, new String[] { String.valueOf(this.videoIdFromSearch) });
		}
	}
	
	/**
	 * 监听网络获取各种信息接口
	 */
	public static interface OnLoadContextListener {
		/**
		 * The error codes used in this class are 6 for a null WebVideoInfo and 0xffff for an empty
		 * request URL.
		 */
		void OnLoadError(int errorCode, String errorString);

		void OnLoadSuccess(Object result);
	}
}
