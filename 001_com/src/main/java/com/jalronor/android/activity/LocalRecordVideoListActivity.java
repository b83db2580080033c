/*
 * Shows a grid of web videos for one category and keeps it current. loadList loads on a background
 * pool and showVideoList posts the result to the UI thread. Observer events reload the favourites
 * (-98) and history (-99) categories or patch one video in place. In category -99, the menu key
 * opens a popup whose back_list item clears the grid and hands the old items to a background task.
 * Pause and resume lock the image loader and refresh the visible range.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.WebVideoGridAdapter;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.MenuView;
import com.jalronor.android.view.SelectionListener;
import com.jalronor.android.view.WebVideoView;
import com.jalronor.android.view.widget.MRRefreshGridView;
import com.jalronor.android.view.widget.PopupPanel;
import com.jalronor.android.view.widget.PopupPosition;

import java.util.ArrayList;
import java.util.List;

public class LocalRecordVideoListActivity extends MRBaseActivity implements
		MRObserver, SelectionListener {
	/**
	 * -1 means no saved state; onPause stores the image loader's state and onResume consumes it
	 * and resets it to -1.
	 */
	private int savedScrollPosition = -1;
	WebVideoGridAdapter videoAdapter;
	MRRefreshGridView videoGrid;
	private PopupPanel menuDialog;
	int category;

	/**
	 * Only the scheduling is synchronized; the load itself runs later on a pooled thread.
	 */
	final synchronized void loadList(int value, boolean show, boolean has) {
		if (show)
			showLoadingSafely();
		Utility.runInBackgroundOnNewCachedThreadPool(new WebVideoLoader(this,
				value, has));
	}

	void showVideoList(ArrayList list) {
		if (videoAdapter != null) {
			dismissLoadingDelayed();
			Utility.runInUIThread(new VideoListUpdater(this, list));
		}
	}

	void reloadList(int value) {
		// A user-driven reload shows the loading view and passes true for the WebVideoLoader flag.
		loadList(value, true, true);
	}

	/**
	 * Shows the empty-state view and hides the grid, or the reverse.
	 */
	void setEmptyState(boolean visible) {
		findViewById(R.id.empty_status_content2).setVisibility(
				(visible ? View.VISIBLE : View.GONE));
		if (videoGrid != null)
			videoGrid.setVisibility((visible ? View.GONE : View.VISIBLE));
	}

	@Override
	public final void onSelect(int which) {
		// isShowing always returns true after closing the popup, so the menu is dismissed before
		// the selected action runs.
		if (!isShowing())
			return;

		switch (which) {
		case R.string.back_list:

			// Items are taken from the adapter before it is emptied so the background task still
			// receives them; with no adapter it receives null.
			List record = null;
			if (videoAdapter != null) {
				record = videoAdapter.getItems();
				videoAdapter.setItems(null);
			}
			setEmptyState(true);
			Utility.runInBackground(new ClearHistoryRunnable(this, record));
		}
	}

	@Override
	public final boolean isShowing() {
		// Releases the popup menu if one is open; onDestroy also calls it for cleanup.
		if (this.menuDialog != null) {
			this.menuDialog.release();
			this.menuDialog = null;
		}
		return true;
	}

	@Override
	public void notify(String event, Object obj, Object data) {
		if (isDestroyed())
			return;

		// Each list reload is silent and happens only when the matching category is on screen.
		if ("notify_myfavorite_changed".equals(event)) {
			if (category == -98)
				loadList(-98, false, false);
		} else if ("notify_webvideoplayposition_changed".equals(event)) {
			if (category == -99) {
				loadList(-99, false, false);
				Utility.runInUIThread(new ScrollToTopRunnable(this));
			}
		} else if ("notify_singlewebvideo_changed".equals(event)) {
			// No visible rows or no adapter means there is nothing to patch.
			if (videoGrid == null || videoGrid.getChildCount() <= 0
					|| videoAdapter == null)
				return;

			boolean foundInList = false;
			if (data != null && data instanceof WebVideo) {
				List data2 = videoAdapter.getItems();
				if (data2 != null && data2.size() > 0) {
					WebVideo video = (WebVideo) data;
					// Matches by id and copies label and updateTime into the first matching
					// adapter item in place.
					for (Object i : data2) {
						if (i != null && i instanceof WebVideo
								&& ((WebVideo) i).id == video.id) {
							((WebVideo) i).label = video.label;
							((WebVideo) i).updateTime = video.updateTime;
							foundInList = true;
							break;
						}
					}
				}

				// Then finds the first visible row showing the same id and posts a redraw for it;
				// rows off screen pick up the patched item when rebound.
				if (foundInList && videoGrid != null && handler != null) {
					int childCount = this.videoGrid.getChildCount();
					int i = 0;
					while (i < childCount) {
						View child = this.videoGrid.getChildAt(i);
						if ((child != null)
								&& (child instanceof WebVideoView)
								&& (((WebVideoView) child).getVideo() != null)
								&& (((WebVideoView) child).getVideo().id == ((WebVideo) data).id)) {
							this.handler.post(new WebVideoViewUpdater(this,
									(WebVideoView) child, (WebVideo) data));
							break;
						}
						i += 1;
					}
					return;
				}
			}
		}
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.handler != null) {
			this.handler.post(new RecordVideoListSetup(this));
		} 
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.local_recordvideo_list_scene_main);
	}

	@Override
	protected void onDestroy() {
		// The observer is removed first, so no notify call reaches the activity while it is being
		// torn down.
		ObserverManager.getInstance().removeObserver(this);

		dismissLoading();
		super.onDestroy();
		if (videoAdapter != null) {
			videoAdapter.release();
			videoAdapter = null;
		}
		videoGrid = null;
		this.isShowing();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A new popup replaces any open one, so repeated menu presses never stack popups.
		if (keyCode == KeyEvent.KEYCODE_MENU && category == -99) {
			if (menuDialog != null && menuDialog.isShowing()) {
				menuDialog.release();
				menuDialog = null;
			}
			MenuView menuView = (MenuView) LayoutInflater.from(this).inflate(
					R.layout.global_menuview_main, null);
			menuDialog = new PopupPanel(this, menuView,
					PopupPosition.HeightWrapContentBottom);
			menuDialog.applyAnimationStyle();
			// Colour 0 makes the popup container's background fully transparent.
			menuDialog.getContainer().setBackgroundColor(0);
			menuDialog.showAtAnchor();
			menuView.showItems(new int[] { R.string.back_list },
					new int[] { R.drawable.img_setting }, new boolean[] { (videoAdapter == null ? false : videoAdapter.getCount() > 0), }, this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a non-empty grid locks the image loader and saves its state.
		if (videoAdapter != null && videoAdapter.getCount() > 0) {
			ImageLoader.getInstance().lock();
			savedScrollPosition = ImageLoader.getInstance().getViewLoadState(
					videoGrid);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoAdapter != null && videoAdapter.getCount() > 0 && videoGrid != null) {
			// Redraws the visible rows and passes whether the state saved on pause was 0.
			AppStartupHelper.refreshAdapterLayout(videoAdapter,
					videoGrid.getFirstVisiblePosition(),
					videoGrid.getLastVisiblePosition(),
					11, savedScrollPosition == 0);
		}
		savedScrollPosition = -1;
	}
}
