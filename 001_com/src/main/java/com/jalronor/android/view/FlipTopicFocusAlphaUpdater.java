package com.jalronor.android.view;

import android.animation.ValueAnimator;

import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.model.PlayList;

/**
 * Animates the alpha of the first count visible rows. The row at highlightIndex is held at 1.0,
 * and watched play-list rows keep their own alpha.
 */
final class FlipTopicFocusAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final int count;
    final FlipTopicListView listView;

    FlipTopicFocusAlphaUpdater(FlipTopicListView fView, int i) {
        this.listView = fView;
        this.count = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        for (int i = 0; i < this.count; i++) {
            // highlightIndex is an adapter position; subtracting the first visible position maps
            // it to child i.
            if (i == this.listView.highlightIndex - this.listView.contentListView.getFirstVisiblePosition()) {
                if (this.listView.contentListView.getChildAt(i) instanceof FlipTopicItemView) 
                	((FlipTopicItemView) this.listView.contentListView.getChildAt(i)).setItemAlpha(1.0f);
            } else if ((!(this.listView.contentListView.getItemAtPosition(this.listView.contentListView.getFirstVisiblePosition() + i) instanceof PlayList) || !(this.listView.getTopicAdapter() instanceof FlipTopicPlayListAdapter) || this.listView.getTopicAdapter() == null || !((FlipTopicPlayListAdapter) this.listView.getTopicAdapter()).isWatched(this.listView.contentListView.getFirstVisiblePosition() + i)) && (this.listView.contentListView.getChildAt(i) instanceof FlipTopicItemView)) {
            	((FlipTopicItemView) this.listView.contentListView.getChildAt(i)).setItemAlpha(alpha);
            }
        }
    }
}
