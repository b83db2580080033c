/*
 * When a tile's fade-in ends, and the tile is a NoIcon tile with data that has a non-empty image,
 * this shows the badge layout. If the title is an MRTextView it also starts its marquee. Animation
 * start and repeat are ignored.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MRTextView;

final class TileFadeInListener
    implements android.view.animation.Animation.AnimationListener
{

    TileFadeInListener(TileView tileview)
    {
        owner = tileview;
    }
    
    final TileView owner;
    
    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        if(owner.tileType == TileStyle.NoIcon && owner.data != null && !Utility.stringIsEmpty(owner.data.image) && owner.badgeLayout != null)
        {
            // 0 is View.VISIBLE. It uses the same conditions under which TileFadeOutListener hides
            // the badge, so the two undo each other.
            owner.badgeLayout.setVisibility(0);
            if(owner.titleView != null && (owner.titleView instanceof MRTextView))
                ((MRTextView)owner.titleView).enableMarquee();
        }
    }
}
