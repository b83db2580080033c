/*
 * Opens StarInfoActivity for the Star stored as the clicked view's tag, passing its id, name and
 * icon as intent extras.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalronor.android.activity.StarInfoActivity;
import com.jalronor.android.model.Star;

final class StarClickListener
    implements android.view.View.OnClickListener
{

    StarClickListener(StarView view)
    {
        owner = view;
    }

    final StarView owner;

    @Override
    public final void onClick(View view)
    {
        // Clicks on views without a Star tag are ignored.
        if (view != null && (view.getTag() instanceof Star))
        {
            Context context = owner.getContext();
            Intent intent = new Intent(context, StarInfoActivity.class);
            Star star = (Star)view.getTag();
            intent.putExtra("starId", star.id);
            intent.putExtra("starName", star.name);
            // The icon is sent under the key "imageUrl".
            intent.putExtra("imageUrl", star.icon);
            context.startActivity(intent);
        }
    }
}
