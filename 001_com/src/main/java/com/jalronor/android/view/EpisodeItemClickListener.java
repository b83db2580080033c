/*
 * Plays an episode when it is tapped, passing the tapped position to the owner's playEpisode. The
 * row id is ignored.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class EpisodeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    EpisodeItemClickListener(WebVideoEpisodeView webvideoepisodeview)
    {
        owner = webvideoepisodeview;
    }
    
    final WebVideoEpisodeView owner;
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        owner.playEpisode(position);
    }
}
