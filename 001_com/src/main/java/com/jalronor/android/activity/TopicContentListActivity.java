/*
 * Shows a topic's items in a horizontal list and reacts to the selection as it moves. Asynchronous
 * results arrive in RequestComplete under request code 1001 (a Topic) or 1002 (a plain list). The
 * items go to a TopicListUpdater on the UI thread. Errors and null results lead to
 * TopicEmptyStateTask instead. dispatchKeyEvent records the D-pad direction before onItemSelected
 * runs, and onItemSelected uses it to decide how to change the content layout's padding near
 * either end of the list. onPause and onResume save and restore image-loader state, and onDestroy
 * releases the adapter and drops view references.
 */
package com.jalronor.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.BitmapUtils;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.TopicItemAdapter;
import com.jalronor.android.model.Topic;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MRHorizontalListView;

import java.io.File;
import java.util.ArrayList;

public class TopicContentListActivity extends MRBaseActivity implements AdapterView.OnItemSelectedListener, AsyncRequest
{
	/**
	 * Number of items treated as fitting on screen; the padding changes in onItemSelected only
	 * happen when the adapter holds more than this many items.
	 */
	private final int visibleCount = 5;
	/**
	 * Request codes matched in RequestComplete: 1001 delivers a Topic and 1002 delivers an
	 * ArrayList of items.
	 */
	private final int topicRequestId = 1001;
	private final int itemsRequestId = 1002;
	TopicItemAdapter adapter;
	int scrollOffset = 0;
	/**
	 * A value of -1 means no saved state. onPause stores the image loader's state here, and
	 * onResume passes only whether it equals 0, then resets it to -1.
	 */
	private int savedPosition = -1;
	ImageView leftArrowView, rightArrowView;
	/**
	 * Set by dispatchKeyEvent before the key reaches the list, so onItemSelected sees the
	 * direction of the key that moved the selection.
	 */
	boolean movingRight = false;
	LinearLayout contentLayout;
	int pendingIndex = 0, lastIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.topiccontentlist_layout);
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// Initialization is posted rather than run inline, so it runs after this callback returns;
		// if handler is null it never runs.
		if (handler != null) handler.post(new TopicActivityInitializer(this));
	}
	
	// Slides an arrow view horizontally; views without a tag are left alone
	static void animateArrow(ImageView view, float translationX)
	{
		// The tag works as a flag: loadTopicIcon sets it to 1 only after it has shown a cached
		// bitmap, so a view whose icon has not loaded does not move.
		if (view != null && view.getTag() != null) {
			ViewPropertyAnimator animator = view.animate();
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(500L);
			animator.translationX(translationX);
			animator.start();
		}
	}
	
	// Shows the default icon, then the cached icon file, or starts loading the icon in the background
	static void loadTopicIcon(TopicContentListActivity activity, String iconUrl, ImageView view)
	{
		if (view != null) {
			// The placeholder is shown and the tag cleared first, so a reused view never keeps the
			// previous icon or flag when the URL is empty or the load fails.
			view.setImageResource(R.color.image_placeholder);
			view.setTag(null);
			if (!Utility.stringIsEmpty(iconUrl)) {
				String iconPath = WebVideo.getIconPath(iconUrl);
				if (!Utility.stringIsEmpty(iconPath)) {
					// A cached file is decoded right away on this thread; otherwise
					// TopicImageLoader fetches the icon in the background to iconPath. If decoding
					// returns null, the placeholder stays and the tag stays null.
					if (new File(iconPath).exists()) {
						Bitmap bitmap = BitmapUtils.loadBitmap(iconPath);
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
							((BitmapDrawable) view.getDrawable()).setAntiAlias(true);
							view.setTag(Integer.valueOf(1));
						}
					} else {
						Utility.runInBackgroundAsync(new TopicImageLoader(activity, iconUrl, iconPath, view));
					}
				}
			}
		}
	}
	
	static void showEmptySetView(TopicContentListActivity activity, boolean show)
	{
		activity.findViewById(R.integer.emptyMessage).setVisibility(show ? View.VISIBLE : View.GONE);
	}
    
    @Override
    public void RequestComplete(Object requestCode, Object result)
    {
    	// Results that arrive after the activity is destroyed are dropped.
    	if (isDestroyed()) {
    		return;
    	}
    	if (result != null)
    	{
    		// The request code is unboxed as an Integer. For example, 1002 shows the list
    		// directly, while 1001 shows topic.topicItems and also queues TopicImageUpdater for
    		// the topic.
    		if (itemsRequestId == (Integer) requestCode)
    		{
    			ArrayList list = (ArrayList) result;
    			showTopicItems(list);
    		}
    		else if (topicRequestId == (Integer) requestCode)
    		{
				Topic topic = (Topic) result;
				showTopicItems(topic.topicItems);
				Utility.runInUIThread(new TopicImageUpdater(this, topic));
   			}
    	}
    	else
    	{
    		// A null result is handled as an error with code 0.
    		RequestError(requestCode, 0, null);
    	}
    }
    
    private void showTopicItems(ArrayList list) {
    	// The loading indicator is dismissed before the list update is queued, on both the 1001
    	// and 1002 paths.
    	dismissLoadingDelayed();
    	Utility.runInUIThread(new TopicListUpdater(this, list));
    }
    
    @Override
    public void RequestError(Object requestCode, int errorCode, String errorString)
    {
    	if (isDestroyed())
    		return;
    	dismissLoadingDelayed();
    	AppStartupHelper.handleBackKey(errorCode);
    	Utility.runInUIThread(new TopicEmptyStateTask(this));
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent)
	{
		// Only the flag is changed here; the event still goes to super, so the list moves
		// normally. Other keys leave the flag as it was.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
			movingRight = true;
		else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
			movingRight = false;
		return super.dispatchKeyEvent(keyEvent);
	}
    
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {	
    	// The first selection callback only tags the parent, so the initial selection does no
    	// padding change and starts no scroll animation; later selections do both.
    	if (parent.getTag() == null) {
			parent.setTag("TopicHorizationListView");
		} else {
			// Example with 8 items: selecting 0 with no left padding adds left padding and scrolls
			// to 0; selecting 7 with no right padding adds right padding; moving right onto 5
			// clears the padding and centres the view after 100 ms; moving left onto 8-1-5=2
			// clears the padding.
			if (adapter != null && adapter.getCount() > visibleCount) {
				if (position == 0 && contentLayout != null && contentLayout.getPaddingLeft() == 0) {
					contentLayout.setPadding((int)getResources().getDimension(R.dimen.padding), 0, 0, 0);
					((MRHorizontalListView) parent).scrollToPosition(0);
				} else if (adapter != null && position == adapter.getCount() - 1 && contentLayout != null && contentLayout.getPaddingRight() == 0) {
					contentLayout.setPadding(0, 0, (int)getResources().getDimension(R.dimen.padding), 0);
					((MRHorizontalListView) parent).scrollToChild(view);
				} else if (movingRight && position == visibleCount && contentLayout != null && contentLayout.getPaddingLeft() >= 0) {
					contentLayout.setPadding(0, 0, 0, 0);
					if (handler != null)
						handler.postDelayed(new HorizontalScrollCenterTask(TopicContentListActivity.this, view, parent), 100);
				}
				if (adapter != null && !movingRight) {
					if (position > 0 && (position == adapter.getCount() - 1 - visibleCount) && contentLayout != null && contentLayout.getPaddingRight() >= 0) {
						contentLayout.setPadding(0, 0, 0, 0);
					}
				}
			}
			// Every selection after the first queues TopicScrollAnimator 100 ms later, whether or
			// not the padding changed.
			if (handler != null)
				handler.postDelayed(new TopicScrollAnimator(this), 100);
		}
    }
    
    @Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
    protected void onPause()
    {
        super.onPause();
        // The image loader is locked and its state saved only when the adapter has items.
        if (adapter != null && adapter.getCount() > 0) {
        	ImageLoader.getInstance().lock();
        	savedPosition = ImageLoader.getInstance().getViewLoadState(findViewById(R.id.layout_listView));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adapter != null && adapter.getCount() > 0)
        {
            // The whole range (Integer.MIN_VALUE to MAX_VALUE) is refreshed, with 8 and a flag
            // that is true only when the saved state was 0.
            AppStartupHelper.refreshAdapterLayout(adapter, Integer.MIN_VALUE, Integer.MAX_VALUE, 8, savedPosition == 0);
        }
        // Reset on every resume so a saved state is never reused by a later resume.
        savedPosition  = -1;
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The adapter is released, and views are dropped, so nothing from this activity is kept
		// after destruction.
		if (adapter != null)
		{
			adapter.release();
			adapter = null;
		}
		contentLayout = null;
		if (leftArrowView != null)
			leftArrowView.clearAnimation();
		leftArrowView = null;
		if (rightArrowView != null)
			rightArrowView.clearAnimation();
		rightArrowView = null;
	}
	
}
