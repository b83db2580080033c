/*
 * Runnable that clears the pressed state of one row view. EpisodeKeyListener posts it on key up.
 */
package com.jalronor.android.view;

import android.view.View;

final class EpisodeKeyPressOff
    implements Runnable
{

    EpisodeKeyPressOff(EpisodeKeyListener episodekeylistener, View view)
    {
        owner = episodekeylistener;
        view1 = view;
    }
    final EpisodeKeyListener owner;
    final View view1;
    @Override
    public final void run()
    {
        view1.setPressed(false);
    }
}
