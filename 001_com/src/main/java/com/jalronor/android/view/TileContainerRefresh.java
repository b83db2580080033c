/*
 * Runnable that calls onTimeout on its owning tile container view.
 */
package com.jalronor.android.view;

final class TileContainerRefresh
    implements Runnable
{

    TileContainerRefresh(TileContainerView tilecontainerview)
    {
        owner = tilecontainerview;
    }

    @Override
    public final void run()
    {
        owner.onTimeout();
    }
    
    final TileContainerView owner;
}
