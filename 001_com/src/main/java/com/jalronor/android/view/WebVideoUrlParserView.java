/*
 * Renders one parsed video source as a focusable card and reports its selection to a
 * ParseResultListener. bindSource fills the site name, definition icon, site image and parser
 * message from the source. A click, or a DPAD center or Enter key-up through performClick, passes
 * the card and its source to listener.onParsed. On a focus change the card scales so that its
 * inner content fills the view's own bounds over 50 ms. In touch mode it also tells the listener
 * whether focus came from a press.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoSource;

public class WebVideoUrlParserView extends RelativeLayout implements View.OnClickListener {

	private TextView siteNameText;
	private TextView messageText;
	private ImageView definitionIcon;
	private ImageView siteImage;
	private RelativeLayout contentLayout;
	/**
	 * The scale factors are computed once, on the first focus change with measured sizes, and stay
	 * fixed after that.
	 */
	private float focusScaleX = 0.0f;
	private float focusScaleY = 0.0f;
	/**
	 * True between a touch-down and its up, cancel or outside event; onFocusChanged passes it to
	 * the listener.
	 */
	private boolean pressed = false;
	
	private WebVideoSource source;
	private ParseResultListener listener;
	
	public WebVideoUrlParserView(Context context) {
		super(context);
	}
	
	public WebVideoUrlParserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WebVideoUrlParserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void refreshMessage() {
		if (messageText != null && source != null) {
			messageText.setText(source.getPaserMessage());
		}
	}
	
	public final WebVideoSource getSource() {
		return source;
	}
	
	public final void bindSource(WebVideoSource source, ParseResultListener listener) {
		if (source == null)
			return;
		this.source = source;
		this.listener = listener;
		if (siteNameText != null)
			siteNameText.setText(this.source.getSiteName());
		if (definitionIcon != null) {
			int resId = AppStartupHelper.getDefinitionIcon(this.source.getVd());
			// The definition icon is hidden whenever the helper returns no positive resource id
			// for the source's definition.
			if (resId > 0) {
				definitionIcon.setVisibility(VISIBLE);
				definitionIcon.setImageResource(resId);
			} else {
				definitionIcon.setVisibility(GONE);
			}
		}
		if (siteImage != null)
			siteImage.setImageResource(this.source.getSourceSiteImgId());
		refreshMessage();
	}

	@Override
	public void onClick(View view) {
		if (source != null && listener != null)
			listener.onParsed(this, source);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (isInEditMode())
			return;

		definitionIcon = (ImageView) findViewById(R.id.weburlparserview_definitionIcon);
		siteNameText = (TextView) findViewById(R.id.weburlparserview_siteName);
		messageText = (TextView) findViewById(R.id.weburlparserview_message);
		siteImage = (ImageView) findViewById(R.id.weburlparserview_siteImage);
		contentLayout = (RelativeLayout) findViewById(R.id.weburlparserview_content);

		setOnClickListener(this);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Set before super handles the event, so a focus change caused by this touch already sees
        // pressed as true.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            pressed = true;
        final boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)
            pressed = false;
        return result;
    }
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
        	performClick();
            return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect prev) {
		super.onFocusChanged(gainFocus, direction, prev);

		// Stops any earlier legacy scale animation before the new one starts.
		clearAnimation();
        
        if (gainFocus && isInTouchMode() && listener != null)
			listener.onParseStateChanged(gainFocus, this, pressed);
        
        if (contentLayout != null)
	        contentLayout.setSelected(gainFocus);
                
		// Example: a view 220 wide around a content layout 200 wide gives focusScaleX = 1.1, so
		// the focused content grows to the view's full width.
		if (focusScaleX == 0.0f || focusScaleY == 0.0f) {
			if (contentLayout != null) {
				float oriWidth = contentLayout.getWidth(), oriHeight = contentLayout.getHeight();
				if (oriWidth > 0.0f)
					focusScaleX = getWidth() / oriWidth;
				if (oriHeight > 0.0f)
					focusScaleY = getHeight() / oriHeight;
			}
		}
		
		// Fallback factors apply when the content has no size yet; because they are non-zero, they
		// are never recomputed later.
		if (focusScaleX == 0.0f)
			focusScaleX = 1.0826446f;
		if (focusScaleY == 0.0f)
			focusScaleY = 1.0574713f;
        
		// API 14 and above animates the view's scale properties; older versions use a
		// ScaleAnimation about the centre with fillAfter, so the scale holds after it ends.
		if (Build.VERSION.SDK_INT >= 14) {
			ViewPropertyAnimator v = animate();
			v.setDuration(50);
			if (gainFocus) {
				v.scaleX(focusScaleX);
				v.scaleY(focusScaleY);
			} else {
				v.scaleX(1.0f);
				v.scaleY(1.0f);
			}
			v.start();
		} else {
			ScaleAnimation scale;
			if (gainFocus)
				scale = new ScaleAnimation(1.0f, focusScaleX, 1.0f, focusScaleY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			else
				scale = new ScaleAnimation(focusScaleX, 1.0f, focusScaleY, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(50);
            scale.setFillAfter(true);
            startAnimation(scale);
        }
	}
}
