/*
 * Runnable that sets the pressed state on one row view. EpisodeKeyListener posts it on key down.
 */
package com.jalronor.android.view;

import android.view.View;

final class EpisodeKeyPressOn
    implements Runnable
{

    EpisodeKeyPressOn(EpisodeKeyListener episodekeylistener, View view)
    {
        owner = episodekeylistener;
        view1 = view;
    }
final EpisodeKeyListener owner;
final View view1;
    @Override
    public final void run()
    {
        view1.setPressed(true);
    }
}
