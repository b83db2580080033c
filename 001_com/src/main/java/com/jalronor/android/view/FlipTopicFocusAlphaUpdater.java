package com.jalronor.android.view;

import android.animation.ValueAnimator;

import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.model.PlayList;

/**
 * Animates the alpha of the first count visible rows. The selected row is held at 1.0,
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
            // selectedPosition is an adapter position; subtracting the first visible position maps
            // it to child i.
            if (i == this.listView.selectedPosition - this.listView.listView.getFirstVisiblePosition()) {
                if (this.listView.listView.getChildAt(i) instanceof FlipTopicItemView) 
                	((FlipTopicItemView) this.listView.listView.getChildAt(i)).setItemAlpha(1.0f);
            } else if ((!(this.listView.listView.getItemAtPosition(this.listView.listView.getFirstVisiblePosition() + i) instanceof PlayList) || !(this.listView.getAdapter() instanceof FlipTopicPlayListAdapter) || this.listView.getAdapter() == null || !((FlipTopicPlayListAdapter) this.listView.getAdapter()).isWatched(this.listView.listView.getFirstVisiblePosition() + i)) && (this.listView.listView.getChildAt(i) instanceof FlipTopicItemView)) {
            	((FlipTopicItemView) this.listView.listView.getChildAt(i)).setItemAlpha(alpha);
            }
        }
    }
}
