/*
 * A grid tile for a related item, which holds a poster and a name. setItem stores the item and
 * sets the name text from a WebVideo or a TopicItem. The poster view is exposed through getPoster.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MoliGridItemView;

public class WebVideoInfoRelatedItemView extends MoliGridItemView {
	private ImageView posterView;
	private TextView nameView;
	private Object item;
	
	public WebVideoInfoRelatedItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebVideoInfoRelatedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoInfoRelatedItemView(Context context) {
		super(context);
	}
	
	public final ImageView getPoster() {
		return (ImageView)this.posterView;
	}
	
	public final void setItem(Object _item) {
		// A null item or the same object again is ignored, so rebinding does not reset the text.
		if(_item == null || this.item == _item) return;
		
		// The item is stored even before inflation, but in that case no text is set.
		this.item = _item;
		if(this.nameView != null) {
			if(this.item instanceof WebVideo) {
				WebVideo video = (WebVideo)this.item;
				// A video with a non-empty keyIndex gets a styled name from
				// getNameSpannableString; otherwise its plain name is shown.
				if(video.keyIndex != null && video.keyIndex.length > 0) {
					this.nameView.setText(video.getNameSpannableString(this.getContext()));
				}
				else {
					this.nameView.setText(video.name);
				}
			}
			else {
				// Items of any other type are stored but the name text is left as it was.
				if(this.item instanceof TopicItem) {
					this.nameView.setText(((TopicItem)this.item).name);
				}
			}
		}
	}
	
	public final Object getItem() {
		return this.item;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if(!this.isInEditMode()) {
			this.posterView = (ImageView)this.findViewById(R.id.video_info_related_video_poster_view);
			this.nameView = (TextView)this.findViewById(R.id.video_info_related_video_name_view);
		}
	}
}
