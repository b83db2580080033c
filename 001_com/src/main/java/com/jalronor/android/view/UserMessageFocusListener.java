/*
 * Reacts to the user-message list gaining or losing focus. It shows or hides the owner's indicator
 * and turns the selected row's marquee on or off. It also sets the alpha of the row at the
 * remembered position firstLoad: full on focus, and 0.5 when focus leaves a row whose message is
 * read. UserMessageSelectionListener keeps firstLoad up to date.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.adapter.UserMessageAdapter;

final class UserMessageFocusListener
    implements android.view.View.OnFocusChangeListener
{

    UserMessageFocusListener(UserMessageListView usermessagelistview)
    {
        owner = usermessagelistview;
    }

    final UserMessageListView owner;

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        owner.setIndicatorVisible(flag);
        View view1 = owner.listView.getSelectedView();
        if(view1 != null && (view1 instanceof UserMessageItemView))
            ((UserMessageItemView)view1).setMarqueeEnabled(flag);
        if((owner.getAdapter() instanceof UserMessageAdapter) && owner.getAdapter() != null)
        {
            UserMessageAdapter usermessageadapter = (UserMessageAdapter)owner.getAdapter();
            UserMessageItemView usermessageitemview = null;
            // firstLoad is an adapter position, so the first visible position is subtracted to get
            // the child index. For example, firstLoad 7 with first visible 5 gives child 2. An
            // off-screen row gives null from getChildAt, and its alpha is left alone.
            if(owner.listView.getChildAt(owner.firstLoad - owner.listView.getFirstVisiblePosition()) instanceof UserMessageItemView)
                usermessageitemview = (UserMessageItemView)owner.listView.getChildAt(owner.firstLoad - owner.listView.getFirstVisiblePosition());
            if(flag)
            {
                if(usermessageitemview != null)
                    usermessageitemview.setItemAlpha(1F);
            }
            else
            if(usermessageitemview != null && usermessageadapter.isRead(owner.firstLoad))
                usermessageitemview.setItemAlpha(0.5F);
        }
    }
}
