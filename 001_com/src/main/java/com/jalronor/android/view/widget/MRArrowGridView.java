/*
 * Finds the grid and its two arrows among the inflated children and registers itself as the grid's
 * scroll listener. On each scroll callback it shows or hides each arrow from the first visible
 * position, the visible count and the total count.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mimevan.android.R;

/**
 * Wraps a GridView (R.id.GridView) with an up arrow (R.id.UpArrow) shown while rows are scrolled
 * off the top and a down arrow (R.id.DownArrow) shown while rows lie below.
 */
public class MRArrowGridView extends RelativeLayout implements AbsListView.OnScrollListener {
    private GridView gridView;
    private View upArrow;
    private View downArrow;

    public MRArrowGridView(Context context) {
        super(context);
    }

    public MRArrowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRArrowGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final GridView getGridView() {
        return this.gridView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the fields stay null; the null checks in onScroll cover that.
        if (isInEditMode()) {
            return;
        }
        this.gridView = (GridView) findViewById(R.id.GridView);
        this.upArrow = findViewById(R.id.UpArrow);
        this.downArrow = findViewById(R.id.DownArrow);
        // With no R.id.GridView child, no listener is set and the arrows keep their inflated
        // visibility.
        if (this.gridView != null) {
            this.gridView.setOnScrollListener(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.upArrow != null) {
            // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift as
            // it toggles.
            this.upArrow.setVisibility(firstVisibleItem > 0 ? VISIBLE : INVISIBLE);
        }
        if (this.downArrow != null) {
            // E.g. 20 items, first visible 8, 12 visible: 8 + 12 is not below 20, so the down
            // arrow hides, and the up arrow shows because 8 > 0.
            this.downArrow.setVisibility(firstVisibleItem + visibleItemCount < totalItemCount ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
