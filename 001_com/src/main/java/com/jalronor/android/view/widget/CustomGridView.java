package com.jalronor.android.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.adapter.ItemListAdapter;
import com.jalronor.android.adapter.LoopingListAdapter;
import com.jalronor.android.adapter.PageLoader;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

/**
 * Grid of fixed-size cells with a loading spinner. The cell size, gaps and the room kept for the
 * zoomed cell come from setItemLayout; the columns and rows follow from the view's size. The
 * selected cell (a MoliGridItemView) is highlighted while the grid has focus, and its row is
 * scrolled fully on screen with a short animation. D-pad left on the first column and up on the
 * first row hand the focus to the views set for them; presses past the top or bottom row are
 * counted and reported to the scroll callback.
 */
public class CustomGridView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener, AbsListView.OnScrollListener {
    private static final long SCROLL_DURATION = 150L;

    GridView gridContainer;
    private ProgressBar loadingView;
    private ListAdapter adapter;
    private final DataSetObserver dataObserver = new GridDataObserver();
    int itemCount = 0;
    boolean animating = false;
    /**
     * Runs once the scroll animation has ended.
     */
    Runnable pendingRunnable;
    final Runnable initRunnable = new InitSelectionRunnable(this);
    private final Runnable layoutRunnable = new GridLayoutRunnable(this);
    private final Runnable scrollRunnable = new GridScrollRunnable(this);
    private final Runnable focusRunnable = new GridFocusRunnable(this);
    private ValueAnimator scrollAnimator;
    private int scrolledBy = 0;

    private int itemWidth = 0;
    private int itemHeight = 0;
    private int itemGap = 0;
    private int verticalPadding = 0;
    private int zoomMargin = 0;
    private int columns = 1;
    private int rows = 1;

    private View leftView;
    private View upView;
    private SizeListener scrollCallback;
    private PageLoader pageLoader;
    private MoliGridItemView highlightedView;
    private boolean focusState = false;
    private boolean attached = false;
    private int topPresses = 0;
    private int bottomPresses = 0;

    public CustomGridView(Context context) {
        super(context);
        init(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.gridContainer = new GridView(context);
        this.gridContainer.setStretchMode(GridView.NO_STRETCH);
        this.gridContainer.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.gridContainer.setCacheColorHint(Color.TRANSPARENT);
        this.gridContainer.setClipToPadding(false);
        this.gridContainer.setVerticalScrollBarEnabled(false);
        this.gridContainer.setFocusable(true);
        this.gridContainer.setOnItemSelectedListener(new GridItemSelectedListener(this));
        this.gridContainer.setOnFocusChangeListener(new GridFocusListener(this));
        this.gridContainer.setOnScrollListener(this);
        addView(this.gridContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.loadingView = new ProgressBar(context);
        this.loadingView.setIndeterminate(true);
        this.loadingView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.loadingView, lp);
        setClipChildren(false);
    }

    // ---- setup ----

    /**
     * Cell width and height, the gap between columns, the gap between rows, and the margin kept
     * around the grid so a zoomed cell is not cut off; all in pixels.
     */
    public final void setItemLayout(int width, int height, int gap, int vPadding, int zoom) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.itemGap = gap;
        this.verticalPadding = vPadding;
        this.zoomMargin = zoom;
        this.gridContainer.setColumnWidth(width);
        this.gridContainer.setHorizontalSpacing(gap);
        this.gridContainer.setVerticalSpacing(vPadding);
        this.gridContainer.setPadding(zoom, zoom, zoom, zoom);
        removeCallbacks(this.layoutRunnable);
        post(this.layoutRunnable);
    }

    public final void setLeftWidget(View view) {
        this.leftView = view;
    }

    public final void setNextFocusUpView(View view) {
        this.upView = view;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.gridContainer.setOnItemClickListener(listener);
    }

    /**
     * The callback hears (presses past the top row, presses past the bottom row) on every D-pad
     * press, zeros included; any other key resets the counts.
     */
    public final void setScrollCallback(SizeListener listener) {
        this.scrollCallback = listener;
    }

    public final void setPageLoader(PageLoader loader) {
        this.pageLoader = loader;
        if (this.adapter instanceof LoopingListAdapter) {
            ((LoopingListAdapter) this.adapter).setListener(loader);
        }
    }

    public final void setAdapter(ListAdapter listAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        this.adapter = listAdapter;
        this.highlightedView = null;
        if (listAdapter != null) {
            listAdapter.registerDataSetObserver(this.dataObserver);
            if (this.pageLoader != null && listAdapter instanceof LoopingListAdapter) {
                ((LoopingListAdapter) listAdapter).setListener(this.pageLoader);
            }
        }
        this.itemCount = listAdapter == null ? 0 : listAdapter.getCount();
        this.gridContainer.setAdapter(listAdapter);
    }

    public final ListAdapter getAdapter() {
        return this.adapter;
    }

    public final Object getItemAt(int position) {
        return this.adapter == null ? null : this.adapter.getItem(position);
    }

    /**
     * Replaces the items and keeps the selection where it is.
     */
    public final void setData(List list) {
        if (this.adapter instanceof ItemListAdapter) {
            ((ItemListAdapter) this.adapter).setItems(list);
        }
    }

    /**
     * Replaces the items and starts again from the first cell once the grid is laid out.
     */
    public final void setItems(List list) {
        setData(list);
        removeCallbacks(this.initRunnable);
        post(this.initRunnable);
    }

    public final void addItems(List list) {
        if (this.adapter instanceof ItemListAdapter) {
            ((ItemListAdapter) this.adapter).addItems(list);
        }
    }

    public final void setLoading(boolean loading) {
        this.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Cells on one screen, rows times columns.
     */
    public final int getViewContext() {
        updateMetrics();
        return this.rows * this.columns;
    }

    public final int getRowCount() {
        updateMetrics();
        return this.rows;
    }

    public final int getColumnCount() {
        updateMetrics();
        return this.columns;
    }

    // ---- state ----

    final boolean isReady() {
        return this.attached && this.adapter != null && getWidth() > 0 && getHeight() > 0;
    }

    final boolean isLayoutReady() {
        return getWidth() > 0 && getHeight() > 0;
    }

    /**
     * Shows or drops the highlight of the selected cell as the grid takes or loses the focus.
     */
    final void setFocusState(boolean focused) {
        this.focusState = focused;
        setActivated(focused);
        if (focused && this.gridContainer.getSelectedItemPosition() < 0 && this.itemCount > 0) {
            this.gridContainer.setSelection(0);
        }
        if (this.highlightedView != null) {
            this.highlightedView.setItemFocused(focused);
        }
        if (focused) {
            refreshSelection(this);
        }
    }

    final void resetSelection() {
        this.topPresses = 0;
        this.bottomPresses = 0;
        this.gridContainer.setSelection(0);
        refreshSelection(this);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // The grid is focused once it is ready; the selection comes back with the focus.
        removeCallbacks(this.focusRunnable);
        post(this.focusRunnable);
        return this.gridContainer.requestFocus(direction, previouslyFocusedRect);
    }

    static void requestSelectedFocus(CustomGridView view) {
        if (!view.gridContainer.hasFocus()) {
            view.gridContainer.requestFocus();
        }
        int pos = view.gridContainer.getSelectedItemPosition();
        view.gridContainer.setSelection(pos < 0 ? 0 : pos);
        view.setFocusState(view.gridContainer.hasFocus());
    }

    /**
     * Moves the highlight to the selected cell, then brings its row on screen, after any running
     * scroll.
     */
    static void refreshSelection(CustomGridView view) {
        View selected = view.gridContainer.getSelectedView();
        MoliGridItemView item = selected instanceof MoliGridItemView ? (MoliGridItemView) selected : null;
        if (view.highlightedView != item) {
            if (view.highlightedView != null) {
                view.highlightedView.setHighlighted(false);
            }
            view.highlightedView = item;
        }
        if (item != null) {
            item.setHighlighted(view.focusState);
        }
        if (view.animating) {
            view.pendingRunnable = view.scrollRunnable;
        } else {
            view.removeCallbacks(view.scrollRunnable);
            view.post(view.scrollRunnable);
        }
    }

    /**
     * Scrolls the grid so the selected cell, zoom room included, is fully on screen.
     */
    static void scrollToSelection(CustomGridView view) {
        View selected = view.gridContainer.getSelectedView();
        if (selected == null || view.animating) {
            return;
        }
        int top = view.zoomMargin;
        int bottom = view.gridContainer.getHeight() - view.zoomMargin;
        int delta = 0;
        if (selected.getTop() < top) {
            delta = selected.getTop() - top;
        } else if (selected.getBottom() > bottom) {
            delta = selected.getBottom() - bottom;
        }
        if (delta == 0) {
            return;
        }
        view.animating = true;
        view.scrolledBy = 0;
        view.pendingRunnable = view.layoutRunnable;
        view.scrollAnimator = ValueAnimator.ofInt(0, delta);
        view.scrollAnimator.setDuration(SCROLL_DURATION);
        view.scrollAnimator.addUpdateListener(view);
        view.scrollAnimator.addListener(new GridAnimatorListener(view));
        view.scrollAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        int step = value - this.scrolledBy;
        if (step != 0) {
            this.gridContainer.scrollListBy(step);
            this.scrolledBy = value;
        }
    }

    /**
     * Ends the scroll; if the selection moved on meanwhile, the next scroll starts at once.
     */
    static void onAnimationFinished(CustomGridView view) {
        view.animating = false;
        view.scrollAnimator = null;
        if (view.pendingRunnable == view.scrollRunnable) {
            view.pendingRunnable = view.layoutRunnable;
            scrollToSelection(view);
        }
    }

    /**
     * Fits the columns and rows to the current size and tells the adapter which cells are on
     * screen.
     */
    static void layoutItems(CustomGridView view) {
        view.updateMetrics();
        view.gridContainer.setNumColumns(view.columns);
        refreshItems(view);
    }

    /**
     * Asks the adapter to load the images of the cells on screen.
     */
    static void refreshItems(CustomGridView view) {
        if (view.adapter instanceof ScrollListener && view.gridContainer.getChildCount() > 0) {
            ((ScrollListener) view.adapter).onScroll(view.gridContainer.getFirstVisiblePosition(),
                    view.gridContainer.getLastVisiblePosition());
        }
    }

    /**
     * Applies the highlight for the current focus after the selection was reset.
     */
    static void updateFocusState(CustomGridView view) {
        view.setFocusState(view.gridContainer.hasFocus());
    }

    private void updateMetrics() {
        int width = getWidth() - 2 * this.zoomMargin;
        int height = getHeight() - 2 * this.zoomMargin;
        if (this.itemWidth > 0 && width > 0) {
            this.columns = Math.max(1, (width + this.itemGap) / (this.itemWidth + this.itemGap));
        }
        if (this.itemHeight > 0 && height > 0) {
            this.rows = Math.max(1, (height + this.verticalPadding) / (this.itemHeight + this.verticalPadding));
        }
    }

    // ---- keys ----

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN && this.gridContainer.hasFocus()) {
            int pos = this.gridContainer.getSelectedItemPosition();
            int count = this.gridContainer.getCount();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && this.leftView != null && pos >= 0 && pos % this.columns == 0) {
                this.leftView.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                countEdgePress(keyCode, pos, count);
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && this.upView != null && pos >= 0 && pos < this.columns) {
                    this.upView.requestFocus();
                    return true;
                }
            } else {
                this.topPresses = 0;
                this.bottomPresses = 0;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void countEdgePress(int keyCode, int pos, int count) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && pos >= 0 && pos < this.columns) {
            this.topPresses++;
        } else {
            this.topPresses = 0;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && count > 0 && pos >= 0 && pos / this.columns == (count - 1) / this.columns) {
            this.bottomPresses++;
        } else {
            this.bottomPresses = 0;
        }
        Utility.LogD("CustomGridView", "edge presses top=" + this.topPresses + " bottom=" + this.bottomPresses);
        if (this.scrollCallback != null) {
            this.scrollCallback.onSizeChanged(this.topPresses, this.bottomPresses);
        }
    }

    // ---- scrolling and lifecycle ----

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.adapter instanceof ScrollListener) {
            ((ScrollListener) this.adapter).onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        removeCallbacks(this.layoutRunnable);
        post(this.layoutRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        removeCallbacks(this.initRunnable);
        removeCallbacks(this.layoutRunnable);
        removeCallbacks(this.scrollRunnable);
        removeCallbacks(this.focusRunnable);
        if (this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Keeps itemCount in step with the adapter.
     */
    private final class GridDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            itemCount = adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public void onInvalidated() {
            itemCount = 0;
        }
    }
}
