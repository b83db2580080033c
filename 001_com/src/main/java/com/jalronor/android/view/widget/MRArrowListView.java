/*
 * Finds a ListView and its two arrow views among the inflated children, then installs an
 * item-selection, a key and a scroll listener on the list, each given this layout. Arrow refreshes
 * are queued on the list through updateArrowVisibility. The queued runnable is removed again when
 * the view leaves the window.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mimevan.android.R;

/**
 * Wraps a ListView (R.id.ListView) with an up and a down arrow (R.id.UpArrow, R.id.DownArrow) that
 * show while the list has more rows than fit.
 */
public class MRArrowListView extends RelativeLayout {
    ListView listView;
    View upArrow;
    View downArrow;
    final Runnable updateRunnable = new ArrowVisibilityRunnable(this);

    public MRArrowListView(Context context) {
        super(context);
    }

    public MRArrowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRArrowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Refreshes the arrows once the list has handled the current event.
     */
    static void updateArrowVisibility(MRArrowListView view) {
        if (view.listView != null) {
            // Removing before posting leaves at most one queued run, however many calls arrive
            // before the list's next message-loop turn.
            view.listView.removeCallbacks(view.updateRunnable);
            view.listView.post(view.updateRunnable);
        }
    }

    public final ListView getListView() {
        return this.listView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the lookups and listeners are skipped, so listView stays null and
        // updateArrowVisibility does nothing.
        if (isInEditMode()) {
            return;
        }
        this.listView = (ListView) findViewById(R.id.ListView);
        this.upArrow = findViewById(R.id.UpArrow);
        this.downArrow = findViewById(R.id.DownArrow);
        if (this.listView != null) {
            this.listView.setOnItemSelectedListener(new ArrowItemSelectedListener(this));
            this.listView.setOnKeyListener(new ArrowKeyListener(this));
            this.listView.setOnScrollListener(new ArrowScrollListener(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.listView != null) {
            this.listView.removeCallbacks(this.updateRunnable);
        }
        super.onDetachedFromWindow();
    }
}
