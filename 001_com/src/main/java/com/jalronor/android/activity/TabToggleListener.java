/*
 * Handles clicks on WebVideoActivity's panel tabs, where the view's Integer tag picks the action.
 * Tag -1 brings back the info panel, -3 leads to related data being loaded, -2 does nothing, and
 * any other value is a collection index whose episodes are loaded. Each path slides the visible
 * panel out over 150 ms and hands the rest to an animation listener, which clears the animation
 * and then loads or shows the next panel. pendingCollectionIndex holds the last collection
 * requested, so a repeat click on that collection is ignored.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class TabToggleListener implements View.OnClickListener {
    final WebVideoActivity activity;

    TabToggleListener(WebVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a non-null Integer, or the cast fails.
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == -1) {
            // Resetting the index to -1 means any collection tab clicked next counts as a new one.
            activity.pendingCollectionIndex = -1;
            // block focus on descendants while the panels are animating
            if (!activity.leftWidget.hasFocus()) {
                activity.leftWidget.setDescendantFocusability(393216);
            }
            // Only one panel is moved, with the related grid checked first and then the episode
            // grid. If neither is visible, nothing animates and the listeners never run.
            if (activity.relatedGridView.getVisibility() == View.VISIBLE) {
                activity.relatedGridView.setVisibility(View.GONE);
                // The end value is the grid's bottom coordinate, so the grid moves downward; with
                // a bottom of 600 it slides from 0 to 600.
                TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, activity.relatedGridView.getBottom());
                anim.setAnimationListener(new SlideOutFirstListener(this));
                anim.setDuration(150L);
                // Fill-after keeps the moved position until the listener calls clearAnimation.
                anim.setFillAfter(true);
                activity.relatedGridView.startAnimation(anim);
            } else if (activity.episodeGridView.getVisibility() == View.VISIBLE) {
                activity.episodeGridView.setVisibility(View.GONE);
                TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, activity.episodeGridView.getBottom());
                anim.setAnimationListener(new SlideOutSecondListener(this));
                anim.setDuration(150L);
                anim.setFillAfter(true);
                activity.episodeGridView.startAnimation(anim);
            }
        } else if (((Integer) view.getTag()).intValue() != -2) {
            if (((Integer) view.getTag()).intValue() == -3) {
                activity.pendingCollectionIndex = -1;
                if (!activity.leftWidget.hasFocus()) {
                    activity.leftWidget.setDescendantFocusability(393216);
                }
                // The info panel is checked before the episode grid; negative end values slide the
                // panel upward.
                if (activity.infoView.getVisibility() == View.VISIBLE) {
                    activity.infoView.setVisibility(View.GONE);
                    TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -activity.infoView.getBottom());
                    anim.setAnimationListener(new HideFirstPanelListener(this));
                    anim.setDuration(150L);
                    anim.setFillAfter(true);
                    activity.infoView.startAnimation(anim);
                } else if (activity.episodeGridView.getVisibility() == View.VISIBLE) {
                    activity.episodeGridView.setVisibility(View.GONE);
                    TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -activity.episodeGridView.getBottom());
                    anim.setAnimationListener(new HideSecondPanelListener(this));
                    anim.setDuration(150L);
                    anim.setFillAfter(true);
                    activity.episodeGridView.startAnimation(anim);
                }
            } else {
                int idx = ((Integer) view.getTag()).intValue();
                // A click on the collection that is already pending is ignored.
                if (idx != activity.pendingCollectionIndex) {
                    if (!activity.leftWidget.hasFocus()) {
                        activity.leftWidget.setDescendantFocusability(393216);
                    }
                    if (activity.infoView.getVisibility() == View.VISIBLE) {
                        activity.pendingCollectionIndex = idx;
                        // In this block pendingEpisodeIndex is set to 0 on each upward slide and
                        // to 1 on each downward slide.
                        activity.pendingEpisodeIndex = 0;
                        activity.infoView.setVisibility(View.GONE);
                        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -activity.infoView.getBottom());
                        anim.setAnimationListener(new SwitchTabListener(this, idx));
                        anim.setDuration(150L);
                        anim.setFillAfter(true);
                        activity.infoView.startAnimation(anim);
                    } else if (activity.relatedGridView.getVisibility() == View.VISIBLE) {
                        activity.pendingCollectionIndex = idx;
                        activity.pendingEpisodeIndex = 1;
                        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, activity.relatedGridView.getBottom());
                        anim.setAnimationListener(new SwitchTabFromFirstListener(this, idx));
                        anim.setDuration(150L);
                        anim.setFillAfter(true);
                        activity.relatedGridView.startAnimation(anim);
                    } else if (activity.episodeGridView.getVisibility() == View.VISIBLE) {
                        // Direction follows the index. With pending 2, a click on 4 slides up
                        // through SwitchTabFromSecondListener, and a click on 1 slides down
                        // through SwitchTabFromThirdListener.
                        if (idx > activity.pendingCollectionIndex) {
                            activity.pendingCollectionIndex = idx;
                            activity.pendingEpisodeIndex = 0;
                            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -activity.episodeGridView.getBottom());
                            anim.setAnimationListener(new SwitchTabFromSecondListener(this, idx));
                            anim.setDuration(150L);
                            anim.setFillAfter(true);
                            activity.episodeGridView.startAnimation(anim);
                        } else {
                            activity.pendingCollectionIndex = idx;
                            activity.pendingEpisodeIndex = 1;
                            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, activity.episodeGridView.getBottom());
                            anim.setAnimationListener(new SwitchTabFromThirdListener(this, idx));
                            anim.setDuration(150L);
                            anim.setFillAfter(true);
                            activity.episodeGridView.startAnimation(anim);
                        }
                    }
                }
            }
        }
    }
}
