/*
 * Wraps a content view in an inflated RelativeLayout and shows it in a focusable PopupWindow
 * placed according to a PopupPosition. The constructor picks layout params for the content and
 * wires clicks so that tapping the surrounding container calls release, while tapping the content
 * does nothing. Callers may set the animation with applyAnimationStyle before showAtAnchor, which
 * needs the constructor's context to be an Activity so it can reach the root view. After release
 * the window is null, so showAtAnchor does nothing and isShowing returns false.
 */
package com.jalronor.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

import java.util.ArrayList;

public final class PopupPanel {

    private RelativeLayout container;
    private View anchorView;
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Chooses both the content's layout rules in the constructor and the window gravity in
     * showAtAnchor.
     */
    private PopupPosition position;
    private Object tag;
    private ArrayList items;
    private PopupCallback listener;
    private String title;
    /**
     * Pixel margins used only in the constructor: the top one for Bottom with no fixed height, and
     * all four for Center.
     */
    private int marginTop = 40;
    private int marginBottom = 40;
    private int marginRight = 20;
    private int marginLeft = 20;
    /**
     * Fixed content height, used only for Bottom; 0 or less means the content wraps.
     */
    private int height = 0;

    public PopupPanel(Context ctx, View view, PopupPosition pos) {
        // Delegates with height 0, so Bottom content wraps and gets the top margin.
        this(ctx, view, 0, pos);
    }

    public PopupPanel(Context ctx, View view, int h, PopupPosition pos) {
        context = ctx;
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_layout, null, false);
        anchorView = view;
        position = pos;
        height = h;
        // With a null content view or inflation result, no params or listeners are set, but the
        // window is still created below.
        if (anchorView != null && container != null) {
            RelativeLayout.LayoutParams layoutParams = null;
            if (position == PopupPosition.Bottom) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
                if (h == 0) {
                    layoutParams.topMargin = marginTop;
                }
                // The -1 passed to addRule is RelativeLayout.TRUE, the value taken by rules that
                // have no anchor view.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            } else if (position == PopupPosition.Center) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = marginTop;
                layoutParams.bottomMargin = marginBottom;
                layoutParams.rightMargin = marginRight;
                layoutParams.leftMargin = marginLeft;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else if (position == PopupPosition.Right) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            } else if (position == PopupPosition.CenterDropDownView) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            } else if (position == PopupPosition.CenterWrapContent) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else if (position == PopupPosition.HeightWrapContentBottom) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }
            container.addView(anchorView, layoutParams);
            container.setOnClickListener(new PopupDismissListener(this));
            anchorView.setOnClickListener(new PopupNoOpClickListener(this));
        }
        // Only HeightWrapContentBottom gets a wrap-height window; every other position gets a
        // full-height window, so the clickable container surrounds the content.
        popupWindow = new PopupWindow(container,
                ViewGroup.LayoutParams.MATCH_PARENT,
                position == PopupPosition.HeightWrapContentBottom
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true); // 必须设置焦点、setBackgroundDrawable 都不设置不能点击外部关闭PopupWindow
    }

    public final View getContainer() {
        return container;
    }

    public final void applyAnimationStyle() {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
        }
    }

    public final void showAtAnchor() {
        if (popupWindow != null) {
            // The cast assumes the context is an Activity; the root of its content view gives the
            // window to show over.
            android.view.View decorView = ((Activity) context).findViewById(android.R.id.content).getRootView();
            // Both bottom positions sit at the screen bottom and all others are centered, always
            // with zero offsets.
            if (position == PopupPosition.Bottom || position == PopupPosition.HeightWrapContentBottom) {
                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
            } else {
                popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
            }
        }
    }

    public final void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // References are cleared even when the window wasn't showing, so a released panel can't be
        // shown again.
        popupWindow = null;
        context = null;
        listener = null;
        items = null;
        title = null;
        anchorView = null;
        tag = null;
    }

    public final boolean isShowing() {
        // Returns false both before the first show and after release.
        return popupWindow != null && popupWindow.isShowing();
    }
}
