/*
 * Shows a topic's title, poster and new badge. bind tags the view with the Topic, and a click
 * opens TopicContentListActivity for that topic. Selection scales the view to 108% over 50 ms.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.TopicContentListActivity;
import com.jalronor.android.model.Topic;

public class TopicView extends RelativeLayout implements View.OnClickListener
{

	private TextView titleView;
	private ImageView posterView;
	private ImageView newBadgeView;
	
	public TopicView(Context context)
	{
		super(context);
	}

	public TopicView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public TopicView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final ImageView getPosterView()
	{
		return this.posterView;
	}

	/**
	 * Null topics are ignored; the title passes through checkNullString, and the badge shows only
	 * for new topics.
	 */
	public final void bind(Topic topic)
	{
		if (topic != null)
		{
			this.setTag(topic);
			if (this.titleView != null)
				this.titleView.setText(Utility.checkNullString(topic.title));
			if (this.newBadgeView != null)
				this.newBadgeView.setVisibility(topic.isNew ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
	}
	
	/**
	 * Acts only once bind has tagged a Topic. The id, background and poster image are passed as
	 * the extras topicId, topicBg and topicPosterImg.
	 */
	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		if (null != tag && tag instanceof Topic)
		{
			Topic topic = (Topic) tag;
			Intent intent = new Intent(getContext(), TopicContentListActivity.class);
			intent.putExtra("topicId", topic.id);
			intent.putExtra("topicBg", topic.topicBg);
			intent.putExtra("topicPosterImg", topic.topicPosterImg);
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Removes all children and clears the references, so the view stays empty if it is attached
	 * again.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		this.clearAnimation();
		this.posterView = null;
		this.titleView = null;
		this.newBadgeView = null;
		this.removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (this.isInEditMode())
			return;
		this.titleView = (TextView) this.findViewById(R.id.topic_view_title);
		this.posterView = (ImageView) this.findViewById(R.id.topic_view_poster);
		this.newBadgeView = (ImageView) this.findViewById(R.id.topic_new_badge);
		this.setOnClickListener(this);
	}
	
	/**
	 * Clears any view Animation first, then scales to 1.08 or back to 1 over 50 ms.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		this.clearAnimation();
		ViewPropertyAnimator animator = this.animate();
		animator.setDuration(50);
		if (selected)
		{
			animator.scaleX(1.08f);
			animator.scaleY(1.08f);
		}
		else
		{
			animator.scaleX(1f);
			animator.scaleY(1f);
		}
		animator.start();
	}
}
