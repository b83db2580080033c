/*
 * Wraps a ListView and an indicator view, both found by id after inflation, and keeps the
 * indicator on one of several on-screen row slots while the list scrolls so that the selected item
 * sits under it. The row height comes from addFooter. The highest slot index is measured once the
 * layout has a height; measureVisibleCount retries by posting layoutCheck every 30 ms while
 * layoutAttempts is at most 30. Until that succeeds, selectPosition only posts a PositionRunnable.
 * Afterwards it picks a slot, moves the indicator there and scrolls the list so the chosen
 * position lines up with it.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.mimevan.android.R;

public class MRListView extends RelativeLayout {

    /**
     * Indicator slot, counted in rows from the top of this view; moveIndicator keeps it between 0
     * and visibleCount.
     */
    protected int currentPosition = 0;
    /**
     * Highest slot index the indicator may take, not a row count; it stays 3 until
     * measureVisibleCount replaces it.
     */
    protected int visibleCount = 3;
    protected int itemHeight = 0;
    public int selectedPosition = 0;
    /**
     * Cached adapter size, refreshed only by updateIndicator, so call that after the data changes
     * or selectPosition works on a stale count.
     */
    protected int itemCount = 0;
    protected View indicatorView = null;
    protected BaseAdapter adapter = null;
    public ListView listView = null;
    /**
     * Set once the slot bound has been measured; nothing here clears it, so later size changes
     * don't remeasure.
     */
    protected boolean laidOut = false;
    View.OnKeyListener keyListener = null;
    protected boolean animating = false;
    private boolean attached = false;
    
    protected AdapterView.OnItemSelectedListener onItemSelectedListener;
    
    public MRListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRListView(Context context) {
        super(context);
    }
    
    /**
     * Moves the indicator to slot to, clamped to 0..visibleCount, and returns true only if the
     * slot changed; with no indicator nothing moves and currentPosition stays. Example: itemHeight
     * 60 and to 2 place it at y 120.
     */
    private boolean moveIndicator(int to, boolean animate) {
        boolean moved = false;
        if (indicatorView != null) {
            if (to < 0) {
                to = 0;
            } else if (to > visibleCount) {
                to = visibleCount;
            }
            if (currentPosition != to) {
                int orig = currentPosition;
                currentPosition = to;
                // Newer platforms set the absolute y, cancelling any running animation first so
                // that two moves never overlap.
                if (Build.VERSION.SDK_INT >= 14) {
                    ViewPropertyAnimator anim = indicatorView.animate();
                    anim.cancel();
                    if (animate) {
                        anim.setDuration(150);
                        anim.y(currentPosition * itemHeight);
                        anim.start();
                    } else {
                        indicatorView.setY(currentPosition * itemHeight);
                    }
                } else {
                    // Older platforms use a fill-after TranslateAnimation from the old slot to the
                    // new one; if the indicator is hidden the animation is skipped, although
                    // currentPosition has already changed.
                    indicatorView.clearAnimation();
                    TranslateAnimation anim = new TranslateAnimation(0, 0, orig * itemHeight, currentPosition * itemHeight);
                    anim.setFillAfter(true);
                    if (animate) {
                        anim.setDuration(150);
                    } else {
                        anim.setDuration(0);
                    }
                    if (indicatorView.getVisibility() == View.VISIBLE) {
                        indicatorView.startAnimation(anim);
                    }
                }
                moved = true;
            }
        }
        
        return moved;
        
    }

    // Used by the helper runnables of this package
    static boolean animateIndicator(MRListView view, int position) {
        return view.moveIndicator(position, true);
    }

    // Waits until the view has a height, then derives how many rows fit
    static void measureVisibleCount(MRListView view) {
        if (!view.laidOut && view.layoutAttempts <= 30) {
            view.layoutAttempts++;
            int height = view.getHeight();
            if (height == 0) {
                view.postDelayed(view.layoutCheck, 30L);
            } else {
                // Takes half a row off the height, counts whole rows and subtracts one to get the
                // highest slot index. Example: height 400 and itemHeight 60 give 370 / 60 = 6,
                // minus 1 = 5. itemHeight must already be set through addFooter, since it is the
                // divisor.
                view.visibleCount = (height - view.itemHeight / 2) / view.itemHeight - 1;
                view.laidOut = true;
            }
        }
    }
    
    public void selectPosition(int position) {
        if (listView != null && itemCount != 0) {
            // Before measurement no slot can be chosen, so the request is deferred by 150 ms, but
            // only while the view is not GONE and measurement still has attempts left.
            if (!laidOut) {
                if (getVisibility() != View.GONE && layoutAttempts <= 30) {
                    Utility.postInUIThread(new PositionRunnable(this, position), 150);
                }
            } else {
                int newIndex = 0;
                // Last usable slot: the measured bound, or a lower one when the list has fewer
                // items.
                int maxIndex = Math.min(visibleCount, itemCount - 1);
                if (position > 0 && position < itemCount) {
                    // Near the end of the list the slot is pushed down so that the last item lands
                    // in slot maxIndex. Example: 10 items, maxIndex 5, current slot 3, position 8:
                    // 8 + 5 - 3 = 10 reaches the count, so the slot is 8 + 5 - 10 + 1 = 4 and item
                    // 9 fills slot 5.
                    if (position + maxIndex - currentPosition >= itemCount) {
                        newIndex = position + maxIndex - itemCount + 1;
                    } else if (position - currentPosition < 0) {
                        newIndex = position;
                    } else {
                        newIndex = currentPosition;
                    }
                }
                // Only position 0 or below may use slot 0; any other position whose slot came out
                // as 0 moves to slot 1.
                if (newIndex == 0 && position > 0) newIndex = 1;
                moveIndicator(newIndex, false);
                // Uses currentPosition after the move, so the clamped slot, not newIndex, decides
                // where the row is drawn.
                listView.setSelectionFromTop(position, currentPosition * itemHeight);
                selectedPosition = position;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(listView, getSelectedView(), selectedPosition, 0);
                }
            }
        }
    }
    
    Runnable layoutCheck = new ReselectRunnable(this);
    int layoutAttempts = 0;
    
    /**
     * Sets the row height that everything else depends on and appends a non-selectable footer 1.7
     * rows tall; for example itemHeight 60 gives 102 px. Call it after inflation, since without
     * the ListView only the fields are set.
     */
    protected final void addFooter(int itemHeight, android.view.View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
        this.itemHeight = itemHeight;
        if (listView != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View footerView = inflater.inflate(R.layout.mr_listview_footer, null);
            View divView = footerView.findViewById(R.id.footer);
            divView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(this.itemHeight * 1.7)));
            listView.addFooterView(footerView, null, false);
        }
    }
    
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (listView != null) {
            listView.setOnScrollListener(listener);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }
    
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
    
    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }
    }
    
    public final Object getItem(int index) {
        Object item = null;
        if (adapter != null) {
            item = adapter.getItem(index);
        }
        return item;
    }
    
    /**
     * Refreshes itemCount; the indicator is shown only on TV devices with at least one item, and
     * hidden otherwise.
     */
    protected void updateIndicator() {
        itemCount = getItemCount();
        if (Utility.isTV() && indicatorView != null && itemCount > 0) {
            indicatorView.setVisibility(View.VISIBLE);
        } else if (indicatorView != null) {
            indicatorView.setVisibility(View.GONE);
        }
    }
    
    public final void setIndicatorVisible(boolean visible) {
        if (indicatorView != null && Utility.isTV() && itemCount > 0) {
            if (Build.VERSION.SDK_INT >= 14) {
                indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                // On older platforms the slot position lives only in the fill-after animation, so
                // showing re-creates a zero-length one at the current slot and hiding clears it.
                if (visible) {
                    indicatorView.setVisibility(View.VISIBLE);
                    TranslateAnimation anim = new TranslateAnimation(0, 0, currentPosition * itemHeight, currentPosition * itemHeight);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    indicatorView.startAnimation(anim);
                } else {
                    indicatorView.clearAnimation();
                    indicatorView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    public final boolean isAttached() {
        return attached;
    }
    
    public final BaseAdapter getAdapter() {
        return adapter;
    }
    
    /**
     * Maps selectedPosition to a child index relative to the first visible row, e.g. first 4 and
     * selected 6 give child 2; when that row is off screen, it falls back to the ListView's own
     * selected view.
     */
    public final View getSelectedView() {
        View view = null;
        if (listView != null) {
            int position = listView.getFirstVisiblePosition();
            Utility.LogD("Debug", String.format("first=%d selectedPos=%d pos=%d", position, selectedPosition, listView.getSelectedItemPosition()));
            int index = selectedPosition - position;
            if (index >= 0 && index < listView.getChildCount()) {
                view = listView.getChildAt(index);
            } else {
                view = listView.getSelectedView();
            }
        }
        return view;
    }
    
    public final int getItemCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        layoutAttempts = 0;
        if (getVisibility() != View.GONE) {
            postDelayed(layoutCheck, 30);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending checks are removed so that they don't run against a detached view, and the
        // item-selected listener is dropped; it must be set again after reattaching.
        removeCallbacks(layoutCheck);
        removeCallbacks(retryRunnable);
        attached = false;
        onItemSelectedListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            indicatorView = findViewById(R.id.indicator);
            // The inflated layout must contain the listview id, since the next line uses the
            // result directly.
            listView = (ListView)findViewById(R.id.listview);
            listView.setSmoothScrollbarEnabled(true);
            listView.setOnKeyListener(new KeyNavListener(this));
        }
    }
    
    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return super.requestFocus(direction, null);
    }
    
    @Override
    public void setVisibility(int visibility) {
        // Becoming visible before measurement restarts the checks with a fresh budget; removing
        // the pending check first keeps only one queued.
        if (visibility != View.GONE && !laidOut) {
            layoutAttempts = 0;
            removeCallbacks(layoutCheck);
            postDelayed(layoutCheck, 30);
        }
        super.setVisibility(visibility);
    }
    
    Runnable retryRunnable = new FixPositionRunnable(this);
    
}
