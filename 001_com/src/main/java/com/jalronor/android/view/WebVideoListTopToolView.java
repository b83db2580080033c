package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Toolbar showing a title and a subtitle.
 */
public class WebVideoListTopToolView extends RelativeLayout
{
  /**
   * Both views are null before inflation finishes and after detaching, so the setters then do
   * nothing.
   */
  private TextView titleView;
  private TextView subtitleView;

  public WebVideoListTopToolView(Context paramContext)
  {
    super(paramContext);
  }

  public WebVideoListTopToolView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public WebVideoListTopToolView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public final void setSubtitle(String paramString)
  {
    if (this.subtitleView != null)
      this.subtitleView.setText(paramString);
  }

  public final void setTitles(String paramString1, String paramString2)
  {
    if (this.titleView != null)
      this.titleView.setText(paramString1);
    if (this.subtitleView != null)
      this.subtitleView.setText(paramString2);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.titleView = null;
    this.subtitleView = null;
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // In the layout editor the children are not looked up and the setters stay no-ops.
    if (isInEditMode())
      return;
    this.titleView = ((TextView)findViewById(2131165674));
    this.subtitleView = ((TextView)findViewById(2131165675));
  }
}
