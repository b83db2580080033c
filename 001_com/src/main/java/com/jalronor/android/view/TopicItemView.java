/*
 * Shows one topic entry as a name, a poster and a badge, and routes a click by the entry's type.
 * bind stores the TopicItem as the view's tag, and onClick reads it back. A click then either
 * starts playback through ObserverManager or hands a TransferData to TransferRouter. Selection
 * scales the view to 112% in 30 ms and back again.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideoEpisode;

public class TopicItemView extends RelativeLayout implements View.OnClickListener
{

	private TextView nameView;
	private ImageView iconView;
	private ImageView badgeView;
	
	public TopicItemView(Context context)
	{
		super(context);
	}

	public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public TopicItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Null before inflation and after detach.
	 */
	public final ImageView getIconView()
	{
		return this.iconView;
	}

	/**
	 * Null items change nothing. An empty name hides the name view. The badge shows the new-item
	 * drawable first, otherwise the definition icon when its id is positive, and otherwise it is
	 * hidden.
	 */
	public final void bind(TopicItem item)
	{
		if (item != null)
		{
			this.setTag(item);
			if (this.nameView != null)
			{
				if (Utility.stringIsEmpty(item.name))
					this.nameView.setVisibility(View.GONE);
				else
				{
					this.nameView.setVisibility(View.VISIBLE);
					this.nameView.setText(item.name);
				}
			}
			if (this.badgeView != null)
			{
				if (item.isNew)
				{
					this.badgeView.setVisibility(View.VISIBLE);
					this.badgeView.setImageResource(R.drawable.corner_video_xinban);
				}
				else
				{
					int defId = AppStartupHelper.getDefinitionIcon(item.videoDefinition);
					if (defId > 0)
					{
						this.badgeView.setVisibility(View.VISIBLE);
						this.badgeView.setImageResource(defId);
					}
					else
						this.badgeView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
	}
	
	/**
	 * This view is its own listener, so v carries the tag from bind; a missing tag or null data
	 * does nothing. Each branch needs both the type ordinal and the runtime class of data to
	 * match, and a mismatch does nothing. Play items and live channels start playback; web video
	 * episodes, web videos, stars and topics go to TransferRouter with the matching TileDataType
	 * ordinal.
	 */
	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		if (null != tag && tag instanceof TopicItem)
		{
			TopicItem item = (TopicItem) tag;
			if (item.data != null)
			{
				if (item.topicItemType == TopicItem.TopicItemType.TOPICPLAYITEM.ordinal() && item.data instanceof ParsePlayItem)
				{
					ParsePlayItem playItem = (ParsePlayItem) item.data;
					ObserverManager.getInstance().notify("notify_playactivity_begin", null, playItem);
				}
				else if (item.topicItemType == TopicItem.TopicItemType.TOPICWEBVIDEOITEM.ordinal() && item.data instanceof WebVideoEpisode)
				{
					WebVideoEpisode matchEp = (WebVideoEpisode) item.data;
					TransferRouter.handleTransfer(getContext(),
							new TransferData(TileDataType.Episode.ordinal(), matchEp));
				}
				else if (item.topicItemType == TopicItem.TopicItemType.TOPICWEBVIDEO.ordinal() && item.data instanceof Integer)
				{
					TransferRouter.handleTransfer(getContext(),
							new TransferData(TileDataType.WebVideoInfo.ordinal(), item.data));
				}
				else if (item.topicItemType == TopicItem.TopicItemType.TOPICSTAR.ordinal() && item.data instanceof Integer)
				{
					TransferRouter.handleTransfer(getContext(),
							new TransferData(TileDataType.Star.ordinal(), item.data));
				}
				else if (item.topicItemType == TopicItem.TopicItemType.TOPICLIVECHANNEL.ordinal() && item.data instanceof String)
				{
					// data is the channel id; an unknown id does nothing, otherwise the id is sent
					// as the sender and the channel's play list as the payload.
					LiveChannel lc = LiveChannelManager.getInstance().getLiveChannel(String.valueOf(item.data));
					if (null != lc)
						ObserverManager.getInstance().notify("notify_playactivity_begin", 
								item.data, LiveChannelManager.getInstance().getPlayList(lc));
				}
				else if (item.topicItemType == TopicItem.TopicItemType.TOPIC.ordinal() && item.data instanceof Integer)
				{
					TransferRouter.handleTransfer(getContext(),
							new TransferData(TileDataType.Topic.ordinal(), item.data));
				}
			}
		}
	}
	
	/**
	 * After this the children are gone and their references are null, so later bind calls skip
	 * every view through the null checks.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		this.clearAnimation();
		this.nameView = null;
		this.iconView = null;
		this.badgeView = null;
		this.removeAllViews();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (this.isInEditMode())
			return;
		this.nameView = (TextView) this.findViewById(R.id.topic_name);
		this.iconView = (ImageView) this.findViewById(R.id.topic_poster_image);
		this.badgeView = (ImageView) this.findViewById(R.id.topic_badge);
		this.setOnClickListener(this);
	}
	
	/**
	 * Clears any running view Animation first, then animates the scale to 1.12 when selected or
	 * back to 1.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		this.clearAnimation();
		ViewPropertyAnimator animator = this.animate();
		animator.setDuration(30);
		if (selected)
		{
			animator.scaleX(1.12f);
			animator.scaleY(1.12f);
		}
		else
		{
			animator.scaleX(1f);
			animator.scaleY(1f);
		}
		animator.start();
	}
}
