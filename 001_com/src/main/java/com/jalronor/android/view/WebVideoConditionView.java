/*
 * Shows the name of one filter condition and passes this view's selected and enabled states on to
 * the name text view. setSelected and setEnabled both set the text view's custom state, and the
 * later call wins.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.widget.MRTextView;

public class WebVideoConditionView extends LinearLayout {
	private MRTextView nameView;

	public WebVideoConditionView(Context context) {
		super(context);
	}

	public WebVideoConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoConditionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void bindCondition(WebVideoCondition condition) {
		if(condition != null && this.nameView != null) {
			// Only the condition's name is shown; nothing happens before inflation finds the text
			// view.
			this.nameView.setText(condition.name);
		}
	}
	
	@Override
	public void setSelected(boolean selected) {
		if(nameView != null) {
			nameView.setSelected(selected);
			// Same as selected || !enabled: the custom state is on when the view is selected or
			// when the text is disabled, for example unselected and disabled gives true.
			nameView.setCustomState(selected ? selected : !nameView.isEnabled());
		}
		
		super.setSelected(selected);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With the reference dropped, later bind, select and enable calls do nothing to the
		// detached text view.
		this.nameView = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate(); 
		if(!this.isInEditMode()) {
			this.nameView = (MRTextView)this.findViewById(R.id.video_condition_name);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(this.nameView != null) {
			this.nameView.setEnabled(enabled);
			// Sets the custom state to "disabled", overwriting any value setSelected left.
			this.nameView.setCustomState(!enabled);
		}
	}
}
