/*
 * Lays adapter items out left to right. It fills from firstPosition toward the right padding edge
 * and then leftward, and reuses views through RecycleBin: active views on a plain relayout, scrap
 * views after the data changes. setSelectionInt either scrolls a nearby item in at once or records
 * pendingPosition for layoutChildren. The selection listener is reached through a posted
 * SyncRunnable, and refreshLayoutState reports only changes since the last report. Touches run
 * through the pressState machine: drags past the touch slop scroll through scrollListBy and
 * offsetAndFill, and taps post a PerformClickRunnable. The adapter observer sets dataChanged and
 * blockLayout, which hold off presses and clicks until the next layout rebuilds the children.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal list of adapter views that recycles its children through RecycleBin. D-pad left and
 * right move the selection, center and enter click the selected item, and a touch drag scrolls.
 * The selected item is kept on screen, centred on the list when a center offset is set. Selection
 * changes reach the OnItemSelectedListener through SyncRunnable.
 */
public class MRHorizontalListView extends AdapterView<ListAdapter> {
    /**
     * pressState goes from REST to DOWN when a touch lands on an item, and to DRAGGING once
     * movement passes touchSlop. ACTION_UP clicks in DOWN, TAP or DONE_WAITING. In DOWN it briefly
     * shows the press; in the other two it clears the press. dispatchDraw also draws the selector
     * in TAP when the list has no focus.
     */
    static final int TOUCH_MODE_REST = -1;
    static final int TOUCH_MODE_DOWN = 0;
    static final int TOUCH_MODE_TAP = 1;
    static final int TOUCH_MODE_DONE_WAITING = 2;
    static final int TOUCH_MODE_DRAGGING = 3;

    ListAdapter adapter;
    /**
     * Cached adapter count, refreshed in setAdapter and by the data observer. Layout, keys and
     * clamping all read this value, not the adapter's live count.
     */
    int itemCount;
    /**
     * Adapter position of child 0. getLastVisiblePosition is derived from it, so each add or
     * removal at the left end must move it by one.
     */
    int firstPosition;
    int selectedPosition = INVALID_POSITION;
    private long selectedRowId = INVALID_ROW_ID;
    /**
     * True from an adapter change until the next layout has rebuilt the children.
     */
    boolean blockLayout;
    /**
     * Set by an adapter change; the next layout rebuilds every child from the adapter.
     */
    private boolean dataChanged;
    /**
     * True while a touch drag scrolls the list.
     */
    boolean scrolling;
    /**
     * One of the TOUCH_MODE_* values; it is reset to REST by endTouch.
     */
    int pressState = TOUCH_MODE_REST;
    Drawable selector;
    /**
     * Bounds of the selected child, or of the tapped child during a quick tap. An empty rect means
     * dispatchDraw draws no selector.
     */
    private final Rect selectorRect = new Rect();
    /**
     * Adapter position under the current touch.
     */
    int longPressPosition = INVALID_POSITION;
    /**
     * Position and id of the item pressed with center or enter.
     */
    int pressedPosition = INVALID_POSITION;
    long pressedItemId = INVALID_ROW_ID;
    /**
     * Zero or negative turns centring off, and showSelection then only keeps the selection fully
     * visible.
     */
    private int centerOffset = 0;
    /**
     * A position to bring on screen at the next layout, or INVALID_POSITION.
     */
    private int pendingPosition = INVALID_POSITION;
    /**
     * Left edge for pendingPosition's view. Integer.MIN_VALUE marks a selection target:
     * layoutChildren then starts at the left padding and calls showSelection. Any other value is
     * an exact scroll position, as from scrollToPosition or a restored state.
     */
    private int pendingLeft = 0;
    /**
     * The last position and row id handed to the listener. refreshLayoutState compares against
     * them so it reports each change once.
     */
    private int reportedPosition = INVALID_POSITION;
    private long reportedRowId = INVALID_ROW_ID;
    /**
     * Kept from onMeasure because measureChild runs later, during layout, and needs the list's
     * height constraint for its children.
     */
    private int heightMeasureSpec;
    /**
     * downMotionX is where the gesture began and is compared against touchSlop. lastMotionX is
     * where the last applied scroll step ended.
     */
    private float lastMotionX;
    private float downMotionX;
    private final int touchSlop;
    private final RecycleBin recycler = new RecycleBin(this);
    private final DataSetObserver dataObserver = new AdapterDataObserver();
    /**
     * The posted tasks are made lazily and reused, so removeCallbacks with the same instance
     * cancels any pending run.
     */
    private LongPressChecker pendingTapCheck;
    private LongPressTask pendingLongPress;
    private PressResetTask pendingKeyLongPress;
    private PerformClickRunnable performClick;
    private SyncRunnable selectionNotifier;

    public MRHorizontalListView(Context context) {
        this(context, null);
    }

    public MRHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The view type count is set before any adapter exists so the recycler can be used by an
        // empty list.
        this.recycler.setViewTypeCount(1);
        setWillNotDraw(false);
        setClipToPadding(false);
        if (attrs != null) {
            // Only android:listSelector is requested, so index 0 in the TypedArray is that
            // attribute.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.listSelector });
            Drawable d = a.getDrawable(0);
            if (d != null) {
                setSelectorDrawable(d);
            }
            a.recycle();
        }
    }

    private void setSelectorDrawable(Drawable d) {
        // The old drawable's callback is cleared so its invalidations no longer reach this view.
        // setCallback(this), together with verifyDrawable, lets the new one redraw the list.
        if (this.selector != null) {
            this.selector.setCallback(null);
            unscheduleDrawable(this.selector);
        }
        this.selector = d;
        d.setCallback(this);
    }

    // ---- adapter ----

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    public final ListAdapter getListAdapter() {
        return this.adapter;
    }

    public final void setListAdapter(ListAdapter listAdapter) {
        setAdapter(listAdapter);
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Order matters. Unregistering first stops the old adapter's changes from reaching this
        // list. resetList and recycler.clear drop views made by the old adapter, whose view types
        // may differ. The view type count is set before any getView call. The initial selection is
        // the first enabled item.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        resetList();
        this.recycler.clear();
        this.adapter = listAdapter;
        if (listAdapter != null) {
            listAdapter.registerDataSetObserver(this.dataObserver);
            this.recycler.setViewTypeCount(listAdapter.getViewTypeCount());
            this.itemCount = listAdapter.getCount();
            setSelectionInt(findSelectable(0, true));
        } else {
            this.recycler.setViewTypeCount(1);
        }
        updateFocusable();
        requestLayout();
    }

    /**
     * AdapterView lets the list take the focus only while its adapter has items, so this is asked
     * again whenever the items change.
     */
    private void updateFocusable() {
        // Both flags are set true whatever the item count, so an empty list also takes the focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void resetList() {
        // Only layout and selection fields are reset here; the adapter and its observer are left
        // to the caller.
        removeAllViewsInLayout();
        this.firstPosition = 0;
        this.itemCount = 0;
        this.dataChanged = false;
        this.selectedPosition = INVALID_POSITION;
        this.selectedRowId = INVALID_ROW_ID;
        this.pendingPosition = INVALID_POSITION;
        this.blockLayout = false;
        this.selectorRect.setEmpty();
        invalidate();
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    // ---- selection ----

    /**
     * Returns the first enabled position from start, looking right when forward is true, or
     * INVALID_POSITION.
     */
    private int findSelectable(int start, boolean forward) {
        // Example with five items where 1 and 2 are disabled: start 1 forward gives 3, and start 2
        // backward gives 0. When all items are enabled, start is only range-checked, so start 5
        // with five items gives INVALID_POSITION.
        ListAdapter a = this.adapter;
        if (a == null || this.itemCount <= 0) {
            return INVALID_POSITION;
        }
        if (a.areAllItemsEnabled()) {
            return (start < 0 || start >= this.itemCount) ? INVALID_POSITION : start;
        }
        int pos = start;
        while (pos >= 0 && pos < this.itemCount) {
            if (a.isEnabled(pos)) {
                return pos;
            }
            pos += forward ? 1 : -1;
        }
        return INVALID_POSITION;
    }

    /**
     * Selects position and brings it on screen. The listener hears about it once layout settles.
     */
    private void setSelectionInt(int position) {
        this.selectedPosition = position;
        // A cleared selection (-1) or a missing adapter gives INVALID_ROW_ID.
        this.selectedRowId = (position >= 0 && this.adapter != null) ? this.adapter.getItemId(position) : INVALID_ROW_ID;
        if (position >= 0) {
            // Immediate scrolling needs laid-out children, a non-zero width and no pending
            // rebuild, plus a target within one of the visible range. With 3 to 6 visible,
            // selecting 7 scrolls at once, while selecting 10 lays the list out again from 10 with
            // the MIN_VALUE marker.
            if (getChildCount() > 0 && getWidth() > 0 && !this.dataChanged
                    && position >= this.firstPosition - 1 && position <= getLastVisiblePosition() + 1) {
                // A neighbour of the visible items scrolls in at once.
                bringIntoView(position);
            } else {
                this.pendingPosition = position;
                this.pendingLeft = Integer.MIN_VALUE;
                requestLayout();
            }
        }
        updateChildrenSelected();
        positionSelectorOnSelection();
        invalidate();
        postSelectionNotifier();
    }

    /**
     * Scrolls until position is a child, then until it is fully shown (or centred).
     */
    private void bringIntoView(int position) {
        // Each step shifts by at least one pixel and pushes the edge child one pixel past the
        // bound, so offsetAndFill adds the next item and the loops end. Example: right bound 1000,
        // last child right 1010 gives an offset of -11, so the last child ends at 999 and
        // fillRight adds the next item at 999.
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        while (position > getLastVisiblePosition() && getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            offsetAndFill(-Math.max(1, last.getRight() - right + 1));
        }
        while (position < this.firstPosition && getChildCount() > 0) {
            View first = getChildAt(0);
            offsetAndFill(Math.max(1, left - first.getLeft() + 1));
        }
        showSelection();
    }

    private void postSelectionNotifier() {
        // Removing before posting lets several selection changes in one loop turn produce one run.
        if (this.selectionNotifier == null) {
            this.selectionNotifier = new SyncRunnable(this, (byte) 0);
        }
        removeCallbacks(this.selectionNotifier);
        post(this.selectionNotifier);
    }

    @Override
    public void setSelection(int position) {
        // A negative position or a missing adapter clears the selection. Larger positions clamp to
        // the last item, so 12 with ten items selects 9. With zero items the clamp gives -1, which
        // setSelectionInt treats as no selection.
        if (position < 0 || this.adapter == null) {
            // -1 clears the selection
            setSelectionInt(INVALID_POSITION);
            this.selectorRect.setEmpty();
            updateChildrenSelected();
            return;
        }
        setSelectionInt(Math.min(position, this.itemCount - 1));
    }

    @Override
    public View getSelectedView() {
        // Also null when the selected item is off screen, since getChildAt returns null for an
        // index outside the children.
        if (this.selectedPosition < 0) {
            return null;
        }
        return getChildAt(this.selectedPosition - this.firstPosition);
    }

    @Override
    public int getSelectedItemPosition() {
        return this.selectedPosition;
    }

    @Override
    public long getSelectedItemId() {
        return this.selectedRowId;
    }

    @Override
    public int getFirstVisiblePosition() {
        return this.firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // With no children this is firstPosition - 1.
        return this.firstPosition + getChildCount() - 1;
    }

    @Override
    public int getPositionForView(View view) {
        // Walks up until the direct child of this list. A view outside the list reaches a null
        // parent (NullPointerException) or a parent that is not a View (ClassCastException), and
        // both give INVALID_POSITION.
        View child = view;
        try {
            View parent;
            while ((parent = (View) child.getParent()) != this) {
                child = parent;
            }
        } catch (ClassCastException e) {
            return INVALID_POSITION;
        } catch (NullPointerException e) {
            return INVALID_POSITION;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) == child) {
                return this.firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * With a positive offset, the selected item is kept with its center offset pixels right of its
     * left edge at the list's center; for an item of width w, pass w / 2.
     */
    public final void setCenterOffset(int offset) {
        // Re-anchors on the current selection with the MIN_VALUE marker, so the next layout runs
        // showSelection. Example: width 1000, offset 50, child left 300 gives a shift of 1000/2 -
        // 50 - 300 = 150.
        this.centerOffset = offset;
        if (this.selectedPosition >= 0) {
            this.pendingPosition = this.selectedPosition;
            this.pendingLeft = Integer.MIN_VALUE;
        }
        requestLayout();
    }

    /**
     * Shows position as the first item at the list's left edge.
     */
    public final void scrollToPosition(int position) {
        if (position < 0 || position >= this.itemCount) {
            return;
        }
        // pendingLeft is not the marker, so layoutChildren skips showSelection unless a center
        // offset is set, and centring then overrides this position.
        this.pendingPosition = position;
        this.pendingLeft = getPaddingLeft();
        requestLayout();
    }

    /**
     * Scrolls by the least amount that shows the whole child.
     */
    public final void scrollToChild(View child) {
        if (child == null || child.getParent() != this) {
            return;
        }
        // The left check runs last, so a child wider than the list shows its left part. With
        // bounds 0 to 1000, a child at 900 to 1100 moves by -100, but one at 100 to 1300 first
        // gets -300 and is then corrected to -100.
        int dx = 0;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (child.getRight() > right) {
            dx = right - child.getRight();
        }
        if (child.getLeft() + dx < left) {
            dx = left - child.getLeft();
        }
        if (dx != 0) {
            offsetAndFill(dx);
            positionSelectorOnSelection();
            invalidate();
        }
    }

    /**
     * Lays the children out again around the current selection.
     */
    final void relayoutChildren() {
        // Only a selection that is off screen re-anchors the layout; otherwise the current scroll
        // is kept.
        if (this.selectedPosition >= 0 && getSelectedView() == null) {
            this.pendingPosition = this.selectedPosition;
            this.pendingLeft = Integer.MIN_VALUE;
        }
        layoutChildren();
    }

    /**
     * Brings the selector and the children's selected state up to date and reports a selection
     * that changed since the last report.
     */
    final void refreshLayoutState() {
        updateChildrenSelected();
        positionSelectorOnSelection();
        refreshDrawableState();
        // reportedPosition starts as INVALID_POSITION, so a list that starts with nothing selected
        // does not report onNothingSelected. The accessibility event is sent only for a real
        // selection.
        if (this.selectedPosition != this.reportedPosition || this.selectedRowId != this.reportedRowId) {
            this.reportedPosition = this.selectedPosition;
            this.reportedRowId = this.selectedRowId;
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                if (this.selectedPosition >= 0) {
                    listener.onItemSelected(this, getSelectedView(), this.selectedPosition, this.selectedRowId);
                } else {
                    listener.onNothingSelected(this);
                }
            }
            if (this.selectedPosition >= 0) {
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            }
        }
    }

    /**
     * Clears the pressed state left on children other than the one under the touch.
     */
    final void resetPressedView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The child under longPressPosition keeps its pressed state.
            if (this.firstPosition + i != this.longPressPosition) {
                getChildAt(i).setPressed(false);
            }
        }
    }

    private void updateChildrenSelected() {
        boolean focused = hasFocus();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Children show as selected only while the list holds the focus.
            getChildAt(i).setSelected(focused && this.firstPosition + i == this.selectedPosition);
        }
    }

    private void positionSelectorOnSelection() {
        View child = getSelectedView();
        if (child != null) {
            positionSelector(this.selectedPosition, child);
        } else {
            this.selectorRect.setEmpty();
        }
    }

    private void positionSelector(int position, View child) {
        this.selectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        if (this.selector != null) {
            this.selector.setBounds(this.selectorRect);
            this.selector.setState(getDrawableState());
        }
        invalidate();
    }

    // ---- layout ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MRHorizontalListView$LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MRHorizontalListView$LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new MRHorizontalListView$LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof MRHorizontalListView$LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the spec's size. Without an exact height, the list measures a fresh
        // view for item 0, not a recycled one. Example: AT_MOST 300, item height 120 and padding
        // 10 plus 10 give 140.
        this.heightMeasureSpec = heightMeasureSpec;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && this.adapter != null && this.itemCount > 0) {
            // Without an exact height the list is as tall as its first item.
            View child = this.adapter.getView(0, null, this);
            prepareLayoutParams(child, 0);
            measureChild(child);
            int childHeight = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightSize = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(childHeight, heightSize) : childHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A size change forces every child to measure again and tells the recycler to do the same
        // for its views. layoutChildren runs on every pass.
        if (changed) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                getChildAt(i).forceLayout();
            }
            this.recycler.markChildrenDirty();
        }
        layoutChildren();
    }

    /**
     * Rebuilds the children from firstPosition, or around pendingPosition when one is set, reusing
     * the views already on screen.
     */
    private void layoutChildren() {
        // An empty or missing adapter leaves no children and clears the pending rebuild flags, so
        // presses are no longer blocked.
        if (this.adapter == null || this.itemCount <= 0) {
            if (getChildCount() > 0) {
                removeAllViewsInLayout();
            }
            this.firstPosition = 0;
            this.blockLayout = false;
            this.dataChanged = false;
            this.selectorRect.setEmpty();
            return;
        }
        int childCount = getChildCount();
        // Starting at the current first child's left keeps a plain relayout from moving the
        // content.
        int startLeft = childCount > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
        // After a data change, old children may now show other items, so they go to scrap under
        // their old positions. Otherwise they are parked as active views, and makeAndAddView
        // reuses each for the same position.
        if (this.dataChanged) {
            for (int i = 0; i < childCount; i++) {
                this.recycler.addScrapView(getChildAt(i), this.firstPosition + i);
            }
        } else {
            this.recycler.fillActiveViews(childCount, this.firstPosition);
        }
        // Children are detached rather than removed so they can be reattached cheaply. Any active
        // view not taken back is moved to scrap after filling.
        detachAllViewsFromParent();

        int start = this.firstPosition;
        if (this.pendingPosition >= 0 && this.pendingPosition < this.itemCount) {
            start = this.pendingPosition;
            startLeft = this.pendingLeft == Integer.MIN_VALUE ? getPaddingLeft() : this.pendingLeft;
        }
        if (start >= this.itemCount) {
            start = this.itemCount - 1;
        }
        if (start < 0) {
            start = 0;
        }
        this.firstPosition = start;
        // Filling right from start and then left from the first child's left edge closes any gap
        // at the left; fillLeft lowers firstPosition as it goes.
        fillRight(start, startLeft);
        fillLeft(start - 1, getChildCount() > 0 ? getChildAt(0).getLeft() : startLeft);
        this.recycler.scrapActiveViews();
        this.blockLayout = false;
        this.dataChanged = false;

        // Computed before pendingPosition is cleared. Only a selection target with the MIN_VALUE
        // marker, or centring, calls showSelection.
        boolean keepSelection = this.pendingPosition == this.selectedPosition && this.pendingLeft == Integer.MIN_VALUE;
        this.pendingPosition = INVALID_POSITION;
        correctEdges();
        if (keepSelection || this.centerOffset > 0) {
            showSelection();
        }
        updateChildrenSelected();
        positionSelectorOnSelection();
        invalidate();
    }

    /**
     * Scrolls so the selected item is fully visible, or centred when a center offset is set.
     */
    private void showSelection() {
        View child = getSelectedView();
        if (child == null) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int dx = 0;
        if (this.centerOffset > 0) {
            // Centring ignores the padding and the child's own width and uses only the offset.
            // Otherwise the child's left edge wins when it is off the left side.
            dx = getWidth() / 2 - this.centerOffset - child.getLeft();
        } else if (child.getLeft() < left) {
            dx = left - child.getLeft();
        } else if (child.getRight() > right) {
            dx = right - child.getRight();
        }
        if (dx != 0) {
            offsetAndFill(dx);
            correctEdges();
        }
    }

    /**
     * Keeps the first item from leaving a gap at the left and the last item from leaving a gap at
     * the right, when the items are wide enough to fill the list.
     */
    private void correctEdges() {
        // Example: five items, first position 0 at left 0, last right 800 with right bound 1000.
        // dx = min(200, 0 - 0) = 0, so items narrower than the list stay left-aligned. With first
        // position 2 the shift is 200, and fillLeft brings earlier items in.
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        View last = getChildAt(count - 1);
        if (this.firstPosition + count == this.itemCount && last.getRight() < right) {
            int dx = right - last.getRight();
            if (this.firstPosition == 0) {
                dx = Math.min(dx, left - getChildAt(0).getLeft());
            }
            if (dx > 0) {
                offsetAndFill(dx);
            }
        }
        View first = getChildAt(0);
        if (this.firstPosition == 0 && first.getLeft() > left) {
            offsetAndFill(left - first.getLeft());
        }
    }

    private void fillRight(int position, int left) {
        int right = getWidth() - getPaddingRight();
        int pos = position;
        int nextLeft = left;
        // Stops once the next left edge reaches the right bound, so the last child may extend past
        // it.
        while (nextLeft < right && pos < this.itemCount) {
            View child = makeAndAddView(pos, nextLeft, true);
            nextLeft = child.getRight();
            pos++;
        }
    }

    private void fillLeft(int position, int right) {
        int left = getPaddingLeft();
        int pos = position;
        int nextRight = right;
        // Each child goes in at index 0, and firstPosition follows it.
        while (nextRight > left && pos >= 0) {
            View child = makeAndAddView(pos, nextRight, false);
            nextRight = child.getLeft();
            this.firstPosition = pos;
            pos--;
        }
    }

    /**
     * Moves every child by dx, then adds the items that came into view and recycles those that
     * left it.
     */
    private void offsetAndFill(int dx) {
        // At least one child is always kept, so the fills have an anchor. Example for the right
        // side: four children from position 10; after the last is detached the count is 3, and 10
        // + 3 = 13 is that child's position.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // recycle what scrolled off either side
        while (getChildCount() > 1 && getChildAt(0).getRight() <= left) {
            View child = getChildAt(0);
            detachViewFromParent(child);
            this.recycler.addScrapView(child, this.firstPosition);
            this.firstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= right) {
            View child = getChildAt(getChildCount() - 1);
            detachViewFromParent(child);
            this.recycler.addScrapView(child, this.firstPosition + getChildCount());
        }
        if (getChildCount() > 0) {
            fillRight(this.firstPosition + getChildCount(), getChildAt(getChildCount() - 1).getRight());
            fillLeft(this.firstPosition - 1, getChildAt(0).getLeft());
        }
    }

    /**
     * Scrolls the content by dx pixels (positive moves it left), stopping at the ends.
     */
    private void scrollListBy(int dx) {
        // A positive dx moves the content left. At the first item the content cannot move right
        // past the left padding: first child left -30 and move +50 give 30, and a first child
        // already at the padding gives 0. The last item is bounded the same way on the right.
        int count = getChildCount();
        if (count == 0 || dx == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int move = -dx;
        if (move > 0 && this.firstPosition == 0) {
            move = Math.min(move, Math.max(0, left - getChildAt(0).getLeft()));
        } else if (move < 0 && this.firstPosition + count == this.itemCount) {
            move = Math.max(move, Math.min(0, right - getChildAt(count - 1).getRight()));
        }
        if (move != 0) {
            offsetAndFill(move);
            positionSelectorOnSelection();
            invalidate();
        }
    }

    private View makeAndAddView(int position, int edge, boolean flowRight) {
        View child;
        boolean recycled;
        // Reuse order: an active view for the same position when the data has not changed, then a
        // view with transient state, then a scrap view offered to the adapter. A scrap view the
        // adapter did not use goes back to scrap. recycled means the view was attached before, so
        // it is reattached instead of added.
        if (!this.dataChanged) {
            child = this.recycler.getActiveView(position);
            if (child != null) {
                setupChild(child, position, edge, flowRight, true);
                return child;
            }
        }
        child = this.recycler.getTransientStateView(position);
        recycled = child != null;
        if (child == null) {
            View scrap = this.recycler.getScrapView(position);
            child = this.adapter.getView(position, scrap, this);
            if (scrap != null && child != scrap) {
                this.recycler.addScrapView(scrap, position);
            }
            recycled = scrap != null && child == scrap;
        }
        setupChild(child, position, edge, flowRight, recycled);
        return child;
    }

    private MRHorizontalListView$LayoutParams prepareLayoutParams(View child, int position) {
        // Foreign or missing params are replaced. viewType and position are recorded for the
        // recycler. setLayoutParams runs only when a new object was made.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        MRHorizontalListView$LayoutParams lp;
        if (p == null) {
            lp = (MRHorizontalListView$LayoutParams) generateDefaultLayoutParams();
        } else if (!checkLayoutParams(p)) {
            lp = (MRHorizontalListView$LayoutParams) generateLayoutParams(p);
        } else {
            lp = (MRHorizontalListView$LayoutParams) p;
        }
        lp.viewType = this.adapter.getItemViewType(position);
        lp.position = position;
        if (p != lp) {
            child.setLayoutParams(lp);
        }
        return lp;
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Only a positive width is exact. MATCH_PARENT and WRAP_CONTENT are both measured
        // unbounded, so they get their content width. The height comes from the list's height spec
        // less the vertical padding.
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = getChildMeasureSpec(this.heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Adds the child at the right end (flowRight) or the left end, measures it when needed and
     * places it with its left (flowRight) or right edge at edge.
     */
    private void setupChild(View child, int position, int edge, boolean flowRight, boolean recycled) {
        MRHorizontalListView$LayoutParams lp = prepareLayoutParams(child, position);
        // Index -1 appends and 0 prepends, matching the fill direction.
        int index = flowRight ? -1 : 0;
        if (recycled) {
            attachViewToParent(child, index, lp);
        } else {
            addViewInLayout(child, index, lp, true);
        }
        child.setSelected(hasFocus() && position == this.selectedPosition);
        // A reattached view is measured again only when it asked for layout.
        if (!recycled || child.isLayoutRequested()) {
            measureChild(child);
        }
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Children are top-aligned at the top padding and keep their measured height.
        int left = flowRight ? edge : edge - w;
        int top = getPaddingTop();
        child.layout(left, top, left + w, top + h);
    }

    // ---- drawing ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The selector is drawn before the children, so it appears behind them. It shows only with
        // focus or during a quick tap.
        if (this.selector != null && !this.selectorRect.isEmpty() && (hasFocus() || this.pressState == TOUCH_MODE_TAP)) {
            this.selector.setBounds(this.selectorRect);
            this.selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.selector != null) {
            this.selector.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == this.selector || super.verifyDrawable(who);
    }

    // ---- focus and keys ----

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The first focus with nothing selected selects the first enabled item.
        if (gainFocus && this.selectedPosition < 0 && this.itemCount > 0) {
            setSelectionInt(findSelectable(0, true));
        }
        updateChildrenSelected();
        positionSelectorOnSelection();
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.adapter == null || this.itemCount <= 0) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                boolean forward = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                // With no selection, RIGHT starts at 0 and LEFT at the last item. With 3 selected,
                // RIGHT searches from 4 forward.
                int from = this.selectedPosition < 0 ? (forward ? 0 : this.itemCount - 1)
                        : this.selectedPosition + (forward ? 1 : -1);
                int next = findSelectable(from, forward);
                if (next == INVALID_POSITION) {
                    // At either end focus may leave the list.
                    return false;
                }
                setSelectionInt(next);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                View child = getSelectedView();
                // The key is consumed even when there is nothing to press.
                if (child == null || !isEnabled()) {
                    return true;
                }
                // Only the first key-down arms the press, so holding the key does not queue the
                // long-press task again. The pressed position and id are kept for onKeyUp.
                if (event.getRepeatCount() == 0) {
                    this.pressedPosition = this.selectedPosition;
                    this.pressedItemId = this.selectedRowId;
                    setPressed(true);
                    child.setPressed(true);
                    if (isLongClickable()) {
                        if (this.pendingKeyLongPress == null) {
                            this.pendingKeyLongPress = new PressResetTask(this, (byte) 0);
                        }
                        this.pendingKeyLongPress.saveAttachCount();
                        postDelayed(this.pendingKeyLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                }
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // The long-press task is removed first, so a release before the timeout keeps it from
            // running.
            if (this.pendingKeyLongPress != null) {
                removeCallbacks(this.pendingKeyLongPress);
            }
            // A click needs the list still pressed and the pressed item still on screen.
            // pressedPosition < itemCount guards against the data shrinking between down and up.
            if (isPressed()) {
                setPressed(false);
                View child = getChildAt(this.pressedPosition - this.firstPosition);
                if (child != null) {
                    child.setPressed(false);
                    if (this.adapter != null && this.pressedPosition < this.itemCount) {
                        performItemClick(child, this.pressedPosition, this.pressedItemId);
                    }
                }
                return true;
            }
            // Without a press, the key is still consumed while the list has items.
            return this.adapter != null && this.itemCount > 0;
        }
        return super.onKeyUp(keyCode, event);
    }

    // ---- touch ----

    /**
     * Returns the adapter position of the child under x, or INVALID_POSITION.
     */
    private int pointToPosition(int x) {
        // x is in the list's coordinates; invisible children are skipped, and the right edge is
        // exclusive.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()) {
                return this.firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children receive the down event. Once movement from the down point passes touchSlop, the
        // list takes over the rest of the gesture.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downMotionX = ev.getX();
                this.lastMotionX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - this.downMotionX) > this.touchSlop) {
                    startDragging();
                    this.lastMotionX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDragging() {
        // Dragging cancels pending tap and long-press checks and clears the press. The parent is
        // told not to intercept, so it does not take the drag from the list.
        this.pressState = TOUCH_MODE_DRAGGING;
        this.scrolling = true;
        cancelPendingPress();
        setPressed(false);
        View child = getChildAt(this.longPressPosition - this.firstPosition);
        if (child != null) {
            child.setPressed(false);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void cancelPendingPress() {
        if (this.pendingTapCheck != null) {
            removeCallbacks(this.pendingTapCheck);
        }
        if (this.pendingLongPress != null) {
            removeCallbacks(this.pendingLongPress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled list still consumes events when clickable.
            return isClickable() || isLongClickable();
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                this.downMotionX = ev.getX();
                this.lastMotionX = ev.getX();
                int position = pointToPosition((int) ev.getX());
                this.longPressPosition = position;
                // A touch outside the items, or during a pending rebuild, goes to REST, so
                // ACTION_UP does not click. The event is still consumed so the list gets the rest
                // of the gesture.
                if (position >= 0 && !this.blockLayout) {
                    this.pressState = TOUCH_MODE_DOWN;
                    if (this.pendingTapCheck == null) {
                        this.pendingTapCheck = new LongPressChecker(this, (byte) 0);
                    }
                    postDelayed(this.pendingTapCheck, ViewConfiguration.getTapTimeout());
                } else {
                    this.pressState = TOUCH_MODE_REST;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                if (this.pressState != TOUCH_MODE_DRAGGING && Math.abs(x - this.downMotionX) > this.touchSlop) {
                    startDragging();
                }
                if (this.pressState == TOUCH_MODE_DRAGGING) {
                    // Scrolls by whole pixels and moves lastMotionX only by the amount applied, so
                    // fractions carry over. Example: last 100.0, x 97.6 gives a delta of 2, and
                    // last becomes 98.0, leaving 0.4 for the next move.
                    int delta = (int) (this.lastMotionX - x);
                    scrollListBy(delta);
                    this.lastMotionX -= delta;
                } else {
                    this.lastMotionX = x;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int state = this.pressState;
                if (state == TOUCH_MODE_DOWN || state == TOUCH_MODE_TAP || state == TOUCH_MODE_DONE_WAITING) {
                    final View child = getChildAt(this.longPressPosition - this.firstPosition);
                    // A child with focusable contents is skipped so those contents handle their
                    // own clicks. The click is posted, not run inline, and is skipped while a
                    // rebuild is pending.
                    if (child != null && !child.hasFocusable()) {
                        if (this.performClick == null) {
                            this.performClick = new PerformClickRunnable(this, (byte) 0);
                        }
                        this.performClick.position = this.longPressPosition;
                        this.performClick.saveAttachCount();
                        cancelPendingPress();
                        // DOWN means the finger lifted before the tap timeout, so the press was
                        // never shown. It is shown now and cleared after the pressed-state
                        // duration.
                        if (state == TOUCH_MODE_DOWN) {
                            // released before the tap timeout: show the press, then click
                            setPressed(true);
                            child.setPressed(true);
                            positionSelector(this.longPressPosition, child);
                            postDelayed(new PressClearTask(this, child), ViewConfiguration.getPressedStateDuration());
                        } else {
                            setPressed(false);
                            child.setPressed(false);
                        }
                        if (!this.blockLayout) {
                            post(this.performClick);
                        }
                    }
                }
                endTouch();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel clears the press on both the list and the touched child, and clicks
                // nothing.
                endTouch();
                setPressed(false);
                View child = getChildAt(this.longPressPosition - this.firstPosition);
                if (child != null) {
                    child.setPressed(false);
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void endTouch() {
        cancelPendingPress();
        this.pressState = TOUCH_MODE_REST;
        this.scrolling = false;
        positionSelectorOnSelection();
        invalidate();
    }

    // ---- state ----

    @Override
    protected Parcelable onSaveInstanceState() {
        MRHorizontalListView$SavedState ss = new MRHorizontalListView$SavedState(super.onSaveInstanceState());
        ss.selectedId = this.selectedRowId;
        ss.selectedPosition = this.selectedPosition;
        ss.firstPosition = this.firstPosition;
        // viewLeft may be negative when the first item is partly scrolled off.
        ss.viewLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof MRHorizontalListView$SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        MRHorizontalListView$SavedState ss = (MRHorizontalListView$SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The selection is restored only if it fits the current item count, so the adapter must be
        // set first. It is assigned directly, without the scrolling and notifying that
        // setSelectionInt does. The first position comes back as an exact pendingLeft, reproducing
        // the scroll.
        if (this.adapter != null && ss.selectedPosition >= 0 && ss.selectedPosition < this.itemCount) {
            this.selectedPosition = ss.selectedPosition;
            this.selectedRowId = ss.selectedId;
        }
        if (ss.firstPosition >= 0 && ss.firstPosition < this.itemCount) {
            this.pendingPosition = ss.firstPosition;
            this.pendingLeft = ss.viewLeft;
        }
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending press checks, the selection notifier and the key long press are removed, and
        // recycled views are dropped.
        cancelPendingPress();
        if (this.selectionNotifier != null) {
            removeCallbacks(this.selectionNotifier);
        }
        if (this.pendingKeyLongPress != null) {
            removeCallbacks(this.pendingKeyLongPress);
        }
        this.recycler.clear();
    }

    /**
     * Overridden so the posted tasks of this package (WindowFocusTracker) can read it.
     */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    // ---- long press ----

    private boolean performLongPress(View child, int position, long id) {
        // The item listener is asked first, then the context menu. Haptic feedback plays only when
        // one of them handled the press.
        boolean handled = false;
        OnItemLongClickListener listener = getOnItemLongClickListener();
        if (listener != null) {
            handled = listener.onItemLongClick(this, child, position, id);
        }
        if (!handled) {
            handled = super.showContextMenuForChild(this);
        }
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    private void triggerCheckForLongPress() {
        if (this.pendingLongPress == null) {
            this.pendingLongPress = new LongPressTask(this, (byte) 0);
        }
        this.pendingLongPress.saveAttachCount();
        // The delay is the long-press timeout less the tap timeout. Counted from a start one tap
        // timeout after the touch went down, the total equals the long-press timeout.
        postDelayed(this.pendingLongPress, ViewConfiguration.getLongPressTimeout() - ViewConfiguration.getTapTimeout());
    }

    // Accessors for the helper classes of this package.

    static void positionSelector(MRHorizontalListView view, int position, View child) {
        view.positionSelector(position, child);
    }

    /**
     * These helpers finally remove detached scrap or transient views without an animation.
     */
    static void removeScrapView(MRHorizontalListView view, View scrap) {
        view.removeDetachedView(scrap, false);
    }

    static boolean performLongPress(MRHorizontalListView view, View child, int position, long id) {
        return view.performLongPress(child, position, id);
    }

    static void removeTypedScrapView(MRHorizontalListView view, View scrap) {
        view.removeDetachedView(scrap, false);
    }

    static void removeTransientStateView(MRHorizontalListView view, View transientView) {
        view.removeDetachedView(transientView, false);
    }

    static void removeExcessScrapView(MRHorizontalListView view, View scrap) {
        view.removeDetachedView(scrap, false);
    }

    /**
     * Drops a pending scroll target so the layout run by a tap keeps the touched item in place.
     */
    static void clearPendingPosition(MRHorizontalListView view) {
        view.pendingPosition = INVALID_POSITION;
    }

    static void triggerCheckForLongPress(MRHorizontalListView view) {
        view.triggerCheckForLongPress();
    }

    /**
     * Rebuilds the children when the adapter's data changes.
     */
    private final class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // The selection is kept if it is still in range, and its row id is read again.
            // Otherwise it moves to the nearest enabled item from the clamped position. Example: 7
            // selected, count drops to 5, search from 4 forward; if 4 is disabled, nothing is
            // selected. dataChanged is already set, so setSelectionInt defers to layout.
            dataChanged = true;
            // Clicks and long presses wait for the rebuild; a hidden list is rebuilt when shown.
            blockLayout = isShown();
            itemCount = adapter == null ? 0 : adapter.getCount();
            if (itemCount == 0) {
                selectedPosition = INVALID_POSITION;
                selectedRowId = INVALID_ROW_ID;
                firstPosition = 0;
            } else if (selectedPosition >= itemCount || selectedPosition < 0) {
                setSelectionInt(findSelectable(Math.min(Math.max(selectedPosition, 0), itemCount - 1), true));
            } else {
                selectedRowId = adapter.getItemId(selectedPosition);
            }
            // Keeps the first position inside the new count.
            if (firstPosition >= itemCount) {
                firstPosition = Math.max(0, itemCount - 1);
            }
            updateFocusable();
            postSelectionNotifier();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation empties the list's state without asking the adapter.
            dataChanged = true;
            blockLayout = isShown();
            itemCount = 0;
            selectedPosition = INVALID_POSITION;
            selectedRowId = INVALID_ROW_ID;
            firstPosition = 0;
            postSelectionNotifier();
            requestLayout();
        }
    }

    /**
     * Clears the short pressed state shown for a quick tap.
     */
    private static final class PressClearTask implements Runnable {
        final MRHorizontalListView view;
        final View child;

        PressClearTask(MRHorizontalListView view, View child) {
            this.view = view;
            this.child = child;
        }

        @Override
        public void run() {
            // Both the child and the list are cleared, since ACTION_UP pressed both.
            this.child.setPressed(false);
            this.view.setPressed(false);
            this.view.invalidate();
        }
    }
}
