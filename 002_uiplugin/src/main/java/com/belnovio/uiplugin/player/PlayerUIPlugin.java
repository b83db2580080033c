package com.belnovio.uiplugin.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.plugin.BaseUIPlugin;
import com.belnovio.android.plugin.IPlayerUIPlugin;
import com.belnovio.android.util.Utility;

import java.util.Map;

/**
 * The player's UI plug-in: when a play item is ready it asks AdManager for the end-of-playback
 * ad of that video, and when playback ends it shows the ad image over the player until a key is
 * pressed, then sends the ad log and closes the player.
 */
public class PlayerUIPlugin extends BaseUIPlugin implements IPlayerUIPlugin {
	private static final String LOG_TAG = "PlayerUIPlugin";

	private Activity mActivity = null;
	private ImageView mAdView = null;

	@Override
	public void init() {
		AdManager.clearAd();
	}

	@Override
	public void destory() {
		removeAdView();
		AdManager.clearAd();
		mActivity = null;
	}

	/** In use while a player activity is open. */
	@Override
	public boolean isWorking() {
		return mActivity != null;
	}

	/** This plug-in adds no menu to the player, so it has no answer to any request code. */
	@Override
	public Object getData(int code, Object param) {
		return null;
	}

	@Override
	public void onActivityCreate(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onActivityDestory() {
		if (mAdView != null) {
			removeAdView();
			AdManager.endAd();
		}
		mActivity = null;
	}

	/** The ad of the video (its "id") is fetched as soon as the item is ready to play. */
	@Override
	public void onPlayerStatusChanged(PlayerStatus status, Map playItem) {
		if (status == PlayerStatus.PlayItemReady && playItem != null && playItem.get("id") != null) {
			AdManager.getAd(Utility.parseInt(playItem.get("id")));
		}
	}

	/** Shows the fetched ad, if any; true keeps the player open while it shows. */
	@Override
	public boolean onPlayerEnd() {
		if (mActivity == null || mAdView != null)
			return false;
		String imagePath = AdManager.startAd();
		if (imagePath == null)
			return false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			AdManager.clearAd();
			return false;
		}
		Utility.LogD(LOG_TAG, "show ad " + imagePath);
		mAdView = new ImageView(mActivity);
		mAdView.setScaleType(ImageView.ScaleType.FIT_XY);
		mAdView.setImageBitmap(bitmap);
		mAdView.setFocusable(true);
		mActivity.addContentView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mAdView.requestFocus();
		return true;
	}

	/** While the ad shows every key is the plug-in's; releasing one closes the ad. */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		if (mAdView == null)
			return false;
		if (event.getAction() == KeyEvent.ACTION_UP)
			closeAd();
		return true;
	}

	@Override
	public boolean onBackPressed() {
		if (mAdView == null)
			return false;
		closeAd();
		return true;
	}

	@Override
	public boolean willActivityFinish() {
		return mAdView != null;
	}

	@Override
	public boolean canFocused() {
		return mAdView != null;
	}

	@Override
	public void focused() {
		if (mAdView != null)
			mAdView.requestFocus();
	}

	private void closeAd() {
		removeAdView();
		AdManager.endAd();
		if (mActivity != null)
			mActivity.finish();
	}

	private void removeAdView() {
		if (mAdView != null && mAdView.getParent() instanceof ViewGroup)
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
		mAdView = null;
	}
}
