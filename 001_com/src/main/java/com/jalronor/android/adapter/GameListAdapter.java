/*
 * Shows CocosPlayGameInfo entries with rating, name, description and an icon loaded through the
 * shared ImageLoader singleton. Icons are cached under a "GameIcon" folder beneath the
 * CocosPlayTiny root, in files named by the MD5 of the icon link. Registered as a scroll listener,
 * the adapter locks the loader during a fling and reopens it, with the full load range, once
 * scrolling stops. The constructor resets that singleton, so building a new adapter affects every
 * other user of the loader.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;
import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.io.File;
import java.util.List;

public final class GameListAdapter extends BaseAdapter implements
		OnScrollListener {

	private List gameList = null;
	private Context context = null;
	/**
	 * Holds the previous scroll state so that the idle transition can tell whether it follows a
	 * fling or a touch scroll.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;	

	public GameListAdapter(Context context, List list) {
		this.context = context;
		this.gameList = list;
		ImageLoader.getInstance().reset();
	}

	@Override
	public int getCount() {
		return gameList == null ? 0 : gameList.size();
	}

	@Override
	public Object getItem(int position) {
		return gameList != null && position >= 0 && position < gameList.size() ? gameList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameViewHolder holder = null;
		View v = null;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.game_favorite_item, null);

			holder = new GameViewHolder(this);
			holder.iconView = (ImageView) v.findViewById(R.id.game_icon_id);
			holder.descriptionView = (TextView) v
					.findViewById(R.id.game_description_id);
			holder.nameView = (TextView) v.findViewById(R.id.game_name_id);
			holder.ratingBar = (RatingBar) v
					.findViewById(R.id.game_rating_bar_id);

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (GameViewHolder) convertView.getTag();
		}

		CocosPlayGameInfo item = (CocosPlayGameInfo) getItem(position);
		if (item != null) {
			holder.ratingBar.setRating(item.mStar);
			// The tag joins the icon link and the row position as one string, so the same link in
			// two rows gives two different tags.
			holder.iconView.setTag(item.mIconLink + position);
			try {
				// The cache folder is created when it is missing. An exception from path building,
				// folder creation or the loader call is printed and skipped, and the name and
				// description are still filled in.
				String iconDir = Utility.combinePath(
						CocosPlayTiny.getRootPath(), "GameIcon");
				File dir = new File(iconDir);
				if (!dir.exists())
					dir.mkdirs();
				ImageLoader.getInstance().displayImage(
						parent,
						holder.iconView,
						item.mIconLink,
						Utility.combinePath(iconDir, MD5Util
								.getMD5String(item.mIconLink) + ".png"),
						position, R.drawable.thumbnail_loading, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.nameView.setText(item.mGameName);
			holder.descriptionView.setText(item.mDescription);
		}

		return v;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Leaving a fling restores the full load range and unlocks the loader; leaving a touch
			// scroll only restores the range, since touch scrolling never locks it.
			if (this.scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				ImageLoader.getInstance().setLoadRange(0, Integer.MAX_VALUE);
				ImageLoader.getInstance().unlock();
			} else if (this.scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				ImageLoader.getInstance().setLoadRange(0, Integer.MAX_VALUE);
			}
			this.scrollState = scrollState;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			this.scrollState = scrollState;
			ImageLoader.getInstance().unlock();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			// Loading is locked for the whole fling and released by the next idle or touch-scroll
			// state.
			ImageLoader.getInstance().lock();
			this.scrollState = scrollState;
			break;
		default:
			break;
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}
}
