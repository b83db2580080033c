/*
 * Shows a star's profile (photo, country, name, description, background) above a paged grid of
 * that star's videos. Fetches run on background thread pools through StarInfoDetailFetcher and
 * StarInfoListFetcher. RequestComplete and RequestError sort replies by request id: 1001 for the
 * profile and 1002 for the video list. Changes to views are handed back to the UI thread through
 * runnables or the handler. Paging follows onStateChanged, which loads more only while totalCount
 * exceeds the adapter's item count. onPause and onResume save and restore the image loader's state
 * for the grid.
 */
package com.jalronor.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.WebVideoGridAdapter;
import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.BitmapUtils;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.StarInfo;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.view.widget.EllipsizingTextView;
import com.jalronor.android.view.widget.MRRefreshGridView;
import com.jalronor.android.view.widget.StateChangeListener;

import java.io.File;
import java.util.ArrayList;

public class StarInfoActivity extends MRBaseActivity implements AsyncRequest, StateChangeListener
{
	/**
	 * Set in the constructor: 1001 marks the profile request and 1002 the video list request, and
	 * RequestComplete and RequestError compare the request type against them.
	 */
	private final int starInfoRequestId;
	private final int videoListRequestId;
	StarInfo starInfo;
	MRRefreshGridView gridView;
	WebVideoGridAdapter gridAdapter;
	/**
	 * Updated only by a non-empty video list reply; onStateChanged and showLoading compare it with
	 * the adapter's count.
	 */
	private int totalCount;
	int outOfDateFlag;
	String timeLabel;
	/**
	 * -1 means no saved state. onPause stores the ImageLoader view state, onResume checks it
	 * against 0, then resets it to -1.
	 */
	private int savedPosition;

	public StarInfoActivity()
	{
		starInfoRequestId = 1001;
		videoListRequestId = 1002;
		savedPosition = -1;
	}

	/**
	 * A negative id is ignored. forceToStart shows the loading state before the fetch;
	 * loadPageQuietly passes false.
	 */
	private void loadPage(int id, boolean forceToStart)
	{
		if (id < 0)
			return;
		if (forceToStart)
			showLoadingSafely();
		StarInfoListFetcher starInfoListFetcher = new StarInfoListFetcher(this, id);
		Utility.runInBackgroundOnNewCachedThreadPool(starInfoListFetcher);
	}

	static void loadStarInfo(StarInfoActivity activity, int id)
	{
		if (id >= 0)
			Utility.runInBackgroundOnNewCachedThreadPool(new StarInfoDetailFetcher(activity, id));
	}

	static void updateTitle(StarInfoActivity activity, String s)
	{
		activity.setTitleText(s);
	}

	static void setLoadingVisible(StarInfoActivity activity, boolean visible)
	{
		activity.findViewById(R.integer.emptyMessage).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setTitleText(String s)
	{
		TextView textTitle = (TextView)findViewById(R.id.textTitle);
		textTitle.setText(s);
	}

	/**
	 * The view's tag serves as a once-only flag: loading goes ahead only when the tag parses to 0.
	 * Setting it to 1 first means a repeat call for the same view is skipped. A cached icon file
	 * is shown at once; otherwise a StarImageLoader runs asynchronously with the url and target
	 * path.
	 */
	private void loadImage(String url, ImageView img)
	{
		if (!TextUtils.isEmpty(url) && img != null && Utility.parseInt(img.getTag()) == 0)
		{
			String imageIconPath = WebVideo.getIconPath(url);
			if (!Utility.stringIsEmpty(imageIconPath))
			{
				img.setTag(Integer.valueOf(1));
				if ((new File(imageIconPath)).exists())
					showBitmap(imageIconPath, img, false);
				else
				{
					StarImageLoader task = new StarImageLoader(this, url, imageIconPath, img);
					Utility.runInBackgroundAsync(task);
				}
			}
		}
	}

	private void showVideos(ArrayList videos)
	{
		StarInfoResultUpdater showVideosTask = new StarInfoResultUpdater(this, videos);
		Utility.runInUIThread(showVideosTask);
	}

	static void loadPageQuietly(StarInfoActivity activity, int id)
	{
		activity.loadPage(id, false);
	}

	static void showStarInfo(StarInfoActivity activity, String imageUrl)
	{
		ImageView img = (ImageView)activity.findViewById(R.integer.starinfothumbnail);
		// fall back to the star's own image when no url was given
		activity.loadImage(TextUtils.isEmpty(imageUrl) && activity.starInfo != null ? activity.starInfo.getImageUrl() : imageUrl, img);
		if (activity.starInfo != null)
		{
			TextView textCountry = (TextView)activity.findViewById(R.integer.starinfocountry);
			if (textCountry != null)
				textCountry.setText(activity.starInfo.getCountry());
			activity.setTitleText(activity.starInfo.getName());
			EllipsizingTextView textDesc = (EllipsizingTextView)activity.findViewById(R.integer.starinfordes);
			if (textDesc != null)
			{
				// Limits the description to ten lines before its text is set.
				textDesc.setMaxLines(10);
				textDesc.setText(activity.starInfo.getDesc());
			}
			ImageView imgBackground = (ImageView)activity.findViewById(R.integer.starinfoBg);
			activity.loadImage(activity.starInfo.getBgImgUrl(), imgBackground);
		}
	}

	/**
	 * Resizes only when resizeToWH is set. If resizing returns null or the same bitmap, the
	 * original is shown. Otherwise the original is recycled, because only the resized copy is
	 * kept. On OutOfMemoryError the view keeps its old image and a collection is requested.
	 */
	static void showBitmap(String path, ImageView img, boolean resizeToWH) {
		if (!TextUtils.isEmpty(path) && img != null) {
			Bitmap bitmap = BitmapUtils.loadBitmap(path);
			if (bitmap != null) {
				try {
					Bitmap resizedBitmap = (resizeToWH) ? 
							Utility.resizeBitmap(bitmap, img.getWidth(), img.getHeight()) : null;
							if (resizedBitmap == null || resizedBitmap == bitmap) {
								resizedBitmap = bitmap;
							} else {
								bitmap.recycle();
							}
							img.setImageBitmap(resizedBitmap);
							((BitmapDrawable)img.getDrawable()).setAntiAlias(true);
				} catch (OutOfMemoryError outofmemoryerror) {
					System.gc();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	static int markOutOfDate(StarInfoActivity activity)
	{
		activity.outOfDateFlag = 1;
		return 1;
	}

	/**
	 * Replies after destroy are dropped. A null result goes to RequestError with code 0, so a
	 * failed list request still reaches showVideos(null). A profile reply is stored and a
	 * StarImageReloader is run on the UI thread.
	 */
	public void RequestComplete(Object requestType, Object resultData)
	{
		if (isActivityDestroyed())
			return;
		if (resultData == null)
		{
			RequestError(requestType, 0, null);
			return;
		}
		if (((Integer)requestType).intValue() == starInfoRequestId)
		{
			starInfo = ((StarInfo)resultData);
			Utility.runInUIThread(new StarImageReloader(this));
			return;
		}
		if (((Integer)requestType).intValue() == videoListRequestId)
		{
			ArrayList videos = null;
			if (resultData != null && (resultData instanceof WebVideoList))
			{
				WebVideoList videoList = (WebVideoList)resultData;
				if (videoList != null)
				{
					// Only a non-empty list updates totalCount and timeLabel. An empty or
					// malformed reply reaches showVideos with null. The out-of-date flag is set
					// only when a time label exists and the list reports being out of date.
					if (videoList.videos != null && videoList.videos.size() > 0)
					{
						videos = new ArrayList(videoList.videos);
						totalCount = videoList.totalCount;
						timeLabel = videoList.timeLabel;
						if (!Utility.stringIsEmpty(timeLabel) && videoList.outofDate)
						{
							outOfDateFlag = 1;
							if (Utility.DEBUG)
								showToast(getString(R.string.config_is_out_of_date), 80);
						}
					}
				}
			}
			showVideos(videos);
			return;
		}
	}

	/**
	 * Assumes the request type is an Integer id. Only a video list error clears the grid through
	 * showVideos(null); a profile error leaves the screen as is.
	 */
	public void RequestError(Object obj, int i, String s)
	{
		if (isActivityDestroyed())
			return;
		AppStartupHelper.handleBackKey(i);
		if (((Integer)obj).intValue() == videoListRequestId)
			showVideos(null);
	}

	/**
	 * Loads the next page when not in the initial state and more items exist. Example: totalCount
	 * 50 with 20 in the adapter calls loadPage with the star id. In the initial state it shows a
	 * sync-failure toast, refreshes the visible range and schedules a StarGridRefresher after 3000
	 * ms. Otherwise it refreshes the visible range and resets the grid's load trigger.
	 */
	public final void onStateChanged(boolean flag, boolean isInitialState)
	{
		if (!isInitialState && totalCount > 0 && gridAdapter != null && totalCount > gridAdapter.getCount() && starInfo != null)
		{
			loadPage(starInfo.getId(), flag);
		} else
		if (isInitialState)
		{
			showToast(getString(R.string.state_syncfail), 80);
			if (gridView != null)
			{
				if (gridAdapter != null)
					gridAdapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
				gridView.postDelayed(new StarGridRefresher(this), 3000L);
			}
		} else
		if (gridView != null)
		{
			if (gridAdapter != null)
				gridAdapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
			gridView.resetLoadTrigger();
		}
	}

	/**
	 * True once every item is loaded. Example: totalCount 30 with 30 in the adapter gives true.
	 * totalCount 0 gives false.
	 */
	public final boolean showLoading()
	{
		return totalCount > 0 && gridAdapter != null && gridAdapter.getCount() == totalCount;
	}
	/**
	 * A StarInfoInitializer is posted on the handler after attach; a null handler skips it.
	 */
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (handler != null)
			handler.post(new StarInfoInitializer(this));
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.star_info);
	}

	protected void onDestroy()
	{
		starInfo = null;
		gridView = null;
		timeLabel = null;
		if (gridAdapter != null)
		{
			gridAdapter.release();
			gridAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * Locks the ImageLoader and records the grid's view state only when the grid holds items.
	 */
	protected void onPause()
	{
		super.onPause();
		if (gridAdapter != null && gridAdapter.getCount() > 0)
		{
			ImageLoader.getInstance().lock();
			savedPosition = ImageLoader.getInstance().getViewLoadState(gridView);
		}
	}

	/**
	 * Refreshes the layout over the visible range, passing 9 and whether the saved state was 0.
	 * savedPosition is then reset, whether or not a refresh happened.
	 */
	protected void onResume()
	{
		super.onResume();
		if (gridAdapter != null && gridAdapter.getCount() > 0 && gridView != null)
			AppStartupHelper.refreshAdapterLayout(gridAdapter, gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition(), 9, savedPosition == 0);
		savedPosition = -1;
	}
}
