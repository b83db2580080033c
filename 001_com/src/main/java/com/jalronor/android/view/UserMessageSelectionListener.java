/*
 * Updates user-message rows as the selection moves. While the owner's firstLoad2 flag is set, it
 * only turns off the marquee on row 0 and refreshes the indicator. Otherwise it dims the
 * previously selected row if that message is read, sets the new row to full alpha, and stores the
 * new position in firstLoad. UserMessageFocusListener reads that value too.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.adapter.UserMessageAdapter;

final class UserMessageSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    UserMessageSelectionListener(UserMessageListView usermessagelistview)
    {
        owner = usermessagelistview;
    }
    
    final UserMessageListView owner;

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        if(owner.firstLoad2)
        {
            if(position == 0 && view != null && (view instanceof UserMessageItemView))
                ((UserMessageItemView)view).setMarqueeEnabled(false);
            owner.updateIndicator();
        } else
        if((owner.getAdapter() instanceof UserMessageAdapter) && owner.getAdapter() != null)
        {
            UserMessageAdapter usermessageadapter = (UserMessageAdapter)owner.getAdapter();
            UserMessageItemView usermessageitemview = null;
            // Same mapping as the focus listener: adapter position minus first visible position
            // gives the child index, and null comes back when the row is off screen.
            if(owner.listView.getChildAt(owner.firstLoad - owner.listView.getFirstVisiblePosition()) instanceof UserMessageItemView)
                usermessageitemview = (UserMessageItemView)owner.listView.getChildAt(owner.firstLoad - owner.listView.getFirstVisiblePosition());
            if(usermessageitemview != null && usermessageadapter.isRead(owner.firstLoad))
                usermessageitemview.setItemAlpha(0.5F);
            if(view != null && (view instanceof UserMessageItemView))
                ((UserMessageItemView)view).setItemAlpha(1F);
            // The position is stored after the old row is dimmed. Moving from row 3 to row 4 dims
            // row 3 if read, sets row 4 to alpha 1, and sets firstLoad to 4.
            owner.firstLoad = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView arg0)
    {
    }
}
