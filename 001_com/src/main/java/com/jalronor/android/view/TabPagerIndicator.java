/*
 * Tab strip bound to a ViewPager: setViewPager registers this view as the pager's page listener
 * and builds one focusable tab per page, and focusing a tab sets the pager's current item. When
 * the pager settles on a page, onPageSelected marks the matching tab selected and slides the
 * indicator image under it. selectedIndex mirrors the chosen page, while indicatorX and
 * indicatorScale cache the indicator's target position and width scale. D-pad down hands focus to
 * the current page through Dismissable.onTimeout and hides the indicator, and a page hands focus
 * back through this class's onTimeout; setViewPager must be called before tabs, focus or keys are
 * used.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.ViewPagerAdapter;

public class TabPagerIndicator
        extends RelativeLayout
        implements View.OnFocusChangeListener, PageChangeListener, Dismissable {

    public static final String TAG = TabPagerIndicator.class.getSimpleName();
    /**
     * Used in place of a null page title.
     */
    private static final CharSequence emptyTitle = "";
    TabSelectedListener tabListener;
    private final View.OnClickListener tabClickListener = new TabIndicatorClickListener(this);
    private RelativeLayout tabContainer = null;
    private ImageView indicatorImage = null;
    /**
     * Zero means tabs are plain TextViews; useDefaultTabLayout switches to inflating
     * tab_pager_item.
     */
    private int tabLayoutId = 0;
    private int selectedIndex = -1;
    private float positionOffset = 0.0F;
    private int scrollState;
    private int lastPosition = 0;
    /**
     * -1 means the indicator position has not been computed yet; showIndicator computes it from
     * the first tab once that tab is measured.
     */
    private int indicatorX = -1;
    private float indicatorScale = 1.0F;

    ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    TabPagerListener tabSelectListener;

    /**
     * Marks only the tab at index selected and moves the indicator under it: x centres the
     * indicator on the tab and the scale stretches it to the tab width plus dp_40 on each side.
     * With a tab at left 100 and width 120, an indicator 40 wide and dp_40 at 40 px, x = 100 + 60
     * − 20 = 140 and scale = (120 + 80) / 40 = 5.
     */
    final void selectTab(int index) {
        int count = tabContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            View tab = tabContainer.getChildAt(i);
            if (i == index) {
                // An already selected tab is skipped, so it is neither recomputed nor animated
                // again.
                if (tab.isSelected())
                    continue;

                tab.setSelected(true);
                // Falls back to the layout width when the indicator has not been measured yet.
                int indicatorWidth = indicatorImage.getWidth() > 0 ? indicatorImage.getWidth() : indicatorImage.getLayoutParams().width;
                indicatorX = tab.getLeft() + tab.getWidth() / 2 - indicatorWidth / 2;
                indicatorScale = (float) (tab.getWidth() + tab.getContext().getResources().getDimensionPixelSize(R.dimen.dp_40) * 2) / indicatorWidth;

                // A hidden indicator keeps the newly computed position and scale, and
                // showIndicator applies them when it is shown.
                if (indicatorImage != null && indicatorImage.getVisibility() == View.VISIBLE) {
                    indicatorImage.clearAnimation();

                    ViewPropertyAnimator vpa = indicatorImage.animate();
                    vpa.scaleX(indicatorScale);
                    vpa.x(indicatorX);
                    vpa.setDuration(100L);
                    vpa.start();
                    continue;
                }

                tab.setSelected(true);
                continue;
            }

            tab.setSelected(false);
        }
    }

    /**
     * Rebuilds every tab from the adapter's titles and resets selection to the first page.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();
        selectedIndex = 0;
        positionOffset = 0.0F;

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);

            if (title == null)
                title = emptyTitle;

            int layoutId = tabLayoutId;

            View tab;
            if (layoutId != 0) {
                LayoutInflater inflator = LayoutInflater.from(getContext());
                tab = inflator.inflate(layoutId, null);
            } else {
                tab = new TextView(getContext());
            }

            tab.setTag(i);
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);

            if (tab instanceof TextView)
                ((TextView) tab).setText(title);
            else if (tab instanceof Button)
                ((Button) tab).setText(title);

            // This value is used as the tab height, a fixed fraction of the screen's long side:
            // 1920 gives 1920 / 7 = 274, then 274 × 193 / 332 = 159 px in integer arithmetic.
            int topMargin = (AppStartupHelper.getScreenLongSide() / 7 * 193 / 332);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, topMargin);

            rlp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);

            // Tabs are chained left to right: each one after the first is placed right of the tab
            // with id i + 10000 − 1, and every tab receives id i + 10000 below.
            if (i > 0)
                rlp.addRule(RelativeLayout.RIGHT_OF, i + 10000 - 1);

            tabContainer.addView(tab, rlp);
            tab.setOnFocusChangeListener(this);
            tab.setId(i + 10000);

            if (i == selectedIndex) {
                tab.setSelected(true);
            }
        }

        requestLayout();
    }

    /**
     * Returns focus to the strip: the selected tab takes it, or the first tab when none is
     * selected, so at least one tab must exist.
     */
    @Override
    public final void onTimeout() {
        int count = tabContainer.getChildCount();

        boolean isView = false;

        for (int i = 0; i < count; i++) {
            View tab = tabContainer.getChildAt(i);

            if (tab.isSelected()) {
                tab.requestFocus();
                isView = true;
                break;
            }
        }

        if (!isView)
            tabContainer.getChildAt(0).requestFocus();
    }

    /**
     * Requires a bound pager; the pager scrolls smoothly and its page callbacks then update the
     * tab selection.
     */
    public final void setCurrentTab(int index) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        selectedIndex = index;
        viewPager.setCurrentItem(index, true);
    }

    /**
     * Binding a different pager detaches this listener from the old one, rejects a pager without
     * an adapter and rebuilds the tabs; binding the same pager again only resets to the first
     * page.
     */
    public final void setViewPager(ViewPager pager) {
        if (viewPager != pager) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }

            PagerAdapter adapter = pager.getAdapter();

            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            viewPager = pager;
            pager.setOnPageChangeListener(this);
            populateTabs();
        }

        setCurrentTab(0);
    }

    public final void showIndicator(boolean show) {
        if (indicatorImage == null || tabContainer == null || tabContainer.getChildCount() == 0) {
            return;
        }

        // The first tab places the indicator before any tab was selected; while that tab has no
        // width yet, a TabIndicatorRefresh is posted 10 ms later and nothing is shown now.
        if (indicatorX == -1 && show) {
            View firstTab = tabContainer.getChildAt(0);
            if (firstTab.getWidth() > 0) {
                int width = indicatorImage.getLayoutParams().width;
                indicatorX = firstTab.getLeft() + firstTab.getWidth() / 2 - width / 2;
                indicatorScale = (float) (firstTab.getWidth() + firstTab.getContext().getResources().getDimensionPixelSize(R.dimen.dp_40) * 2) / width;
            } else {
                postDelayed(new TabIndicatorRefresh(this), 10L);
                return;
            }
        }

        // Showing snaps the indicator into place with a zero-length animation; hiding cancels any
        // animation.
        if (show && indicatorImage.getVisibility() == View.GONE) {
            indicatorImage.setVisibility(View.VISIBLE);

            ViewPropertyAnimator vpa = indicatorImage.animate();
            vpa.scaleX(indicatorScale);
            vpa.x(indicatorX);
            vpa.setDuration(0L);
            vpa.start();
        } else if (!show && indicatorImage.getVisibility() == View.VISIBLE) {
            indicatorImage.setVisibility(View.GONE);
            indicatorImage.clearAnimation();
        }
    }

    public final void useDefaultTabLayout() {
        tabLayoutId = R.layout.tab_pager_item;
    }

    public final int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clears the skip-draw flag so onDraw runs for this layout.
        setWillNotDraw(false);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        boolean consumed;
        // D-pad down is consumed on both press and release; only on release is focus handed to the
        // current page, when its view is Dismissable, and the indicator hidden.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (action == KeyEvent.ACTION_UP) {
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                View source = adapter.getViewAt(viewPager.getCurrentItem());
                if (source instanceof Dismissable) {
                    ((Dismissable) source).onTimeout();
                }

                showIndicator(false);
            }
            consumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && viewPager.getCurrentItem() == tabContainer.getChildCount() - 1) {
            consumed = true;
        } else {
            consumed = super.dispatchKeyEvent(event);
        }

        return consumed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            tabContainer = (RelativeLayout) findViewById(R.id.tabindicator_container);
            indicatorImage = (ImageView) findViewById(R.id.tabindicator_image);
        }
    }

    @Override
    public void onFocusChange(View targetTab, boolean gainFocus) {
        // Focusing a tab selects its page; a view not found among the tabs is treated as index 0.
        if (gainFocus) {
            showIndicator(true);

            int count = tabContainer.getChildCount();

            int targetIndex = 0;

            for (int i = 0; i < count; i++) {
                if (tabContainer.getChildAt(i) == targetTab) {
                    targetIndex = i;
                    break;
                }
            }

            int oldIndex = viewPager.getCurrentItem();

            setCurrentTab(targetIndex);

            // When the page changes, its view is scrolled back to the start; the adapter must be a
            // ViewPagerAdapter whose pages are TileContainerView instances.
            if (targetIndex != oldIndex) {
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();

                if (adapter == null)
                    return;

                TileContainerView tile = (TileContainerView) adapter.getViewAt(targetIndex);

                if (tile != null)
                    tile.resetScroll();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Utility.LogD(TAG, "onPageScrollStateChanged: " + state);
        scrollState = state;

        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            int index = selectedIndex;
            int scrollto = selectedIndex;
        }

        // A new drag restarts the pixel comparison in onPageScrolled from zero.
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            lastPosition = 0;
        }

        // The optional listener hears every callback after this class's own handling.
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Utility.LogD(TAG, "onPageScrolled: " + position + " " + positionOffset + " " + positionOffsetPixels);
        this.positionOffset = positionOffset;

        int count = selectedIndex;

        if (lastPosition > positionOffsetPixels) {
            count = selectedIndex;
        } else if (lastPosition < positionOffsetPixels) {
            count = selectedIndex;
            count++;

            if (count >= viewPager.getAdapter().getCount()) {
                count = viewPager.getAdapter().getCount();
            }
        }

        // Remembers the pixel offset for the next callback's comparison.
        lastPosition = positionOffsetPixels;

        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        Utility.LogD(TAG, "onPageSelected: " + position);
        // The tab and indicator update before selectedIndex is synced and before the optional
        // listener is told.
        selectTab(position);

        if (selectedIndex != position) {
            selectedIndex = position;
        }

        int oldPosition = selectedIndex;
        int newPosition = selectedIndex;

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public TabPagerIndicator(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public TabPagerIndicator(Context context) {
        super(context);
    }
}
