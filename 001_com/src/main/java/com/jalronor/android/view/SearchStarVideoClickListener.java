/*
 * Opens the tapped search result in the hosting WebVideoActivity by switching to its video id with
 * a false flag. A null item does nothing, and so does a context that is not a WebVideoActivity.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.WebVideo;

final class SearchStarVideoClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SearchStarVideoClickListener(SearchStarView view) {
        owner = view;
    }
    
    final SearchStarView owner;
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        WebVideo webvideo = (WebVideo)owner.starGrid.getItemAt(position);
        if(webvideo != null)
        {
            Context context = owner.getContext();
            Context ctx = null;
            // instanceof is false for null, so any context that is not a WebVideoActivity ends the
            // click here.
            if(context != null && (context instanceof WebVideoActivity))
                ctx = (WebVideoActivity)context;
            if(ctx != null)
                ((WebVideoActivity)ctx).switchWebVideo(webvideo.id, false);
        }
    }

}
