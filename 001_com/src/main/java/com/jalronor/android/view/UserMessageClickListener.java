/*
 * Handles a tap on a row of the user-message list. An unread message is marked read in storage and
 * in memory, and observers of "notify_userinfo_changed" are notified. Off TV, the tapped row is
 * dimmed. A dialog then shows the title and description. Messages with a behavior get a confirm
 * button, which dispatches through UserMessageActionListener, plus cancel. Messages without one
 * get only cancel.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.UserMessageAdapter;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.view.widget.DialogBuilder;

final class UserMessageClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    UserMessageClickListener(UserMessageListView usermessagelistview)
    {
        owner = usermessagelistview;
    }

    final UserMessageListView owner;
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        UserMessageAdapter usermessageadapter = (UserMessageAdapter)owner.getAdapter();
        // Nothing happens when there is no adapter or no message at the position.
        if(usermessageadapter != null)
        {
            UserMessage usermessage = (UserMessage)usermessageadapter.getItem(position);
            if(usermessage != null)
            {
                // Only unread messages change state, so tapping a message again does not notify
                // observers a second time.
                if(usermessage.getMsgState() == UserMessage.MessageState.UNREAD)
                {
                    // The state is stored first, then the in-memory copy is updated, then
                    // observers are notified, so listeners see the READ state.
                    UserMessage.changedUserMessageState(usermessage.getMsgId(), UserMessage.MessageState.READ);
                    usermessage.setMsgState(UserMessage.MessageState.READ);
                    ObserverManager.getInstance().notify("notify_userinfo_changed", null, null);
                }
                // On TV this dimming is left to the focus and selection listeners, which dim read
                // rows when the selection moves away.
                if(!Utility.isTV() && (view instanceof UserMessageItemView))
                {
                    UserMessageItemView usermessageitemview = (UserMessageItemView)view;
                    if(usermessageitemview != null)
                        usermessageitemview.setItemAlpha(0.5F);
                }
                if(usermessage.getMsgBehavior() != null)
                {
                    // The dialog width comes from the relativedialogwidth dimension resource.
                    DialogBuilder dialogbuilder3 = (new DialogBuilder(owner.getContext(), owner.getContext().getResources().getDimensionPixelSize(R.dimen.relativedialogwidth), (byte)0))
                            .setMessage(usermessage.getTitle())
                            .setSubMessage(usermessage.getDesc());
                    UserMessageActionListener usermessageactionlistener = new UserMessageActionListener(this, usermessage);
                    // Confirm runs the message's action. Cancel gets a null listener.
                    DialogBuilder dialogbuilder4 = dialogbuilder3.setButton(R.id.id_btn_confirm, R.string.btn_confirm, usermessageactionlistener);
                    // Focus starts on confirm, so pressing a key right away confirms.
                    Utility.showDialog(dialogbuilder4.setButton(R.id.id_btn_cancel, R.string.btn_cancel, null)
                            .showAndFocus(R.id.id_btn_confirm));
                } else
                {
                    DialogBuilder dialogbuilder = (new DialogBuilder(owner.getContext(), owner.getContext().getResources().getDimensionPixelSize(R.dimen.relativedialogwidth), (byte)0))
                            .setMessage(usermessage.getTitle())
                            .setSubMessage(usermessage.getDesc());
                    DialogBuilder dialogbuilder1 = dialogbuilder.setButton(R.id.id_btn_cancel, R.string.btn_cancel, null);
                    // With no action to run, the only button, cancel, takes focus.
                    Utility.showDialog(dialogbuilder1.showAndFocus(R.id.id_btn_cancel));
                }
            }
        }
    }
}
