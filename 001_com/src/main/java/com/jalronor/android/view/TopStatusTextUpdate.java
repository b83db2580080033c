/*
 * Runnable that puts a prepared string into the owner status view's timeView, or does nothing when
 * that view is absent.
 */
package com.jalronor.android.view;

final class TopStatusTextUpdate
    implements Runnable
{

    TopStatusTextUpdate(TopStatusView topstatusview, String s)
    {
        owner = topstatusview;
        text = s;
    }

    @Override
    public final void run()
    {
        if(owner.timeView != null)
            owner.timeView.setText(text);
    }
    
    final TopStatusView owner;
    final String text;
}
