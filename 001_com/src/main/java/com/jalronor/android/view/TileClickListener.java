/*
 * Sends a click on the view it is attached to into performClick on the owner tile.
 */
package com.jalronor.android.view;

import android.view.View;

final class TileClickListener
    implements android.view.View.OnClickListener
{

    TileClickListener(TileView tileview)
    {
        owner = tileview;
    }
    
    final TileView owner;
    @Override
    public final void onClick(View v)
    {
        owner.performClick();
    }
}
