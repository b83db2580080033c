/*
 * Receives the result of loading an episode context. On success or error it hides the loading
 * screen and passes the result to the owner's runOnUi, with null on error. Both callbacks do
 * nothing once the hosting MRBaseActivity is destroyed, so a late reply does not touch a closed
 * screen.
 */
package com.jalronor.android.view;

import android.content.Context;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.WebVideoContext;

final class EpisodeLoadListener
    implements WebVideoContext.OnLoadContextListener
{

    EpisodeLoadListener(WebVideoEpisodeView webvideoepisodeview, Context context1)
    {
        owner = webvideoepisodeview;
        context = context1;
    }

    final WebVideoEpisodeView owner;
    final Context context;
    @Override
    public final void OnLoadError(int errorCode, String messgae)
    {
        // The context must be an MRBaseActivity, or this cast throws.
        if(!((MRBaseActivity)context).isDestroyed())
        {
            // The error code goes to handleBackKey before the loading screen is hidden.
            AppStartupHelper.handleBackKey(errorCode);
            AppStartupHelper.hideActivity(context);
            // A failed load passes null, so the owner receives no collection.
            owner.runOnUi(null);
        }
    }

    @Override
    public final void OnLoadSuccess(Object obj)
    {
        if(!((MRBaseActivity)context).isDestroyed())
        {
            AppStartupHelper.hideActivity(context);
            owner.runOnUi(obj);
        }
    }
}
