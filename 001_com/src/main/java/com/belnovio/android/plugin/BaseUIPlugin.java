package com.belnovio.android.plugin;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * One UI plug-in as the activity hosting it sees it: the activity's life cycle, keys and focus,
 * and getData for the requests the app makes by code. The hooks do nothing and handle nothing
 * here; a plug-in overrides the ones it needs.
 */
public abstract class BaseUIPlugin {

	public abstract void init();
	public abstract void destory();
	/** True while the plug-in is in use, so it must not be reloaded. */
	public abstract boolean isWorking();
	/** Answer to the app's request code, or null when the plug-in has none. */
	public abstract Object getData(int code, Object param);

	/** True when the plug-in consumed the key. */
	public boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	/** True when the plug-in consumed the back key. */
	public boolean onBackPressed() {
		return false;
	}

	/** Asked before the activity finishes on back; true keeps it open. */
	public boolean willActivityFinish() {
		return false;
	}

	/** Whether the plug-in has a view that can take the focus from the player's menu. */
	public boolean canFocused() {
		return false;
	}

	public void focused() {
	}

	public void onActivityCreate(Activity activity) {
	}

	public void onActivityStart() {
	}

	public void onActivityRestart() {
	}

	public void onActivityResume() {
	}

	public void onActivityPause() {
	}

	public void onActivityStop() {
	}

	public void onActivityDestory() {
	}
}
