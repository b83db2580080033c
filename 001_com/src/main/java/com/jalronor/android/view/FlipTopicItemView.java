/*
 * Row view for a topic playlist. bind fills the title, the optional description and the icon,
 * shows the badge for multi-play lists and places the icon according to whether a description
 * exists. onFinishInflate must run first, because it looks up the child views every other method
 * uses and wires the badge click. setItemAlpha, highlight and resetTextColor are styling hooks
 * driven by the owning list, and getAlpha reads back the title's alpha.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheType;
import com.jalronor.android.CacheManager;
import com.jalronor.android.R;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.widget.MRTextView;

public class FlipTopicItemView extends RelativeLayout {

	public FlipTopicItemView(Context context) {
		super(context);
	}

	public FlipTopicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipTopicItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private MRTextView titleView;
	private MRTextView descView;

	private PlayList playList;
	private ImageView badgeView;
	private ImageView iconView;
	private View maskView;
	/**
	 * Position from the last bind, package-visible.
	 */
	int position;

	/**
	 * On API 14 and up the children's alpha is set directly. Older versions hold the value with a
	 * zero-length AlphaAnimation kept by fillAfter. The row layout itself is not faded.
	 */
	public final void setItemAlpha(float alpha) {
		if (Build.VERSION.SDK_INT >= 14) {
			if (titleView != null)
				titleView.setAlpha(alpha);
			if (descView != null)
				descView.setAlpha(alpha);
			if (iconView != null)
				iconView.setAlpha(alpha);
			return;
		}

		AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
		aa.setDuration(0);
		aa.setFillAfter(true);
		if (titleView != null)
			titleView.startAnimation(aa);
		if (descView != null)
			descView.startAnimation(aa);
		if (iconView != null)
			iconView.startAnimation(aa);
	}

	public final void bind(PlayList playList, int position) {
		this.playList = playList;
		this.position = position;
		if (this.playList != null) {
			// A play count of 1 hides the badge and more than 1 shows it; 0 or less leaves the
			// badge as the previous bind left it.
			if (this.playList.getPlayCount() == 1) {
				badgeView.setVisibility(View.INVISIBLE);
			} else if (this.playList.getPlayCount() > 1) {
				badgeView.setVisibility(View.VISIBLE);
			}
			if (titleView != null)
				titleView.setText(this.playList.getTitle());

			if (!Utility.stringIsEmpty(playList.getIcon())) {
				iconView.setVisibility(VISIBLE);
				// The tag joins the icon URL and the position, so one reused view gets a different
				// tag for each item it shows; without an icon the tag is the position alone.
				iconView.setTag(playList.getIcon() + position);
				ImageLoader.getInstance()
						.displayImage(this,
								iconView,
								playList.getIcon(),
								CacheManager.getCacheFilePath(
										playList.getIcon(),
										CacheType.Image),
								position,
								android.R.color.transparent,
								false);
			} else {
				iconView.setVisibility(INVISIBLE);
				iconView.setTag(String.valueOf(position));
			}

			if (descView != null) {
				if (!Utility.stringIsEmpty(this.playList.getDesc())) {
					descView.setText(this.playList.getDesc());
					descView.setVisibility(VISIBLE);
					// With a description, the icon gets a top margin and loses CENTER_VERTICAL
					// (rule value 0), so it sits near the top.
					if (!Utility.stringIsEmpty(playList.getIcon())) {
						RelativeLayout.LayoutParams iconLayoutParams = (LayoutParams) iconView
								.getLayoutParams();
						iconLayoutParams.topMargin = getResources()
								.getDimensionPixelSize(
										R.dimen.flip_topic_item_icon_top_margin);
						iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
								0);
						iconView.setLayoutParams(iconLayoutParams);
					}
				} else {
					descView.setVisibility(GONE);
					// Without a description, the icon is centered vertically again.
					if (!Utility.stringIsEmpty(playList.getIcon())) {
						RelativeLayout.LayoutParams iconLayoutParams = (LayoutParams) iconView
								.getLayoutParams();
						iconLayoutParams.addRule(
								RelativeLayout.CENTER_VERTICAL);
						iconView.setLayoutParams(iconLayoutParams);
					}
				}
			}
		}
	}

	public final void setMaskVisible(boolean visible) {
		if (maskView != null)
			maskView.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Switches to the normal font colors; resetTextColor switches back to the flip topic item
	 * colors.
	 */
	public final void highlight() {
		if (titleView != null)
			titleView.setTextColor(getResources().getColor(
					R.color.normal_font_color));
		if (descView != null)
			descView.setTextColor(getResources().getColor(
					R.color.normal_desc_font_color));
	}

	public final void resetTextColor() {
		if (titleView != null)
			titleView.setTextColor(getResources().getColor(
					R.color.flip_topic_item_text_color));
		if (descView != null)
			descView.setTextColor(getResources().getColor(
					R.color.flip_topic_item_desc_text_color));
	}

	@Override
	public void clearAnimation() {
		// Clears only the three children's animations, which is where setItemAlpha's pre-14
		// animations live. super is not called, so an animation on the row itself keeps running.
		titleView.clearAnimation();
		descView.clearAnimation();
		iconView.clearAnimation();
	}

	@Override
	public float getAlpha() {
		// Returns the title's alpha, not the row's, so it reflects setItemAlpha on API 14 and up.
		return titleView.getAlpha();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the playlist reference once the row leaves the window.
		this.playList = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor the children are not looked up, so the fields stay null.
		if(isInEditMode())
			return;
		titleView = (MRTextView) findViewById(R.id.flip_topic_item_title);
		descView = (MRTextView) findViewById(R.id.flip_topic_item_desc);
		maskView = findViewById(R.id.flip_topic_item_mask);
		badgeView = (ImageView) findViewById(R.id.flip_topic_item_badge);
		iconView = (ImageView) findViewById(R.id.flip_topic_item_icon);
		badgeView.setOnClickListener(new FlipTopicItemClickListener(this));
	}
}
