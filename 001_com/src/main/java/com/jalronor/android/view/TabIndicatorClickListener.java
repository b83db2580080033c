/*
 * Handles a click on a tab indicator. It reads the tab index from the clicked view's tag, then
 * selects that tab and makes it current in the owner.
 */
package com.jalronor.android.view;

import android.view.View;

final class TabIndicatorClickListener
    implements android.view.View.OnClickListener
{

    TabIndicatorClickListener(TabPagerIndicator tabpagerindicator)
    {
        owner = tabpagerindicator;
    }
    
    final TabPagerIndicator owner;
    @Override
    public final void onClick(View view)
    {
        // The current page is read before any change, so i is the page that was current before the
        // click.
        int i = owner.viewPager.getCurrentItem();
        // Each tab view's tag must be an Integer index, or this cast throws.
        int j = ((Integer)view.getTag()).intValue();
        if(owner.tabSelectListener != null)
        {
            TabPagerListener pagerListener = owner.tabSelectListener;
        }
        owner.selectTab(j);
        owner.setCurrentTab(j);
        if(i == j && owner.tabListener != null)
        {
            TabSelectedListener selectedListener = owner.tabListener;
        }
    }

}
