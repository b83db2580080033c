/*
 * Handles the confirm button of a user-message dialog by passing the message's behavior to
 * OperationDispatcher.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.OperationDispatcher;
import com.jalronor.android.model.UserMessage;

final class UserMessageActionListener
    implements android.view.View.OnClickListener
{

    UserMessageActionListener(UserMessageClickListener usermessageclicklistener, UserMessage usermessage)
    {
        super();
        owner = usermessageclicklistener;
        userMessage = usermessage;
    }

    final UserMessageClickListener owner;
    final UserMessage userMessage;
    @Override
    public final void onClick(View view)
    {
        // UserMessageClickListener attaches this listener only when getMsgBehavior is non-null.
        OperationDispatcher.dispatchOperation(userMessage.getMsgBehavior());
    }
}
