/*
 * Shows a title and a subtitle, looked up by id after inflation. onDetachedFromWindow drops both
 * references and each setter checks for null, so calls after detach do nothing.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;

public class WebVideoListTopToolView extends RelativeLayout
{
  private TextView titleView;
  private TextView subtitleView;

  public WebVideoListTopToolView(Context context)
  {
    super(context);
  }

  public WebVideoListTopToolView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public WebVideoListTopToolView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public final void setSubtitle(String subtitle)
  {
    if (this.subtitleView != null)
      this.subtitleView.setText(subtitle);
  }

  /**
   * Each view is checked separately, so one missing view does not block the other text.
   */
  public final void setTitles(String title, String subtitle)
  {
    if (this.titleView != null)
      this.titleView.setText(title);
    if (this.subtitleView != null)
      this.subtitleView.setText(subtitle);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Released on detach; the null checks in the setters rely on this.
    this.titleView = null;
    this.subtitleView = null;
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    if (isInEditMode())
      return;
    this.titleView = ((TextView)findViewById(R.integer.toptool_title));
    this.subtitleView = ((TextView)findViewById(R.integer.toptool_condition));
  }
}
