/*
 * Drives a vertical menu held in itemContainer: an info row, a collection header row, one hidden
 * row per collection entry inserted after the header, and a final row, with panelView sliding over
 * the list as a selection indicator. Rows are addressed by visual position, so updateItemStates
 * maps selectedIndex and lastIndex to a child, and moveIndicator turns a position into a Y offset.
 * Sizes are measured once in onWindowFocusChanged, so setCollections and toggleCollections only
 * get correct heights after the first window focus. Expanding or collapsing the collection rows
 * slides sliderLayout with animateSlider, and the listener and task classes created here receive
 * the widget to drive clicks, focus, keys and scrolling.
 */
package com.jalronor.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.BitmapUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.view.widget.MRScrollView;

import java.io.File;
import java.util.ArrayList;

public class WebVideoLeftWidget
  extends RelativeLayout
{
  ImageView bottomArrow;
  LinearLayout collectionItem;
  /**
   * Top of the scroll view, captured at first window focus; indicator position 0 sits here.
   */
  private int scrollTop = 0;
  protected View panelView;
  ImageView iconView;
  private LinearLayout firstItem;
  private RelativeLayout footerLayout;
  /**
   * Pixels between the bottom of the rows present at first focus and the footer's top;
   * toggleCollections compares listHeight against it to decide how far to slide up.
   */
  private int freeSpace = 0;
  View.OnClickListener itemClickListener;
  /**
   * Row height in pixels from the dp_50 dimension, zero until first window focus.
   */
  private int itemHeight = 0;
  ImageView topArrow;
  /**
   * The dp_49 dimension, used as the slide limit when the list is taller than the room above and
   * below the scroll view.
   */
  private int headerOffset = 0;
  boolean initialized = false;
  LinearLayout itemContainer;
  /**
   * Total height of the collection rows, itemHeight times the number of entries given to
   * setCollections.
   */
  private int listHeight = 0;
  boolean collapseDone = true;
  boolean pendingClick = false;
  boolean pendingUpdate = false;
  MRScrollView scrollView;
  RelativeLayout sliderLayout;
  /**
   * Visual position of the previously chosen row; updateItemStates highlights it when it differs
   * from selectedIndex or the scroll view has lost focus, and the title getters step from it.
   */
  int lastIndex = 0;
  /**
   * Current Y of panelView as last set by moveIndicator, which does nothing when its target equals
   * this.
   */
  protected int offsetY = 0;
  /**
   * Visual position of the indicator; with the header hidden position 1 is the last row, with the
   * header shown but collapsed position 2 is.
   */
  protected int selectedIndex = 0;
  /**
   * Number of rows shown: 2 with no collections, 3 when collapsed, every child when expanded.
   */
  protected int viewState = 2;
  boolean expanded = false;
  LinearLayout thirdItem;

  public WebVideoLeftWidget(Context context)
  {
    super(context);
  }

  public WebVideoLeftWidget(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public WebVideoLeftWidget(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // action ids are the string resource ids of the three fixed items
  private void handleItemAction(int actionId, int collectionIndex)
  {
    // pendingClick is set before the click so listeners can tell it apart from a user click;
    // clearPendingClick clears it.
    if (actionId == R.string.web_video_left_item_info)
    {
      this.pendingClick = true;
      this.firstItem.performClick();
    }
    else if ((actionId == R.string.web_video_left_item_select_episode) && (this.collectionItem.getVisibility() == 0))
    {
      this.pendingClick = true;
      // The header is child 1 and entry k sits at child k+2, so collectionIndex 2 gives 1 + 2 + 1
      // = 4.
      this.selectedIndex = (this.itemContainer.indexOfChild(this.collectionItem) + collectionIndex + 1);
      // An open list only needs the indicator moved; a closed one is expanded with highlighting
      // and lastIndex is synced so updateItemStates treats the entry as the chosen row.
      if (this.expanded)
      {
        moveIndicatorToSelected();
      }
      else
      {
        toggleCollections(true, collectionIndex, true);
        this.lastIndex = this.selectedIndex;
        updateItemStates();
      }
      Utility.postInUIThread(new LeftWidgetSelectTask(this), 200L);
    }
    else if (actionId == R.string.web_video_left_item_select_other)
    {
      this.pendingClick = true;
      // The last row's visual position is 1 when the header is hidden and 2 when it shows.
      if (this.collectionItem.getVisibility() == 8)
        this.selectedIndex = 1;
      else
        this.selectedIndex = 2;
      this.thirdItem.performClick();
    }
  }

  /**
   * When fromZero is true, this animates from 0 to margin. Otherwise it animates from margin back
   * to 0. Each value goes to SliderUpdateListener.
   */
  private void animateSlider(int margin, boolean fromZero)
  {
    // i1 is the end value and margin becomes the start value.
    int i1;
    if (fromZero)
    {
      i1 = margin;
      margin = 0;
    }
    else
    {
      i1 = 0;
    }
    if (Build.VERSION.SDK_INT >= 11)
    {
      ValueAnimator animator = ValueAnimator.ofInt(new int[] { margin, i1 });
      animator.setTarget(this.sliderLayout);
      animator.addUpdateListener(new LeftWidgetMarginAnimator(this));
      animator.setDuration(200L).start();
      return;
    }
    // Below API 11 there is no ValueAnimator, so the end value is applied at once.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.sliderLayout.getLayoutParams();
    layoutParams.topMargin = i1;
    this.sliderLayout.setLayoutParams(layoutParams);
  }

  private void highlightItem(View row)
  {
    // Null is ignored, so callers can pass getChildAt results that run past the end.
    if (row == null)
      return;
    // Fixed rows switch to their focused icon; collection rows keep their image (-1) and only
    // change text colour.
    if (row == this.firstItem)
      setItemContent(row, R.drawable.left_item_info_focused, null, R.color.item_text_focused);
    else if (row == this.collectionItem)
      setItemContent(row, R.drawable.left_item_episodes_focused, null, R.color.item_text_focused);
    else if (row == this.thirdItem)
      setItemContent(row, R.drawable.left_item_more_focused, null, R.color.item_text_focused);
    else
      setItemContent(row, -1, null, R.color.item_text_focused);
    setViewAlpha(row, 1.0F);
  }

  private static void setViewAlpha(View view, float alpha)
  {
    // API 14 and above set alpha directly; earlier versions fake it with a zero-length
    // AlphaAnimation kept by fill-after, skipped for GONE views.
    if (Build.VERSION.SDK_INT >= 14)
    {
      view.setAlpha(alpha);
      return;
    }
    if (view.getVisibility() != 8)
    {
      AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
      animation.setDuration(0L);
      animation.setFillAfter(true);
      view.startAnimation(animation);
    }
  }

  private void setItemContent(View row, int imageId, String text, int colorId)
  {
    if (row != null)
    {
      ImageView imageView = (ImageView)row.findViewById(R.integer.videoinfo_child_image);
      TextView textView = (TextView)row.findViewById(R.integer.videoinfo_child_txt);
      // An imageId of -1 keeps the current image and a null text keeps the current text; the
      // colour is applied whenever the text view exists.
      if ((imageId != -1) && (imageView != null))
        imageView.setImageResource(imageId);
      if (textView != null)
      {
        if (text != null)
          textView.setText(text);
        textView.setTextColor(getResources().getColor(colorId));
      }
    }
  }

  /**
   * Static form that only forwards to the instance toggleCollections.
   */
  static void toggleCollections(WebVideoLeftWidget widget, boolean expand, int collectionIndex, boolean highlight)
  {
    widget.toggleCollections(expand, collectionIndex, highlight);
  }

  /**
   * While the header is visible, this collapses an expanded list or, when expand is true, expands
   * it with entry collectionIndex selected. It always re-places the indicator at selectedIndex
   * afterwards.
   */
  private void toggleCollections(boolean expand, int collectionIndex, boolean highlight)
  {
    // Collection rows start at child 2; both loops stop before the last child, which is the final
    // fixed row.
    int i1 = 2;
    // Nothing toggles while the header row is hidden, but the indicator is still re-placed at the
    // end.
    if ((this.collectionItem.getVisibility() == 0) && (this.itemContainer != null))
    {
      // An open list is collapsed whatever expand says.
      if (this.expanded)
      {
        for (; i1 < this.itemContainer.getChildCount() - 1; i1++)
        {
          View row = this.itemContainer.getChildAt(i1);
          // Below API 14 rows carry fill-after alpha animations, which are cleared before hiding.
          if (Build.VERSION.SDK_INT < 14)
            row.clearAnimation();
          row.setVisibility(8);
        }
        this.viewState = 3;
        this.expanded = false;
        // collapseDone stays false until markCollapseDone sets it. LeftWidgetRefreshTask is posted 1000 ms
        // later.
        this.collapseDone = false;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.sliderLayout.getLayoutParams();
        this.iconView.setVisibility(0);
        this.topArrow.setVisibility(4);
        this.bottomArrow.setVisibility(4);
        // Slides sliderLayout from its current top margin back to 0, with the icon shown again and
        // both arrows hidden.
        animateSlider(layoutParams.topMargin, false);
        Utility.postInUIThread(new LeftWidgetRefreshTask(this), 1000L);
      }
      else if (expand)
      {
        for (; i1 < this.itemContainer.getChildCount() - 1; i1++)
        {
          View row = this.itemContainer.getChildAt(i1);
          // Only the requested entry gets focus styling, but every row in range is made visible.
          if (i1 == collectionIndex + 2)
          {
            this.selectedIndex = (collectionIndex + 2);
            if (highlight)
            {
              highlightItem(row);
              highlightItem(this.collectionItem);
            }
            else
            {
              setViewAlpha(row, 1.0F);
              setViewAlpha(this.collectionItem, 1.0F);
            }
          }
          row.setVisibility(0);
        }
        this.viewState = this.itemContainer.getChildCount();
        this.expanded = true;
        // Example, taking dp_49 as 49 px: freeSpace 100, listHeight 250, scroll view top 300 gives
        // 250 > 100 and 250 < 351, so the slider moves up by 150. A taller list falls to the next
        // branch, which slides by the scroll view's top minus headerOffset, hides the icon and
        // updates the arrows.
        if ((this.listHeight > this.freeSpace) && (this.listHeight < this.scrollView.getTop() + this.freeSpace - getResources().getDimensionPixelSize(R.dimen.dp_49)))
        {
          animateSlider(-(this.listHeight - this.freeSpace), true);
        }
        else if (this.listHeight > this.scrollView.getTop() + this.freeSpace - this.headerOffset)
        {
          animateSlider(-(this.scrollView.getTop() - this.headerOffset), true);
          this.iconView.setVisibility(4);
          updateArrowVisibility();
        }
      }
    }
    moveIndicatorToSelected();
  }

  private boolean isCollectionIndex(int index)
  {
    // The first two tests are implied by the last two, so this is 0 < index < childCount - 1: any
    // child except the first and last, header included; with 5 children, 1 to 3 pass.
    return (index >= 0) && (index <= this.itemContainer.getChildCount()) && (index > 0) && (index < -1 + this.itemContainer.getChildCount());
  }

  final void updateItemStates()
  {
    View selectedRow;
    // Position 2 with a collapsed header, or 1 with the header hidden, means the last row;
    // otherwise the position equals the child index.
    if (((this.collectionItem.getVisibility() != 8) && (!this.expanded) && (this.selectedIndex == 2)) || ((this.collectionItem.getVisibility() == 8) && (this.selectedIndex == 1)))
      selectedRow = this.thirdItem;
    else
      selectedRow = this.itemContainer.getChildAt(this.selectedIndex);
    View lastRow;
    if (((this.collectionItem.getVisibility() != 8) && (!this.expanded) && (this.lastIndex == 2)) || ((this.collectionItem.getVisibility() == 8) && (this.lastIndex == 1)))
      lastRow = this.thirdItem;
    else
      lastRow = this.itemContainer.getChildAt(this.lastIndex);
    if ((this.itemContainer != null) && (this.itemContainer.getChildCount() > 0))
      for (int i1 = 0; i1 < this.itemContainer.getChildCount(); i1++)
      {
        View row = this.itemContainer.getChildAt(i1);
        // Every row is first reset to dimmed, with its normal icon and text colour.
        setViewAlpha(row, 0.6F);
        int i2 = -1;
        if (row == this.firstItem)
          i2 = R.drawable.left_item_info;
        else if (row == this.collectionItem)
          i2 = R.drawable.left_item_episodes;
        else if (row == this.thirdItem)
          i2 = R.drawable.left_item_more;
        setItemContent(row, i2, null, R.color.item_text_normal);
      }
    // The selected row is only lit while the scroll view has focus and the indicator is shown.
    if ((selectedRow != null) && (this.scrollView.hasFocus()) && (this.panelView.getVisibility() == 0))
      setViewAlpha(selectedRow, 1.0F);
    // With a collection entry selected in an open list the header stays at full alpha; failing
    // that, a previously chosen entry keeps the header highlighted.
    if ((isCollectionIndex(this.selectedIndex)) && (this.expanded) && (this.scrollView.hasFocus()) && (this.panelView.getVisibility() == 0))
    {
      setViewAlpha(this.collectionItem, 1.0F);
    }
    else if ((isCollectionIndex(this.lastIndex)) && (this.expanded))
    {
      highlightItem(this.collectionItem);
      setViewAlpha(this.collectionItem, 1.0F);
    }
    // The last chosen row stays highlighted when it differs from the selection or when focus has
    // left the list.
    if (((lastRow != null) && (this.selectedIndex != this.lastIndex)) || (!this.scrollView.hasFocus()))
    {
      highlightItem(lastRow);
      setViewAlpha(lastRow, 1.0F);
    }
  }

  private void moveIndicatorToSelected()
  {
    moveIndicator(this.selectedIndex, false, 0);
  }

  /**
   * Called once a collapse has settled; returns true.
   */
  static boolean markCollapseDone(WebVideoLeftWidget widget)
  {
    widget.collapseDone = true;
    return true;
  }

  /**
   * Returns false, the flag's new value.
   */
  static boolean clearPendingClick(WebVideoLeftWidget widget)
  {
    widget.pendingClick = false;
    return false;
  }

  /**
   * The top arrow fades in once scrolled and out again at the top, and each fade is handed a
   * listener class that receives the widget.
   */
  public final void updateArrowVisibility()
  {
    if ((this.topArrow == null) || (this.bottomArrow == null))
      return;
    AlphaAnimation fade;
    if (this.scrollView.getScrollY() > 0)
    {
      if (this.topArrow.getVisibility() != 0)
      {
        fade = new AlphaAnimation(0.0F, 1.0F);
        fade.setDuration(300L);
        fade.setAnimationListener(new PanelShowAnimListener(this));
        this.topArrow.startAnimation(fade);
      }
    }
    else if ((this.scrollView.getScrollY() == 0) && (this.topArrow.getVisibility() == 0))
    {
      fade = new AlphaAnimation(1.0F, 0.0F);
      fade.setDuration(300L);
      fade.setAnimationListener(new PanelHideAnimListener(this));
      this.topArrow.startAnimation(fade);
    }
    // Content height counts every child times itemHeight, hidden ones included. Example: 6
    // children of 50 px, scroll view height 250: at scrollY 0, 300 > 250 shows the bottom arrow;
    // at scrollY 50 the difference equals 250 and hides it.
    if (this.itemContainer.getChildCount() * this.itemHeight - this.scrollView.getScrollY() > this.scrollView.getHeight())
    {
      if (this.bottomArrow.getVisibility() != 0)
      {
        fade = new AlphaAnimation(0.0F, 1.0F);
        fade.setDuration(300L);
        fade.setAnimationListener(new SecondPanelShowAnimListener(this));
        this.bottomArrow.startAnimation(fade);
      }
    }
    else if ((this.itemContainer.getChildCount() * this.itemHeight - this.scrollView.getScrollY() == this.scrollView.getHeight()) && (this.bottomArrow.getVisibility() == 0))
    {
      fade = new AlphaAnimation(1.0F, 0.0F);
      fade.setDuration(300L);
      fade.setAnimationListener(new SecondPanelHideAnimListener(this));
      this.bottomArrow.startAnimation(fade);
    }
  }

  public final void performItemAction(int actionId)
  {
    // Uses collection index 0, so the episode action selects the first entry.
    handleItemAction(actionId, 0);
  }

  public final void moveIndicator(int index, boolean animate, int scrollY)
  {
    long l1 = 100L;
    if (this.panelView != null)
    {
      int i1 = this.offsetY;
      // Example: scrollTop 120, itemHeight 50, index 3, scrollY 40 gives 120 + 150 - 40 = 230.
      int i2 = this.scrollTop + this.itemHeight * index - scrollY;
      // An unchanged target returns early, so item states are not refreshed either.
      if (this.offsetY != i2)
      {
        this.offsetY = i2;
        if (Build.VERSION.SDK_INT >= 14)
        {
          ViewPropertyAnimator animator = this.panelView.animate();
          animator.setListener(new LeftWidgetAnimatorListener(this));
          // A running move is cancelled so the new one starts from the current position.
          animator.cancel();
          if (animate)
          {
            animator.y(i2).setDuration(100L).start();
          }
          else
          {
            // Without animation the row states are refreshed at once.
            this.panelView.setY(i2);
            updateItemStates();
          }
        }
        else
        {
          // Below API 14 the panel moves with a fill-after TranslateAnimation from the old offset,
          // zero-length when animate is false; it only starts if the panel is visible, though
          // offsetY is already updated.
          TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, i1, i2);
          translate.setAnimationListener(new LeftWidgetFadeEndListener(this));
          translate.setFillAfter(true);
          translate.setDuration(!animate ? 0L : l1);
          if (this.panelView.getVisibility() == 0)
            this.panelView.startAnimation(translate);
        }
      }
    }
  }

  public final void setItemClickListener(View.OnClickListener listener)
  {
    this.itemClickListener = listener;
  }

  public final void loadIcon(String url)
  {
    if (this.iconView == null)
      return;
    boolean useDefault;
    if (!Utility.stringIsEmpty(url))
    {
      // A missing local file starts IconLoadTask in the background with the url and path, and the
      // default poster shows meanwhile.
      String str = WebVideo.getIconPath(url);
      if (!Utility.stringIsEmpty(str))
      {
        if (new File(str).exists())
        {
          try
          {
            Bitmap bitmap = BitmapUtils.loadBitmap(str);
            if (bitmap != null)
            {
              Bitmap reflected = BitmapUtils.addReflection(bitmap);
              // The original bitmap is recycled once the reflected copy has been made.
              bitmap.recycle();
              if (reflected != null)
              {
                this.iconView.setImageBitmap(reflected);
                if ((this.iconView.getDrawable() != null) && ((this.iconView.getDrawable() instanceof BitmapDrawable)))
                  ((BitmapDrawable)this.iconView.getDrawable()).setAntiAlias(true);
              }
            }
            // A null bitmap still counts as handled, leaving the previous image in place.
            useDefault = false;
          }
          catch (OutOfMemoryError e)
          {
            e.printStackTrace();
            // Running out of memory requests a garbage collection and falls back to the default
            // poster.
            System.gc();
            useDefault = true;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            useDefault = true;
          }
        }
        else
        {
          Utility.runInBackgroundAsync(new IconLoadTask(this, url, str));
          useDefault = true;
        }
      }
      else
      {
        useDefault = true;
      }
    }
    else
    {
      useDefault = true;
    }
    if (useDefault)
    {
      try
      {
        // The default poster gets the same reflection; any failure leaves the current image.
        BitmapDrawable defaultIcon = (BitmapDrawable)getResources().getDrawable(R.drawable.webvideo_default_poster);
        if (defaultIcon != null)
        {
          defaultIcon.setAntiAlias(true);
          this.iconView.setImageBitmap(BitmapUtils.addReflection(defaultIcon.getBitmap()));
        }
      }
      catch (OutOfMemoryError e)
      {
        e.printStackTrace();
        System.gc();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * itemHeight must already be set by the first window focus for listHeight to be non-zero, and
   * setItemClickListener must come first because rows only get a click listener if one exists.
   * Earlier rows are not removed here; reset does that.
   */
  public final void setCollections(ArrayList collections)
  {
    // Null or empty input leaves the header untouched and records two visible rows.
    if ((collections == null) || (collections.size() <= 0))
    {
      this.viewState = 2;
      return;
    }
    this.collectionItem.setVisibility(0);
    // Walks backwards and inserts each row at child 2, so entry k ends up at child k+2; entries
    // with a null title are skipped.
    for (int i1 = -1 + collections.size(); i1 >= 0; i1--)
    {
      String str = ((WebVideoCollection)collections.get(i1)).getTitle();
      if ((this.itemContainer != null) && (str != null))
      {
        LinearLayout row = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.webvideo_left_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_50);
        View titleView = row.findViewById(R.integer.videoinfo_child_txt);
        if ((titleView != null) && ((titleView instanceof TextView)))
          ((TextView)titleView).setText(str);
        // The tag is the entry's index in collections.
        row.setTag(Integer.valueOf(i1));
        if (this.itemClickListener != null)
          row.setOnClickListener(new LeftWidgetItemClickListener(this, row));
        // New rows start dimmed and hidden until toggleCollections expands the list.
        setViewAlpha(row, 0.6F);
        row.setVisibility(8);
        this.itemContainer.addView(row, 2, layoutParams);
      }
    }
    this.viewState = 3;
    // Uses the full list size, so 4 entries of 50 px give 200.
    this.listHeight = (this.itemHeight * collections.size());
  }

  public final void setPanelVisible(boolean visible)
  {
    if (this.panelView == null)
      return;
    if (!visible)
    {
      // Below API 14 the panel's position lives in a fill-after animation, so it is cleared on
      // hide and a zero-length translation to offsetY restores it on show.
      if (Build.VERSION.SDK_INT < 14)
        this.panelView.clearAnimation();
      this.panelView.setVisibility(8);
      return;
    }
    this.panelView.setVisibility(0);
    if (Build.VERSION.SDK_INT < 14)
    {
      TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, this.offsetY, this.offsetY);
      translate.setFillAfter(true);
      translate.setDuration(0L);
      this.panelView.startAnimation(translate);
    }
  }

  public final void reset()
  {
    // Drops every collection row by rebuilding the container from the three fixed rows, then
    // returns the indicator to position 0.
    this.collectionItem.setVisibility(8);
    this.selectedIndex = 0;
    this.lastIndex = 0;
    this.offsetY = 0;
    this.itemContainer.removeAllViews();
    this.itemContainer.addView(this.firstItem);
    this.itemContainer.addView(this.collectionItem);
    this.itemContainer.addView(this.thirdItem);
    moveIndicator(0, false, 0);
  }

  public final void selectCollectionItem(int collectionIndex)
  {
    handleItemAction(R.string.web_video_left_item_select_episode, collectionIndex);
  }

  public final void selectFirstItem()
  {
    handleItemAction(R.string.web_video_left_item_info, 0);
  }

  public final boolean isPendingClick()
  {
    return this.pendingClick;
  }

  public final String getNextTitle()
  {
    if (this.collectionItem.getVisibility() == 0)
    {
      int i1 = this.lastIndex;
      // From the first row the next title is child 2, the first collection entry; past the end
      // getChildAt yields null and the result is empty.
      if (this.lastIndex == 0)
        i1 = 2;
      else if (1 + this.lastIndex <= this.itemContainer.getChildCount())
        i1 = 1 + this.lastIndex;
      View row = this.itemContainer.getChildAt(i1);
      if ((row != null) && ((row instanceof LinearLayout)))
      {
        View titleView = ((LinearLayout)row).findViewById(R.integer.videoinfo_child_txt);
        if ((titleView != null) && ((titleView instanceof TextView)))
          return ((TextView)titleView).getText().toString();
      }
    }
    else if (this.lastIndex == 0)
    {
      return getResources().getString(R.string.web_video_left_item_select_other);
    }
    return "";
  }

  public final String getPreviousTitle()
  {
    if (this.collectionItem.getVisibility() == 0)
    {
      int i1 = this.lastIndex;
      // Position 2 maps to child count - 2 when collapsed, for example child 4 of 6, and to child
      // 0 when expanded.
      if (this.lastIndex == 2)
        i1 = !this.expanded ? -2 + this.itemContainer.getChildCount() : 0;
      else if (this.lastIndex - 1 >= 0)
        i1 = this.lastIndex - 1;
      View row = this.itemContainer.getChildAt(i1);
      if ((row != null) && ((row instanceof LinearLayout)))
      {
        View titleView = ((LinearLayout)row).findViewById(R.integer.videoinfo_child_txt);
        if ((titleView != null) && ((titleView instanceof TextView)))
          return ((TextView)titleView).getText().toString();
      }
    }
    else if (this.lastIndex == 1)
    {
      return getResources().getString(R.string.web_video_left_item_info);
    }
    return "";
  }

  @Override
  public View focusSearch(View focused, int direction)
  {
    // 66 is View.FOCUS_RIGHT: moving right out of the list goes to the info view's play button
    // when the context is a WebVideoActivity whose info view is visible.
    if ((focused == this.scrollView) && (direction == 66))
    {
      Context context = getContext();
      WebVideoActivity activity;
      if ((context != null) && ((context instanceof WebVideoActivity)))
        activity = (WebVideoActivity)context;
      else
        activity = null;
      if (activity != null)
      {
        WebVideoInfoView infoView = activity.getInfoView();
        if ((infoView != null) && (infoView.getVisibility() == 0))
          return infoView.getPlayButton();
      }
    }
    return super.focusSearch(focused, direction);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    if (isInEditMode())
      return;
    this.panelView = findViewById(R.integer.VideoInfoSelector);
    this.iconView = ((ImageView)findViewById(R.integer.videoinfo_poster));
    this.firstItem = ((LinearLayout)findViewById(R.integer.videoinfo_desc_item));
    this.collectionItem = ((LinearLayout)findViewById(R.integer.videoinfo_episode_item));
    this.thirdItem = ((LinearLayout)findViewById(R.integer.videoinfo_recomend_item));
    this.scrollView = ((MRScrollView)findViewById(R.integer.VideoInfo_ScrollView));
    this.itemContainer = ((LinearLayout)findViewById(R.integer.videoinfo_container));
    this.sliderLayout = ((RelativeLayout)findViewById(R.integer.VideoInfoMoveLayout));
    this.footerLayout = ((RelativeLayout)findViewById(R.integer.DownArrowLayout));
    this.topArrow = ((ImageView)findViewById(R.integer.UpArrow));
    this.bottomArrow = ((ImageView)findViewById(R.integer.DownArrow));
    // Each fixed row gets its own listener, and tags -1 to -3 set them apart from collection rows,
    // whose tags are entry indices from 0.
    this.firstItem.setOnClickListener(new LeftWidgetAllClickListener(this));
    this.collectionItem.setOnClickListener(new LeftWidgetNextItemClickListener(this));
    this.thirdItem.setOnClickListener(new LeftWidgetSelectListener(this));
    // A null url shows the default poster.
    loadIcon((String)null);
    setItemContent(this.firstItem, R.drawable.left_item_info, getResources().getString(R.string.web_video_left_item_info), R.color.item_text_normal);
    setItemContent(this.collectionItem, R.drawable.left_item_episodes, getResources().getString(R.string.web_video_left_item_select_episode), R.color.item_text_normal);
    setItemContent(this.thirdItem, R.drawable.left_item_more, getResources().getString(R.string.web_video_left_item_select_other), R.color.item_text_normal);
    setViewAlpha(this.firstItem, 0.6F);
    setViewAlpha(this.collectionItem, 0.6F);
    setViewAlpha(this.thirdItem, 0.6F);
    // The first row starts highlighted as the initial choice.
    highlightItem(this.firstItem);
    this.firstItem.setTag(Integer.valueOf(-1));
    this.collectionItem.setTag(Integer.valueOf(-2));
    this.thirdItem.setTag(Integer.valueOf(-3));
    this.scrollView.setOnFocusChangeListener(new LeftWidgetFocusListener(this));
    this.scrollView.setOnKeyListener(new LeftWidgetKeyListener(this));
    this.scrollView.setOnScrollChangeListener(new LeftWidgetSettleListener(this));
  }

  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
    // View positions are only known after layout, so measurements are taken once, on the first
    // window focus change.
    if (!this.initialized)
    {
      this.initialized = true;
      this.scrollTop = this.scrollView.getTop();
      this.headerOffset = getResources().getDimensionPixelSize(R.dimen.dp_49);
      this.itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_50);
      // Example: footer top 600, scroll top 150, 3 rows of 50 px gives 600 - (150 + 150) = 300.
      this.freeSpace = (this.footerLayout.getTop() - (this.scrollView.getTop() + this.itemContainer.getChildCount() * this.itemHeight));
      // The indicator starts hidden and placed at scrollTop.
      setPanelVisible(false);
      if (Build.VERSION.SDK_INT >= 14)
      {
        this.panelView.setY(this.scrollTop);
        return;
      }
      TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, this.scrollTop, this.scrollTop);
      translate.setFillAfter(true);
      translate.setDuration(0L);
      this.panelView.startAnimation(translate);
    }
  }
}
