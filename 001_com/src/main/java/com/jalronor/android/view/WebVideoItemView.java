/*
 * A grid cell that shows either a WebVideo or a TopicItem in its title, label and badge views,
 * which onFinishInflate looks up from the layout. setItem binds the views once per object; the
 * icon image is not set here, and callers reach it through getIconView.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MoliGridItemView;

public class WebVideoItemView extends MoliGridItemView {
	private ImageView iconView, badgeView;
	private TextView nameText, labelText;
	private Object item;

	public WebVideoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoItemView(Context context) {
		super(context);
	}

	public final ImageView getIconView() {
		return iconView;
	}

	public final void setItem(Object item) {
		if (item == null)
			return;
		// The check uses reference identity: rebinding the same object does nothing, while an
		// equal but different object is bound again.
		if(this.item == item) {
			return ;
		}
		this.item = item;
		// Objects of other types are stored but leave every view as it was.
		if (this.item instanceof WebVideo) {
			final WebVideo video = (WebVideo) this.item;
			if (nameText != null) {
				// A non-empty keyIndex makes the title a styled string from the video; otherwise
				// it is the plain name.
				if (video.keyIndex != null && video.keyIndex.length > 0)
					nameText.setText(video.getNameSpannableString(getContext()));
				else
					nameText.setText(video.name);
			}
			if (labelText != null) {
				if (Utility.stringIsEmpty(video.label))
					labelText.setVisibility(View.GONE);
				else {
					labelText.setVisibility(View.VISIBLE);
					labelText.setText(video.label);
				}
			}
			if (badgeView != null) {
				// The new-release badge wins over the definition badge; a definition icon of 0 or
				// below hides the badge.
				if (video.isNew) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setImageResource(R.drawable.corner_video_xinban);
				} else {
					int icon = AppStartupHelper.getDefinitionIcon(video.videoDefinition);
					if (icon > 0) {
						badgeView.setVisibility(View.VISIBLE);
						badgeView.setImageResource(icon);
					} else {
						badgeView.setVisibility(View.GONE);
					}
				}
			}
		} else if (this.item instanceof TopicItem) {
			if (nameText != null)
				nameText.setText(((TopicItem) this.item).name);
			if (labelText != null) {
				if (Utility.stringIsEmpty(((TopicItem) this.item).desc))
					labelText.setVisibility(View.GONE);
				else {
					labelText.setVisibility(View.VISIBLE);
					labelText.setText(((TopicItem) this.item).desc);
				}
			}
			// Topic items never show a badge.
			if (badgeView != null)
				badgeView.setVisibility(View.GONE);
		}
	}

	public final Object getItem() {
		return item;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}
		iconView = (ImageView) findViewById(R.id.item_icon);
		badgeView = (ImageView) findViewById(R.id.item_badge);
		nameText = (TextView) findViewById(R.id.item_title);
		labelText = (TextView) findViewById(R.id.item_desc);
	}
}
