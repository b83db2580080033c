/*
 * List row showing an episode's title and description for a PlayItem, with methods to switch text
 * colors between focused and normal and to fade the text. bindItem keeps a reference to the item,
 * which onDetachedFromWindow drops. Child lookups are skipped in edit mode, and each method checks
 * its views for null.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.view.widget.MRTextView;

public class FlipTopicEpisodeItemView extends RelativeLayout {
	private PlayItem playItem;
	private MRTextView titleView;
	private MRTextView descView;
	private View dividerView;

	public FlipTopicEpisodeItemView(Context context) {
		super(context);
	}

	public FlipTopicEpisodeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipTopicEpisodeItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode())
			return;
		this.titleView = (MRTextView) this.findViewById(R.integer.TitleTextView);
		this.descView = (MRTextView) this.findViewById(R.integer.DetailTextView);
		this.dividerView = this.findViewById(R.id.view_episode_divider);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.playItem = null;
	}

	public final void setContentAlpha(float alpha) {
		// setAlpha exists from API 11; older versions use a zero-length AlphaAnimation whose
		// fillAfter holds the alpha after it ends. For example, alpha 0.5 gives
		// AlphaAnimation(0.5, 0.5), so the text stays at half opacity.
		if (Build.VERSION.SDK_INT >= 11) {
			if (this.titleView != null) {
				this.titleView.setAlpha(alpha);
			}
			if (this.descView != null) {
				this.descView.setAlpha(alpha);
			}
		}
		else {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			if (this.titleView != null) {
				this.titleView.startAnimation(animation);
			}
			if (this.descView != null) {
				this.descView.startAnimation(animation);
			}
		}
	}

	public final void applyFocusedColors() {
		if (this.titleView != null) {
			this.titleView.setTextColor(this.getResources().getColor(R.color.item_title_focused));
		}
		if (this.descView != null) {
			this.descView.setTextColor(this.getResources().getColor(R.color.item_desc_focused));
		}
	}

	public final void applyNormalColors() {
		if (this.titleView != null) {
			this.titleView.setTextColor(this.getResources().getColor(R.color.item_text_normal));
		}
		if (this.descView != null) {
			this.descView.setTextColor(this.getResources().getColor(R.color.item_desc_normal));
		}
	}
	
	public final void bindItem(PlayItem playItem) {
		this.playItem = playItem;
		// A null item is stored but leaves the text views unchanged.
		if (this.playItem != null) {
			// Only WebVideoPlayItem supplies a description. Any other PlayItem sets the title from
			// getTitle and leaves the description view as it was, so a reused row can still show
			// the previous item's text.
			if (this.playItem instanceof WebVideoPlayItem) {
				WebVideoPlayItem item = (WebVideoPlayItem) this.playItem;
				if (this.titleView != null) {
					this.titleView.setText(item.episodeTitle);
				}
				if (this.descView != null) {
					// An empty description hides the line (GONE) so it takes no space.
					if (!Utility.stringIsEmpty(item.episodeDesc)) {
						this.descView.setText(item.episodeDesc);
						this.descView.setVisibility(View.VISIBLE);
					}
					else {
						this.descView.setVisibility(View.GONE);
					}
				}
			}
			else if (this.titleView != null) {
				this.titleView.setText(this.playItem.getTitle());
			}
		}
	}
}
