/*
 * Horizontal tab strip built from a list of strings. setItems inflates one item per string into
 * tabContainer inside a scroll view, tags it with its index and gives it a click listener, then
 * posts a layout runnable. On TV, an indicator image under the selected tab is moved by
 * scrollIndicatorTo, with or without animation. Elsewhere the indicator is removed and a scroll
 * listener is installed instead. Left and right edge images are shown or hidden in pairs.
 * onFinishInflate looks up the child views that setItems, selectFirstItem and scrollIndicatorTo
 * use, so it must run first.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.util.ArrayList;

public class TabHorizontalListView extends RelativeLayout {
    public static int INVALID_POSITION = -1;
    public static int UNSET_POSITION = -2;
    LinearLayout tabContainer = null;
    ImageView indicator = null;
    MRHorizontalScrollView scrollView = null;
    private ImageView leftEdgeFirst = null;
    private ImageView rightEdgeFirst = null;
    private ImageView leftEdgeSecond = null;
    private ImageView rightEdgeSecond = null;
    /**
     * setItems resets this to 0.
     */
    int selectedIndex = 0;
    /**
     * Last x the indicator was moved to. It lets repeat moves be skipped and is the start point of
     * the pre-ICE_CREAM_SANDWICH animation.
     */
    private int indicatorX = 0;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    int middleLeftMargin;
    private int firstLeftMargin;
    private int lastRightMargin;
    private int itemLayoutRes;
    private int itemCount = 0;

    public TabHorizontalListView(Context context) {
        super(context);
    }

    public TabHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static entry point so that classes in this package can reach the private method.
     */
    static void setLeftEdgeVisible(TabHorizontalListView view, boolean show) {
        view.setLeftEdgeVisible(show);
    }

    /**
     * Edge images that are missing from the layout are skipped.
     */
    private void setLeftEdgeVisible(boolean show) {
        if (show) {
            if (leftEdgeFirst != null) {
                leftEdgeFirst.setVisibility(View.VISIBLE);
            }
            if (leftEdgeSecond != null) {
                leftEdgeSecond.setVisibility(View.VISIBLE);
            }
        } else {
            if (leftEdgeFirst != null) {
                leftEdgeFirst.setVisibility(View.INVISIBLE);
            }
            if (leftEdgeSecond != null) {
                leftEdgeSecond.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void setRightEdgeVisible(boolean show) {
        if (show) {
            if (rightEdgeFirst != null) {
                rightEdgeFirst.setVisibility(View.VISIBLE);
            }
            if (rightEdgeSecond != null) {
                rightEdgeSecond.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightEdgeFirst != null) {
                rightEdgeFirst.setVisibility(View.INVISIBLE);
            }
            if (rightEdgeSecond != null) {
                rightEdgeSecond.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Marks the first tab selected and shows the indicator, enabled only while this view has
     * focus. The indicator moves there without animation.
     */
    public final void selectFirstItem() {
        if (tabContainer.getChildCount() > 0) {
            RelativeLayout tab = (RelativeLayout) tabContainer.getChildAt(0);
            if (tab != null) {
                tab.setSelected(true);
                if (indicator != null) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setEnabled(hasFocus());
                }
                scrollIndicatorTo(0, false, 0);
            }
        }
    }

    /**
     * The first tab's left margin is always 0. itemLayoutRes must be set before setItems inflates
     * it.
     */
    public final void setItemMargins(int middleLeftMargin, int lastRightMargin, int itemLayoutRes) {
        this.firstLeftMargin = 0;
        this.middleLeftMargin = middleLeftMargin;
        this.lastRightMargin = lastRightMargin;
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * Centers the indicator under the tab: scrollView left plus tab left plus half the tab width,
     * minus half the indicator width, minus indX. Example: 10 + 100 + 80/2 - 20/2 - 0 = 140.
     * Nothing moves when x equals indicatorX. Without an indicator, the tab is not marked selected
     * either.
     */
    public final void scrollIndicatorTo(final int position, boolean smooth, int indX) {
        if (indicator != null) {
            RelativeLayout tab = (RelativeLayout) tabContainer.getChildAt(position);
            if (tab != null) {
                tab.setSelected(true);
                int x = scrollView.getLeft() + tab.getLeft() + tab.getWidth() / 2 - indicator.getWidth() / 2 - indX;
                if (this.indicatorX != x) {
                    int fromX = this.indicatorX;
                    this.indicatorX = x;
                    // From ICE_CREAM_SANDWICH on, ViewPropertyAnimator sets the real x and cancels
                    // any running move. Older versions use a fill-after TranslateAnimation from
                    // the previous x, and only while the indicator is visible.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        ViewPropertyAnimator animate = indicator.animate();
                        animate.cancel();
                        if (smooth) {
                            animate.x(x).setDuration(200).start();
                        } else {
                            indicator.setX(x);
                        }
                    } else {
                        if (indicator.getVisibility() == View.VISIBLE) {
                            indicator.clearAnimation();
                            TranslateAnimation a = new TranslateAnimation(fromX, x, 0, 0);
                            a.setFillAfter(true);
                            a.setDuration(smooth ? 200 : 0);
                            indicator.startAnimation(a);
                        }
                    }
                }
            }
        }
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        this.onItemSelectedListener = l;
    }

    public final void setItems(ArrayList items) {
        // A null list is treated as empty. Tabs, the selection and the indicator x are reset, and
        // both edges are hidden.
        if (items == null) {
            itemCount = 0;
        } else {
            itemCount = items.size();
        }
        setLeftEdgeVisible(false);
        setRightEdgeVisible(false);
        tabContainer.removeAllViews();
        selectedIndex = 0;
        indicatorX = 0;
        if (itemCount > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Items are cast to String, so any other element type throws ClassCastException.
                String item = (String) items.get(i);
                View layout = LayoutInflater.from(getContext()).inflate(itemLayoutRes, null);
                TextView itemName = (TextView) layout.findViewById(R.integer.tag);
                ((TextView) itemName).setText(item);
                layout.setTag(Integer.valueOf(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The first tab gets firstLeftMargin and the others get middleLeftMargin. The last
                // tab also gets lastRightMargin, so a single tab gets both.
                if (i == 0) {
                    params.leftMargin = firstLeftMargin;
                } else {
                    params.leftMargin = middleLeftMargin;
                }
                if (i == items.size() - 1) {
                    params.rightMargin = lastRightMargin;
                }
                tabContainer.addView(layout, params);
                layout.setOnClickListener(new TabHorizontalItemClickListener(this));
            }
        }
        // The runnable is posted to the UI thread only after all tabs have been added.
        Utility.postInUIThread(new TabHorizontalLayoutRunnable(this), 0);
    }

    public final boolean isEmpty() {
        return itemCount == 0;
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
        // Edit-mode previews skip the lookups and leave the fields null.
        if (!isInEditMode()) {
            tabContainer = (LinearLayout) findViewById(R.id.tab_container);
            leftEdgeFirst = (ImageView) findViewById(R.id.left_edge1);
            rightEdgeFirst = (ImageView) findViewById(R.id.right_edge1);
            leftEdgeSecond = (ImageView) findViewById(R.id.left_edge2);
            rightEdgeSecond = (ImageView) findViewById(R.id.right_edge2);
            indicator = (ImageView) findViewById(R.id.indicator);
            if (indicator != null) {
                // Off TV, the indicator is hidden and nulled, which turns scrollIndicatorTo into a
                // no-op. On TV it starts disabled.
                if (Utility.isTV()) {
                    indicator.setEnabled(false);
                } else {
                    indicator.setVisibility(View.GONE);
                    indicator = null;
                }
            }
            // tab_scroller must exist in the layout. Its focus and key listeners are helper
            // objects that hold this view.
            scrollView = (MRHorizontalScrollView) findViewById(R.id.tab_scroller);
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.setOnFocusChangeListener(new TabHorizontalFocusListener(this));
            scrollView.setOnKeyListener(new TabHorizontalKeyListener(this));
            if (!Utility.isTV()) {
                scrollView.setScrollListener(new TabHorizontalScrollListener(this));
            }
        }
    }
}
