/*
 * Holds a menu container whose items MenuBuildTask builds on the UI thread from parallel key,
 * value and enabled arrays, and it intercepts the menu key. The container and listener are set at
 * inflation and cleared on detach, so showItems does nothing once the view has left the window.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.belnovio.android.util.Utility;
import com.mimevan.android.R;

public class MenuView extends LinearLayout {

	LinearLayout menuContainer;
	SelectionListener keyListener;
	
	public MenuView(Context context) {
		super(context);
	}
	
	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns early on null or empty keys and otherwise marks every key enabled; for example,
	 * three keys give {true, true, true}.
	 */
	public final void show(int[] keys, int[] values, SelectionListener listener) {
		if (keys == null || keys.length == 0) {
			return;
		}
		int size = keys.length;
		boolean[] enabled = new boolean[size];
		for (int i = 0; i < size; i++) {
			enabled[i] = true;
		}
		showItems(keys, values, enabled, listener);
	}
	
	public final void showItems(int[] keys, int[] values, boolean[] enabled, SelectionListener listener) {
		if (menuContainer == null) {
			return;
		}
		keyListener = listener;
		// The task takes its arguments as keys, enabled, values, which is not the order of this
		// method's parameters.
		Utility.runInUIThread(new MenuBuildTask(this, keys, enabled, values));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// The menu key never reaches super: ACTION_DOWN returns the listener's isShowing when a
		// listener is set, and every other case returns true.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyListener != null) {
					return keyListener.isShowing();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		menuContainer = null;
		keyListener = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			menuContainer = (LinearLayout)findViewById(R.id.menu_container);
		}
	}
}
