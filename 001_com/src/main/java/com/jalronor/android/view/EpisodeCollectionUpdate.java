/*
 * Puts a loaded episode collection into the owner's episode grid. Null data clears the adapter.
 * Otherwise it moves the grid back to the first item, sets the adapter's group id, and tags the
 * order button with the collection before refreshing it. It then hands the adapter a copy of the
 * items and invalidates the adapter so the grid redraws.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoItemCollection;

import java.util.ArrayList;

final class EpisodeCollectionUpdate
    implements Runnable
{

    EpisodeCollectionUpdate(WebVideoEpisodeView webvideoepisodeview, Object obj)
    {
        owner = webvideoepisodeview;
        data = obj;
    }
    final Object data;
    final WebVideoEpisodeView owner;
    @Override
    public final void run()
    {
        // With no adapter nothing happens, not even the clear for null data.
        if(owner.episodeAdapter != null)
            if(data == null)
            {
                owner.episodeAdapter.setItems(null);
            } else
            {
                // Selection goes back to the first item before the items are replaced, so the grid
                // does not keep an index from the old list.
                if(owner.episodeGrid != null)
                    owner.episodeGrid.setSelection(0);
                int i;
                WebVideoItemCollection webvideoitemcollection;
                // The history group is the current collection's id, or 0 when there is none.
                if(owner.currentCollection == null)
                    i = 0;
                else
                    i = owner.currentCollection.getCollectionId();
                owner.episodeAdapter.setGroupId(i);
                // Non-null data must be a WebVideoItemCollection, or this cast throws.
                webvideoitemcollection = (WebVideoItemCollection)data;
                if(owner.orderButton != null)
                {
                    // The tag is set first, so the button already carries the new collection when
                    // updateOrderButton runs.
                    owner.orderButton.setTag(webvideoitemcollection);
                    owner.updateOrderButton();
                }
                if(webvideoitemcollection.getItems() != null)
                {
                    // The adapter gets its own copy, so later changes to the collection's list do
                    // not change what the grid shows.
                    ArrayList arraylist = new ArrayList(webvideoitemcollection.getItems());
                    owner.episodeAdapter.setItems(arraylist);
                } else
                {
                    owner.episodeAdapter.setItems(null);
                }
                owner.episodeAdapter.notifyDataSetInvalidated();
            }
    }
}
