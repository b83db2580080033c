/*
 * Plays the episode that is selected in the owner's grid when a confirm key (DPAD_CENTER 23 or
 * ENTER 66) goes down.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class EpisodeSelectKeyListener
    implements android.view.View.OnKeyListener
{
    EpisodeSelectKeyListener(WebVideoEpisodeView webvideoepisodeview)
    {
        owner = webvideoepisodeview;
    }

    final WebVideoEpisodeView owner;
    @Override
    public final boolean onKey(View view, int keycode, KeyEvent keyevent)
    {
        // Key up and all other keys stay unconsumed.
        boolean handle = false;
        if(keycode == 23 || keycode == 66)
            if(keyevent.getAction() == 0)
            {
                if(owner.episodeGrid != null)
                    owner.playEpisode(owner.episodeGrid.getSelectedItemPosition());
                // The key is consumed even when the grid is null and nothing plays.
                handle = true;
            }
        return handle;
    }

}
