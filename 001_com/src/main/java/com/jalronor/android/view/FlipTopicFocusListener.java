/*
 * Focus listener that highlights the button when it gains focus and unhighlights it when it loses
 * focus.
 */
package com.jalronor.android.view;

import android.view.View;

/**
 * 按钮焦点变化监听器，控制高亮。
 */
final class FlipTopicFocusListener implements View.OnFocusChangeListener {
	final FlipTopicButton button;

	FlipTopicFocusListener(FlipTopicButton button) {
		this.button = button;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) button.highlight(); else button.unhighlight();
	}
}
