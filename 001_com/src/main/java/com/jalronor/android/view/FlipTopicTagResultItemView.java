/*
 * Row view for a tag search result. onFinishInflate looks up the thumbnail, title, author,
 * description and mask views. bind fills them from a WebVideoPlayList and loads the thumbnail
 * through ImageLoader with a CacheManager image cache path. The mask is toggled separately by
 * setMaskVisible.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheType;
import com.jalronor.android.CacheManager;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoPlayList;

public class FlipTopicTagResultItemView extends RelativeLayout {
	
	private ImageView thumbView = null;
	private TextView titleView = null;
	private TextView authorView = null;
	private TextView descView = null;
	private View maskView = null;

	public FlipTopicTagResultItemView(Context context) {
		super(context);
	}
	
	public FlipTopicTagResultItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FlipTopicTagResultItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor the lookups are skipped and the fields stay null.
		if(isInEditMode())
			return;
		thumbView = (ImageView)findViewById(R.id.flip_topic_result_item_thumb);
		titleView = (TextView)findViewById(R.id.flip_topic_result_item_title);
		authorView = (TextView)findViewById(R.id.flip_topic_result_item_author);
		descView = (TextView)findViewById(R.id.flip_topic_result_item_desc);
		// The mask uses the same id as the topic item row's mask.
		maskView = findViewById(R.id.flip_topic_item_mask);
	}
	
	public final void bind(WebVideoPlayList playList, int position) {
		// A null playlist leaves every child as the previous bind left it.
		if(playList != null) {
			titleView.setText(playList.getTitle());
			authorView.setText(playList.getAuthor());
			descView.setText(playList.getDesc());
			
			if (!Utility.stringIsEmpty(playList.getThumbnail())) {
				// The tag is the thumbnail URL plus the position, so a reused row gets a new tag
				// for each item. With no thumbnail, only the position is stored and the image is
				// not changed.
				thumbView.setTag(playList.getThumbnail() + position);
				ImageLoader.getInstance()
					.displayImage(this, thumbView, playList.getThumbnail(),
							CacheManager.getCacheFilePath(
									playList.getThumbnail(),
									CacheType.Image),
									position,
									android.R.color.transparent,
									false);
			} else {
				thumbView.setTag(String.valueOf(position));
			}
		}
	}
	
	public final void setMaskVisible(boolean visible) {
		if(maskView != null)
			maskView.setVisibility(visible ? VISIBLE : GONE);
	}
}
