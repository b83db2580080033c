package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.PlayItem;

/**
 * The player's setting sheet shown by PlayerExpandView. Its first child is the content, whose
 * children are the pages; one page shows at a time. R.id.title shows the item's title.
 */
public class SettingView extends RelativeLayout {
    public SettingView(Context context) {
        super(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The part that fades in and out; the view itself when it has no children.
     */
    public final View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /**
     * Shows page number page and hides the others; an unknown page changes nothing.
     */
    public final void setPage(int page) {
        View content = getContentView();
        if (!(content instanceof ViewGroup) || content == this) {
            return;
        }
        ViewGroup pages = (ViewGroup) content;
        if (page < 0 || page >= pages.getChildCount()) {
            return;
        }
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
        }
    }

    public final void setPlayItem(PlayItem item) {
        View title = findViewById(R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setText(item == null ? "" : item.title);
        }
    }
}
