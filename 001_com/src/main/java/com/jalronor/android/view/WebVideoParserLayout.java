/*
 * Base class for parse panels: create inflates one of three layouts by type (1 normal, 2 switch, 3
 * single) and gives it the callback, returning null for any other type or a null context.
 * Subclasses supply the source, loading state, content, results and the parse itself through the
 * abstract methods. The query methods default to false or null, so a subclass overrides only those
 * it needs. cancel only sets a flag, which isParseFinished then reports as finished.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.plugin.IParseSource;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;

import java.util.ArrayList;
import java.util.List;

public abstract class WebVideoParserLayout extends RelativeLayout
{
  protected LinearLayout contentLayout;
  /**
   * Set by cancel and never cleared in this class.
   */
  protected boolean cancelled = false;
  protected TextView message;
  protected WebVideoSourceCallback parserListener;
  /**
   * Stays -1 until setSourceType is called.
   */
  protected int sourceType = -1;

  public WebVideoParserLayout(Context context)
  {
    super(context);
  }

  public WebVideoParserLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public WebVideoParserLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public static WebVideoParserLayout create(int type, WebVideoSourceCallback callback, Context context)
  {
    // The inflated root is cast, so each of the three layouts must have a WebVideoParserLayout
    // subclass as its root.
    WebVideoParserLayout layout = null;
    if (context != null)
    {
      if (type == 1)
        layout = (WebVideoParserLayout)LayoutInflater.from(context).inflate(R.layout.web_video_parser_layout_normal, null);
      else if (type == 2)
        layout = (WebVideoParserLayout)LayoutInflater.from(context).inflate(R.layout.web_video_parser_layout_switch, null);
      else if (type == 3)
        layout = (WebVideoParserLayout)LayoutInflater.from(context).inflate(R.layout.web_video_parser_layout_single, null);
      // The callback is stored only when a layout was actually inflated.
      if (layout != null)
        layout.parserListener = callback;
    }
    return layout;
  }

  public final void clearContent()
  {
    if ((this.contentLayout != null) && (this.contentLayout.getChildCount() > 0))
      this.contentLayout.removeAllViews();
  }

  public final void cancel()
  {
    this.cancelled = true;
  }

  public ArrayList getSelectedItems()
  {
    // Null here means no selection in the base class.
    return null;
  }

  public boolean handleKeyEvent(KeyEvent event)
  {
    // False tells the caller the key was not consumed.
    return false;
  }

  public boolean isParsing()
  {
    return false;
  }

  public boolean isLoading()
  {
    return false;
  }

  public boolean hasResults()
  {
    return false;
  }

  public boolean isSelecting()
  {
    return false;
  }

  public boolean hasNextSource()
  {
    return false;
  }

  public boolean hasPreviousSource()
  {
    return false;
  }

  public boolean handleBackPressed()
  {
    return false;
  }

  public boolean canSwitchSource()
  {
    return false;
  }

  /**
   * A cancelled panel counts as finished.
   */
  public boolean isParseFinished()
  {
    return this.cancelled;
  }

  public abstract WebVideoSource getSource();

  public abstract void setLoading(boolean loading);

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Clearing message makes later setMessage calls no-ops.
    this.message = null;
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    if (isInEditMode())
      return;
    // Either view may be null if the layout lacks it; clearContent and setMessage check for that.
    this.contentLayout = ((LinearLayout)findViewById(R.integer.webvideourlparserLayout));
    this.message = ((TextView)findViewById(R.integer.webvideourlparser_message));
  }

  public abstract void refresh();

  public abstract void setContentView(View view);

  public void setMessage(String text)
  {
    if (this.message != null)
      this.message.setText(text);
  }

  public abstract void setResults(ArrayList items, ArrayList sources, ParseResultListener listener);

  public final void setSourceType(int sourceType)
  {
    this.sourceType = sourceType;
  }

  public abstract void setSource(IParseSource parseSource);

  public abstract void startParse(IParseSource parseSource, List results, WebVideoUrlParserManager manager, ParseResultListener listener);
}
