/*
 * Page of tiles laid out on a grid inside tileRoot, with one white border view shared by all
 * tiles. populateTiles places each TileData by its grid coordinates, and the first and last tiles
 * serve as entry points for focus from neighbouring views. Up, left and right D-pad moves are
 * handed to Dismissable targets through handleKeyDirection, and other views return focus here
 * through onTimeout. bindTab ties the page to its index in a TabPagerIndicator, which onTimeout
 * uses to switch to this page.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnovio.android.util.LoadCallback;
import com.jalronor.android.R;
import com.jalronor.android.model.TileData;

import java.util.ArrayList;

public class TileContainerView
        extends LinearLayout
        implements Dismissable {
    private WhiteBorderView borderView;
    private IndexScrollView indexScroll;
    private TileView firstTile;
    private TileView lastTile;

    private RelativeLayout tileRoot;
    private Dismissable upTarget;
    private Dismissable leftTarget;
    private Dismissable rightTarget;

    /**
     * Tracks window attachment so focus is requested only while attached; otherwise
     * hasPendingFocus defers it to onAttachedToWindow.
     */
    private boolean attached;
    private boolean hasPendingFocus;

    private TabPagerIndicator tabIndicator;
    private int tabIndex;

    /**
     * bindTab must have been called first. When this page is not the current tab, focus is taken
     * now if attached or deferred until attachment, then the indicator switches to this page;
     * focus goes to the tile under the border, else the first tile, else the tile root.
     */
    @Override
    public final void onTimeout() {
        if (tabIndex != tabIndicator.getCurrentTab()) {
            if (attached) {
                if (borderView != null && borderView.getTarget() != null)
                    borderView.getTarget().requestFocus();
                else if (firstTile != null)
                    firstTile.requestFocus();
                else
                    tileRoot.requestFocus();
            } else {
                hasPendingFocus = true;
            }
            tabIndicator.setCurrentTab(tabIndex);
        } else if (borderView != null && borderView.getTarget() != null) {
            borderView.getTarget().requestFocus();
        } else if (firstTile != null) {
            firstTile.requestFocus();
        } else {
            tileRoot.requestFocus();
        }
    }

    public final void bindTab(TabPagerIndicator tabPagerIndicator, int tabIndex) {
        this.tabIndicator = tabPagerIndicator;
        this.tabIndex = tabIndex;
    }

    public final void setUpTarget(Dismissable view) {
        upTarget = view;
    }

    /**
     * Needs tileRoot from onFinishInflate. Grid units map to pixels as iconSize plus a 5 px gap
     * per unit: with iconSize 100, a tile at left 2 gets leftMargin 2 × 105 = 210, and width 2
     * gives 100 × 2 + 1 × 5 = 205 px.
     */
    public final void populateTiles(ArrayList tiles, View.OnClickListener clickListener, LoadCallback listener) {
        int iconSize = TileView.getIconSize();

        // The largest right edge in grid units; tiles reaching it are flagged as being at the
        // right edge.
        float edgeX = 0.0F;
        for (TileData tile : (ArrayList<TileData>) tiles) {
            edgeX = Math.max(edgeX, tile.left + tile.width);
        }

        borderView = (WhiteBorderView) findViewById(R.id.tile_border);
        // The border starts as one icon square.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) borderView.getLayoutParams();
        rlp.width = iconSize;
        rlp.height = iconSize;
        borderView.setLayoutParams(rlp);

        for (TileData tile : (ArrayList<TileData>) tiles) {
            TileStyle style = TileView.getTypeFor(tile);
            int layout = TileView.getLayoutIdForType(style);

            LayoutInflater inflator = LayoutInflater.from(getContext());
            TileView dataView = (TileView) inflator.inflate(layout, null);
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.leftMargin = (int) (tile.left * (iconSize + 5));
            rlp.topMargin = (int) (tile.top * (iconSize + 5));
            dataView.setSize((int) (iconSize * tile.width + (tile.width - 1.0F) * 5.0F),
                    (int) (iconSize * tile.height + (tile.height - 1.0F) * 5.0F),
                    style);
            dataView.bind(tile, style, listener);
            dataView.setAtRightEdge((tile.left + tile.width) >= edgeX);
            dataView.setOnClickListener(clickListener);
            dataView.borderView = borderView;
            tileRoot.addView(dataView, rlp);

            // firstTile is set only once, so a second populateTiles call keeps the earlier first
            // tile while lastTile moves to the newest one.
            if (firstTile == null)
                firstTile = dataView;

            lastTile = dataView;
        }

        FocusedBoxView focusBox = (FocusedBoxView) findViewById(R.id.tile_shadow);
        // The focus box is attached to the border after all tiles are added.
        borderView.focusBox = focusBox;
    }

    /**
     * Returns true even when no target exists for the direction, so the key counts as handled
     * either way; other directions do nothing.
     */
    public final boolean handleKeyDirection(int direction) {
        if (direction == KeyEvent.KEYCODE_DPAD_UP && upTarget != null)
            upTarget.onTimeout();
        else if (direction == KeyEvent.KEYCODE_DPAD_LEFT && leftTarget != null)
            leftTarget.onTimeout();
        else if (direction == KeyEvent.KEYCODE_DPAD_RIGHT && rightTarget != null)
            rightTarget.onTimeout();

        return true;
    }

    public final View getFirstTile() {
        return firstTile;
    }

    public final void setLeftTarget(Dismissable view) {
        leftTarget = view;
    }

    public final View getLastTile() {
        return lastTile;
    }

    public final void setRightTarget(Dismissable view) {
        rightTarget = view;
    }

    /**
     * Returns the first tile whose data tag is -96, or null; every child of tileRoot must be a
     * TileView.
     */
    public final TileView findSpecialTile() {
        if (tileRoot != null) {
            for (int i = 0; i < tileRoot.getChildCount(); i++) {
                TileView view = (TileView) tileRoot.getChildAt(i);
                if (view.getData() != null
                        && view.getData().tag == -96) {
                    return view;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clears the border's focus target and scrolls back to the left edge; does nothing before
     * inflation.
     */
    public final void resetScroll() {
        if (tileRoot != null) {
            if (borderView != null)
                borderView.setTarget(null);

            if (indexScroll != null) {
                indexScroll.setScrollX(0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Focus deferred by onTimeout runs in a posted TileContainerRefresh, after attachment
        // completes.
        if (hasPendingFocus) {
            hasPendingFocus = false;
            post(new TileContainerRefresh(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            tileRoot = (RelativeLayout) findViewById(R.id.tile_root);
            indexScroll = (IndexScrollView) findViewById(R.id.tile_scroll);
            // The scroll view gets a reference back to this container.
            indexScroll.setTileContainer(this);
        }
    }

    public TileContainerView(Context context) {
        super(context);
    }

    public TileContainerView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
