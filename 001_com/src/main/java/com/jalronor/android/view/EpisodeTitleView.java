/*
 * Title row holding a CheckedTextView that reflects both a checked state and the row's selected
 * state.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.jalronor.android.R;

public class EpisodeTitleView extends LinearLayout {
	private CheckedTextView checkedTitle;

	public EpisodeTitleView(Context context) {
		super(context);
	}

	public EpisodeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EpisodeTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final CheckedTextView getCheckedTitle() {
		return this.checkedTitle;
	}

	public final void setCheckedTitle(boolean checked) {
		if(this.checkedTitle != null) {
			this.checkedTitle.setChecked(checked);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// There is no edit-mode guard here; if the child is absent, checkedTitle stays null and
		// setCheckedTitle and setSelected only affect the row.
		this.checkedTitle = (CheckedTextView) this.findViewById(R.integer.episode_title);
	}

	@Override
	public void setSelected(boolean selected) {
		// Selection is copied to the inner text view so state-dependent styling on it follows the
		// row.
		super.setSelected(selected);
		if(this.checkedTitle != null) {
			this.checkedTitle.setSelected(selected);
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}
}
