/*
 * Drives an episode browser for one WebVideoInfo: a list of collections next to a grid of
 * episodes. setVideoInfo creates the grid adapter, picks the current collection, and then either
 * shows cached items through runOnUi or fetches them through loadEpisodes. A click on a collection
 * goes through onCollectionSelected, which switches currentCollection the same way. A click on a
 * grid item leads to playEpisode, which records the choice on videoInfo and routes an Episode
 * transfer. The order button flips the sort order on every collection. While attached, the view
 * observes play-position changes and passes them to the grid on the UI thread.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.WebVideoInfoActivity;
import com.jalronor.android.adapter.EpisodeTitleAdapter;
import com.jalronor.android.adapter.WebVideoListAdapter;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.view.widget.BounceListView;
import com.jalronor.android.view.widget.MRArrowGridView;
import com.jalronor.android.view.widget.MRArrowListView;

import java.util.ArrayList;

public class WebVideoEpisodeView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, MRObserver {
	BounceListView collectionList;
	GridView episodeGrid;
	WebVideoInfo videoInfo;

	Button orderButton;
	WebVideoListAdapter episodeAdapter;
	WebVideoCollection currentCollection;
	WebVideoItem currentItem;
	
	public WebVideoEpisodeView(Context context) {
		super(context);
	}

	public WebVideoEpisodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void onCollectionSelected(int position, EpisodeTitleAdapter adapter,
			WebVideoCollection data, View itemView) {
		// True only for a non-null collection whose id differs from the current one, so clicking
		// the collection already shown does nothing.
		boolean notSelected = (data != null) && (currentCollection == null || data == null || currentCollection.getCollectionId() != data.getCollectionId());
		if (notSelected) {
			if (adapter != null) {
				adapter.setSelectedIndex(position);
				if (collectionList != null) {
					collectionList.setSelectedPosition(position);
					int itemCount = collectionList.getChildCount();
					// On non-TV devices with more than four visible rows, a clipped first or last
					// row is scrolled fully into view.
					if (!Utility.isTV() && itemView != null && itemCount > 4) {
						if (position == collectionList.getFirstVisiblePosition() && itemView.getY() < 0) {
							// The first visible row is cut off at the top, so it is placed one row
							// height below the list top.
							collectionList.setSelectionFromTop(position, itemView.getHeight());
						} else if (position == collectionList.getLastVisiblePosition() && (itemView.getY() + itemView.getHeight()) > collectionList.getHeight()) {
							// The last visible row overflows the bottom, so it is placed
							// (itemCount - 2) row heights down; with 6 rows of 50px that puts it
							// at 200px.
							collectionList.setSelectionFromTop(position, itemView.getHeight() * (itemCount - 2));
						}
					}
				}
			}
			
			if (episodeAdapter != null) {
				// Stops the grid's shared player before the episodes change.
				WebVideoListAdapter.releasePlayer();
			}
			
			currentCollection = data;
			// A collection with no items is fetched; otherwise its cached item collection is drawn
			// right away.
			if(currentCollection.getItems() == null || currentCollection.getItems().size() == 0) {
				loadEpisodes();
			}
			else {
				runOnUi(currentCollection.getCollection());
			}
		}
	}

	void playEpisode(int position) {
		// The position indexes episodeAdapter, which exists only after setVideoInfo ran with the
		// grid inflated.
		WebVideoItem item = (WebVideoItem) episodeAdapter.getItem(position);
		if (item != null && videoInfo != null) {
			WebVideoEpisode episode = new WebVideoEpisode(item, null, null);
			episode.videoId = videoInfo.id;
			episode.videoTitle = videoInfo.title;
			if (currentCollection != null) {
				episode.collectionId = currentCollection.getCollectionId();
				String title = currentCollection.getTitle();
				if (!Utility.stringIsEmpty(title)) {
					// An empty collection title is left unset rather than copied.
					episode.collectionTitle = title;
				}
			}
			currentItem = item;
			if (currentCollection != null) {
				// The chosen collection and item are stored on videoInfo before the transfer, so
				// the next screen can read them.
				videoInfo.setCurrentNavById(currentCollection.getCollectionId());
			}
			videoInfo.setCurrentItem(currentItem);
			// The Episode tile type's ordinal is the transfer type code.
			TransferRouter.handleTransfer(getContext(),
					new TransferData(TileDataType.Episode.ordinal(), episode));
		}
	}

	void runOnUi(Object collection) {
		// Grid updates are always posted through Utility.runInUIThread wrapped in an
		// EpisodeCollectionUpdate.
		Utility.runInUIThread(new EpisodeCollectionUpdate(this, collection));
	}
	
	private void loadEpisodes() {
		if(this.videoInfo != null) {
			Context context = getContext();
			AppStartupHelper.refreshActivity(context);
			
			// Network-only unless the context is a WebVideoInfoActivity that reports its data
			// loaded, so details that were never refreshed are fetched fresh.
			boolean networkOnly = !(context instanceof WebVideoInfoActivity) || !((WebVideoInfoActivity)context).isDataLoaded();
			//如果之前没有更新过视频详情信息，则强制网络访问更新数据
			
			WebVideoContext.shareInstance.getEpisodeList(this.videoInfo, currentCollection, new EpisodeLoadListener(this, context), networkOnly);
		}
	}
	
	public final void updateOrderButton() {
		if(orderButton == null) return;
		
		Object tag = orderButton.getTag();
		if(tag != null && tag instanceof WebVideoItemCollection) {
			WebVideoItemCollection collection = (WebVideoItemCollection)tag;
			int order = collection.getOrder();
			// Order 1 shows the descending text and icon; any other value shows ascending.
			orderButton.setText(order == 1? R.string.web_video_order_desc : R.string.web_video_order_asc);
			orderButton.setCompoundDrawablesWithIntrinsicBounds( order == 1? R.drawable.icon_order_desc : R.drawable.icon_order_asc, 0, 0, 0);
		}
		else {
			// With no item collection in the tag, the label defaults to descending and the icon is
			// left as it was.
			orderButton.setText(R.string.web_video_order_desc);
		}
	}
	
	public final void setVideoInfo(WebVideoInfo videoInfo) {
		if(videoInfo != null) {
			this.videoInfo = videoInfo;
			if(episodeGrid != null) {
				episodeAdapter = new WebVideoListAdapter();
				episodeAdapter.setSiteId(this.videoInfo.id);
				episodeGrid.setAdapter(episodeAdapter);
			}
			
			currentCollection = this.videoInfo.getWebVideoCollection();
			if(this.videoInfo.hasNav()) {
				if (collectionList != null) {
					// Index of the current collection in the nav list, or 0 when none is set; it
					// selects the row in both the adapter and the list.
					int nIndex = currentCollection == null? 0: this.videoInfo.getWebVideoCollections().indexOf(currentCollection);
					EpisodeTitleAdapter adapter = new EpisodeTitleAdapter(nIndex);
					collectionList.setAdapter(adapter);
					// The adapter gets a copy of the collections list rather than the list held by
					// videoInfo.
					adapter.setItems(new ArrayList<WebVideoCollection>(this.videoInfo.getWebVideoCollections()));
					collectionList.requestFocus();
					collectionList.setSelectedPosition(nIndex);
					if(currentCollection != null) {
						if(currentCollection.getItems() != null && currentCollection.getItems().size() > 0) {
							runOnUi(currentCollection.getCollection());
						}
						else {
							loadEpisodes();
						}
					}
				}
			}
			else {
				// Without nav, the list's parent and the title bar are hidden and the grid takes
				// focus.
				if(collectionList != null) {
					((View)collectionList.getParent()).setVisibility(View.GONE);
				}
				View titleBar = findViewById(R.id.web_video_info_collection_title_bar);
				if(titleBar != null) {
					titleBar.setVisibility(View.GONE);
				}
				if(episodeGrid != null) {
					episodeGrid.requestFocus();
				}
				WebVideoItemCollection itemCollection = this.videoInfo.getCurrentWebVideoItemCollection();
				if(itemCollection != null && itemCollection.getItems() != null && itemCollection.getItems().size() > 0) {
					runOnUi(itemCollection);
				}
				else {
					loadEpisodes();
				}
			}
		}
	}
	
	@Override
	public void notify(String eventId, Object arg1, Object arg2) {
		// Only play-position events are handled, and only while a grid adapter exists; arg2 is
		// handed to the updater.
		if("notify_webvideoplayposition_changed".equals(eventId) && this.episodeAdapter != null) {
			Utility.runInUIThread(new EpisodeListUpdater(this, arg2));
		}
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this);
		
		// Posted so that focus is set after the attach pass finishes.
		post(new EpisodeFocusRunnable(this));
	}
	
	@Override
	public void onClick(View v) {
		if(orderButton != null && orderButton.getTag() != null
				&& orderButton.getTag() instanceof WebVideoItemCollection) {
			WebVideoItemCollection collection = (WebVideoItemCollection)orderButton.getTag();
			// Toggles between 0 and 1; any value other than 0 becomes 0.
			int order = collection.getOrder() == 0 ? 1 : 0; 
			collection.setOrder(order);
			if(this.videoInfo != null) {
				ArrayList<WebVideoCollection> collections = this.videoInfo.getWebVideoCollections();
				if(collections != null && collections.size() > 0) {
					// Copies the new order onto every other collection's item collection, so all
					// collections sort the same way.
					for(WebVideoCollection col: collections) {
						if(col != null && col.getCollection() != null
								&& col.getCollection() != collection) {
							col.getCollection().setOrder(order);
						}
					}
				}
			}

			// Only the tagged collection is redrawn now.
			runOnUi(collection);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregistered before teardown so no play-position event reaches a view whose fields are
		// being cleared.
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
		
		if(episodeAdapter != null) {
			episodeAdapter.release();
			episodeAdapter = null;
		}
		
		Context context = getContext();
		// Leaving this view puts the host activity back into its loading display.
		if (context instanceof WebVideoInfoActivity) {
			((WebVideoInfoActivity)context).showLoading();
		}
		
		this.collectionList = null;
		this.episodeGrid = null;
		this.videoInfo = null;
		this.currentCollection = null;
		this.currentItem = null;
		this.orderButton = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!this.isInEditMode()) {
			// Both the list and the grid sit inside arrow wrapper views, and their inner views are
			// pulled out here.
			collectionList = (BounceListView) ((MRArrowListView)findViewById(R.id.video_info_episodetitle_list)).getListView();
			// This view's onItemClick handles collection rows; grid clicks go to
			// EpisodeItemClickListener.
			collectionList.setOnItemClickListener(this);
			collectionList.initStyle();
			collectionList.setItemSize((int) (getResources().getDimension(
					R.dimen.web_video_episode_title_height)));
			collectionList.setOnKeyListener(new EpisodeKeyListener(this));
	
			episodeGrid = ((MRArrowGridView)findViewById(R.id.video_info_video_grid)).getGridView();
			episodeGrid.setOnKeyListener(new EpisodeSelectKeyListener(this));
			episodeGrid.setOnItemClickListener(new EpisodeItemClickListener(this));
			
			orderButton = (Button)findViewById(R.id.video_info_order_button);
			orderButton.setOnClickListener(this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		onCollectionSelected(position, (EpisodeTitleAdapter) parent.getAdapter(),
			(WebVideoCollection) parent.getItemAtPosition(position), view);
	}
}
