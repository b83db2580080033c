/*
 * Vertical column of text tabs with a sliding indicator image, built by setTabs and driven by the
 * D-pad. Tabs are stacked in an inner RelativeLayout with BELOW rules and found again by index
 * plus idBase. currentTab is the highlighted tab that the indicator follows, moved by the up and
 * down keys. pendingTab is the chosen tab, marked by being disabled and set by center or enter
 * through selectTab. When disableSelected is on, highlighting a tab also chooses it and selectTab
 * does nothing. Gaining focus highlights pendingTab again; losing focus hides the indicator and
 * clears the highlight.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimevan.android.R;

public class MRTabContainerView extends RelativeLayout {

    /**
     * Tab i gets view id i + 1000, and every lookup adds the same base to turn an index back into
     * a view.
     */
    private final int idBase = 1000;
    private int pendingTab = 0;
    private int currentTab = 0;
    private ImageView indicator = null;
    private RelativeLayout tabRow = null;
    private int tabTotal = 0;
    private boolean disableSelected = false;
    private boolean scrollIntoView = false;
    private int tabLayoutId = R.layout.tab_container_item;
    private int indicatorLayoutId = R.layout.tab_container_indicator;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int indicatorHeight = 0;
    private int indicatorWidth = 0;
    private int tabHeight = 0;
    private boolean scaleIndicator = false;
    
    public MRTabContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        // Each attribute is read only when present, so the field defaults above hold for anything
        // the layout leaves out.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.i);
            if (typedArray.hasValue(0)) {
                scrollIntoView = typedArray.getBoolean(0, false);
            }
            if (typedArray.hasValue(1)) {
                disableSelected = typedArray.getBoolean(1, true);
            }
            if (typedArray.hasValue(3)) {
                this.tabLayoutId = typedArray.getResourceId(3, R.layout.tab_container_item);
            }
            if (typedArray.hasValue(4)) {
                this.indicatorLayoutId = typedArray.getResourceId(4, R.layout.tab_container_indicator);
            }
            if (typedArray.hasValue(5)) {
                this.indicatorHeight = typedArray.getDimensionPixelOffset(5, 0);
            }
            if (typedArray.hasValue(6)) {
                this.indicatorWidth = typedArray.getDimensionPixelOffset(6, 0);
            }
            if (typedArray.hasValue(7)) {
                this.paddingTop = typedArray.getDimensionPixelSize(7, 0);
            }
            if (typedArray.hasValue(8)) {
                this.paddingBottom = typedArray.getDimensionPixelSize(8, 0);
            }
            if (typedArray.hasValue(9)) {
                this.tabHeight = typedArray.getDimensionPixelOffset(9, 0);
            }
            if (typedArray.hasValue(2)) {
                this.scaleIndicator = typedArray.getBoolean(2, false);
            }
            typedArray.recycle();
        }
        
    }

    public MRTabContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRTabContainerView(Context context) {
        this(context, null, 0);
    }
    
    /**
     * Chooses tab unless disableSelected is on: the new tab is disabled to mark it and the
     * previously chosen one is re-enabled. An already disabled tab keeps its state, but the tab
     * click listener is still called for any existing tab.
     */
    public final void selectTab(int tab) {
        if (!disableSelected) {
            View tabView = findViewById(tab + idBase);
            if (tabView != null && tabView.isEnabled()) {
                tabView.setEnabled(false);
                if (pendingTab != tab) {
                    View lastView = findViewById(pendingTab + idBase);
                    if (lastView != null) {
                        lastView.setEnabled(true);
                    }
                }
                pendingTab = tab;
            }
            if (tabClickListener != null && tabView != null) {
                tabClickListener.onClick(tabView);
            }
        }
    }
    
    /**
     * Highlights tab and moves the indicator to it. The highlight step runs only for an existing
     * tab that is not yet selected; the scroll and indicator steps always use currentTab, so a
     * call for a missing index leaves them on the old tab.
     */
    public final void moveSelection(int tab, boolean animated, long duration) {
        View tabView = findViewById(tab + idBase);
        if (tabView != null && !tabView.isSelected()) {
            tabView.setSelected(true);
            if (disableSelected) {
                tabView.setEnabled(false);
            }
            if (currentTab != tab) {
                View lastView = findViewById(currentTab + idBase);
                if (lastView != null) {
                    lastView.setSelected(false);
                    if (disableSelected) {
                        lastView.setEnabled(true);
                    }
                }
            }
            currentTab = tab;
            if (disableSelected) {
                pendingTab = tab;
            }
        }
        if (scrollIntoView) {
            ViewParent parent = getParent();
            // Climbs the parents until a ScrollView is found or the chain leaves the view tree.
            while (parent != null && !(parent instanceof ScrollView) && parent instanceof View) {
                parent = parent.getParent();
            }
            if (parent != null && parent instanceof ScrollView) {
                ScrollView scrollView = (ScrollView)parent;
                View tabItem = findViewById(currentTab + idBase);
                if (tabItem != null) {
                    // The requested rectangle spans this view's width and the tab's height,
                    // widened by the top and bottom padding, so the padding is also brought on
                    // screen.
                    int top = tabItem.getTop() - paddingTop;
                    int right = getWidth();
                    int bottom = tabItem.getTop() + tabItem.getHeight() + paddingBottom;
                    scrollView.requestChildRectangleOnScreen(this, new Rect(0, top, right, bottom), false);
                }
            }
        }
        if (clickListener != null && tabView != null) {
            clickListener.onClick(tabView);
        }
        // The indicator moves only after it has been measured; before that, the call leaves it
        // where it is.
        if (indicator != null && indicator.getHeight() > 0) {
            View tab1 = findViewById(currentTab + idBase);
            if (tab1 != null) {
                if (indicator.getVisibility() != View.VISIBLE) {
                    indicator.setVisibility(View.VISIBLE);
                }
                ViewPropertyAnimator animator = indicator.animate();
                if (animated) {
                    animator.setDuration(duration);
                } else {
                    animator.setDuration(0);
                }
                // Centers the indicator on the tab: tab top 120, tab height 60 and indicator
                // height 20 give y = 120 + 30 - 10 = 140.
                animator.y(tab1.getTop() + tab1.getHeight() / 2 - indicator.getHeight() / 2);
                if (scaleIndicator && tab1 instanceof TextView) {
                    // Scales the indicator to 2.4 tab widths, e.g. tab width 100 and indicator
                    // width 40 give scaleX 6, and places x at the tab's center less 1.15 indicator
                    // heights.
                    animator.scaleX(tab1.getWidth() * 2.4f / (float)indicator.getWidth());
                    int left = tab1.getLeft();
                    animator.x(left + tab1.getWidth() / 2 - indicator.getHeight() * 1.15f);
                }
                animator.start();
            }
        }
    }
    
    private View.OnClickListener clickListener;
    private View.OnClickListener tabClickListener;

    public final void setOnTabClickListener(View.OnClickListener listener) {
        tabClickListener = listener;
    }
    
    public final void setTabs(String[] tabTexts, Object[] tags) {
        // Needs at least as many tags as texts and both layout ids set; otherwise nothing changes.
        if (tabTexts == null || tags == null || tabTexts.length > tags.length) {
            return;
        }
        if (tabLayoutId == 0 || indicatorLayoutId == 0) {
            return;
        }

        // A second call replaces the tabs, so the old indicator and tab row go first.
        if (indicator != null) {
            removeView(indicator);
        }
        if (tabRow != null) {
            removeView(tabRow);
        }
        // Both indices restart at 0, so the first tab becomes the chosen one.
        tabTotal = tabTexts.length;
        pendingTab = 0;
        currentTab = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        indicator = (ImageView)inflater.inflate(indicatorLayoutId, null);
        RelativeLayout.LayoutParams layoutParams;
        if (this.indicatorHeight > 0 && this.indicatorWidth > 0) {
            layoutParams = new RelativeLayout.LayoutParams(this.indicatorWidth, this.indicatorHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        this.addView(indicator, layoutParams);
        // Stays hidden until focus first moves the selection onto a tab.
        indicator.setVisibility(View.INVISIBLE);
        
        tabRow = new RelativeLayout(getContext());
        tabRow.setPadding(0, paddingTop, 0, paddingBottom);
        this.addView(tabRow, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        int lastId = 0;
        for (int i = 0; i < tabTexts.length; i++) {
            String tabText = tabTexts[i];
            Object tag = tags[i];
            TextView item = (TextView) inflater.inflate(tabLayoutId, null);
            item.setText(tabText);
            item.setTag(tag);
            item.setId(i + idBase);
            RelativeLayout.LayoutParams itemLayout;
            
            // Tabs wrap their text in width; a tabHeight above 0 fixes their height.
            itemLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  tabHeight > 0 ? tabHeight : RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each tab after the first is placed below the previous one; lastId holds the last id
            // assigned and starts at 0 so the first tab gets no rule.
            if (lastId > 0) {
                itemLayout.addRule(RelativeLayout.BELOW, lastId);
            }

            // Only the first tab matches, since pendingTab was just reset; it is disabled to mark
            // it as chosen in either mode.
            if (i == this.pendingTab) {
                item.setEnabled(false);
            }

            item.setOnClickListener(new TabClickListener(this, i));

            tabRow.addView(item, itemLayout);
            lastId = i + idBase;
        }

    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Base focus handling runs first; regaining focus then highlights the chosen tab without
        // animation.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            moveSelection(pendingTab, false, 0);
        } else {
            if (indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            }
            View tab = findViewById(currentTab + idBase);
            if (tab != null) {
                tab.setSelected(false);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final int keyCodeCase = keyCode;
        switch (keyCodeCase) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            // Left and right are not handled here and go to the base class.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (currentTab > 0) {
                    // A held key (repeat count above 0) animates in 20 ms, a fresh press in 200
                    // ms.
                    this.moveSelection(currentTab - 1, true, event.getRepeatCount() != 0 ? 20 : 200);
                }
                // Consumed even on the first tab, so up never moves focus out of this view.
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The bound is tabTotal, one past the last index; asking for that index finds no
                // view, so the highlight stays on the last tab.
                if (currentTab < tabTotal) {
                    this.moveSelection(currentTab + 1, true, event.getRepeatCount() != 0 ? 20 : 200);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                this.selectTab(currentTab);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
}
