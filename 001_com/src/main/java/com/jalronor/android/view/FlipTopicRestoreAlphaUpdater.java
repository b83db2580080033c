/*
 * Animator update listener that brings the first count visible rows to the animated alpha. Rows
 * already at view alpha 1.0 are left alone. Watched PlayList rows of a FlipTopicPlayListAdapter
 * are also skipped and keep their dimmed alpha.
 */
package com.jalronor.android.view;

import android.animation.ValueAnimator;

import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.model.PlayList;

final class FlipTopicRestoreAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final int count;
    final FlipTopicListView listView;

    FlipTopicRestoreAlphaUpdater(FlipTopicListView fView, int i) {
        this.listView = fView;
        this.count = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        for (int i = 0; i < this.count; i++) {
            if (this.listView.listView.getChildAt(i) instanceof FlipTopicItemView) {
                FlipTopicItemView itemView = (FlipTopicItemView) this.listView.listView.getChildAt(i);
                // Child index i maps to adapter position first visible position + i for both the
                // item check and the watched check.
                if (itemView.getAlpha() != 1.0f && (!(this.listView.listView.getItemAtPosition(this.listView.listView.getFirstVisiblePosition() + i) instanceof PlayList) || !(this.listView.getAdapter() instanceof FlipTopicPlayListAdapter) || this.listView.getAdapter() == null || !((FlipTopicPlayListAdapter) this.listView.getAdapter()).isWatched(this.listView.listView.getFirstVisiblePosition() + i))) {
                	itemView.setItemAlpha(alpha);
                }
            }
        }
    }
}
