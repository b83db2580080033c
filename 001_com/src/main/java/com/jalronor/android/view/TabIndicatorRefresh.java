/*
 * Runnable that shows the owner's tab indicator by calling showIndicator(true).
 */
package com.jalronor.android.view;

final class TabIndicatorRefresh
    implements Runnable
{

    TabIndicatorRefresh(TabPagerIndicator tabpagerindicator)
    {
        owner = tabpagerindicator;
    }
    
    final TabPagerIndicator owner;
    @Override
    public final void run()
    {
        owner.showIndicator(true);
    }

}
