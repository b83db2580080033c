/*
 * Applies a character style callback to every InputCharView that is a direct child of the search
 * key container. The container is found at inflation and cleared on detach, and nothing sets it
 * again, so applyCharStyle does nothing after a detach.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mimevan.android.R;

public class SearchInputView extends LinearLayout {

	private ViewGroup keyContainer;
	
	public SearchInputView(Context context) {
		super(context);
	}
	
	public SearchInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SearchInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void applyCharStyle(InputCharCallback listener) {
		if (keyContainer != null) {
			for (int i = 0; i < keyContainer.getChildCount(); i++) {
				// InputCharViews nested inside other children are not reached, and children of
				// other types are skipped.
				View view = keyContainer.getChildAt(i);
				if (view instanceof InputCharView) {
					((InputCharView)view).applyCharStyle(listener);
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		keyContainer = null;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			keyContainer = (ViewGroup)findViewById(R.id.search_key_container);
		}
	}
}
