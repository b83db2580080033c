/*
 * When a tile's fade-out ends, and the tile is a NoIcon tile with data that has a non-empty image,
 * this hides the badge layout. If the title is an MRTextView it also stops its marquee. Animation
 * start and repeat are ignored.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MRTextView;

final class TileFadeOutListener
    implements android.view.animation.Animation.AnimationListener
{

    TileFadeOutListener(TileView tileview)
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
            // 8 is View.GONE, so the badge also gives up its layout space.
            owner.badgeLayout.setVisibility(8);
            if(owner.titleView != null && (owner.titleView instanceof MRTextView))
                ((MRTextView)owner.titleView).disableMarquee();
        }
    }
}
