/*
 * Restores focus inside the episode view after it is shown. The owner is focused first. Then focus
 * goes to the collection list when the video has navigation, or to the episode grid when it has
 * none, and the order button becomes focusable. Nothing beyond the owner's focus happens when
 * videoInfo is null.
 */
package com.jalronor.android.view;

final class EpisodeFocusRunnable
    implements Runnable
{

    EpisodeFocusRunnable(WebVideoEpisodeView webvideoepisodeview)
    {
        owner = webvideoepisodeview;
    }

    @Override
    public final void run()
    {
        owner.requestFocus();
        if(owner.videoInfo != null)
        {
            if(owner.videoInfo.hasNav())
            {
                if(owner.collectionList != null)
                    owner.collectionList.requestFocus();
            } else
            if(owner.episodeGrid != null)
                owner.episodeGrid.requestFocus();
            if(owner.orderButton != null)
                owner.orderButton.setFocusable(true);
        }
    }
    final WebVideoEpisodeView owner;
}
