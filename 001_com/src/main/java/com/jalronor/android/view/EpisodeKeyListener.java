/*
 * Handles the confirm keys on the collection list. On key down it shows the selected row as
 * pressed and reports the selection to the owner. On key up it clears the pressed look. The
 * pressed-state changes are posted to the row view rather than applied directly.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jalronor.android.adapter.EpisodeTitleAdapter;
import com.jalronor.android.model.WebVideoCollection;

final class EpisodeKeyListener
    implements android.view.View.OnKeyListener
{

    EpisodeKeyListener(WebVideoEpisodeView webvideoepisodeview)
    {
        owner = webvideoepisodeview;
    }
    
    final WebVideoEpisodeView owner;
    @Override
    public final boolean onKey(View view, int keycode, KeyEvent keyevent)
    {
        boolean flag;
        // 23 and 66 are KeyEvent.KEYCODE_DPAD_CENTER and KEYCODE_ENTER. Other keys are not
        // consumed.
        if(keycode == 23 || keycode == 66)
        {
            // The view must be a ListView whose adapter is an EpisodeTitleAdapter holding
            // WebVideoCollection items, or the casts below throw.
            ListView listview = (ListView)view;
            View listItem = listview.getSelectedView();
            if(listItem != null)
            {
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Only key down reports the
                // collection, so a single press selects it once.
                if(keyevent.getAction() == 0)
                {
                    listItem.post(new EpisodeKeyPressOn(this, listItem));
                    owner.onCollectionSelected(listview.getSelectedItemPosition(), (EpisodeTitleAdapter)listview.getAdapter(), (WebVideoCollection)listview.getSelectedItem(), listItem);
                } else
                if(keyevent.getAction() == 1)
                    listItem.post(new EpisodeKeyPressOff(this, listItem));
                // Any action on a selected row consumes the key. With no selected row the key
                // passes on to other handlers.
                flag = true;
            } else
            {
                flag = false;
            }
        } else
        {
            flag = false;
        }
        return flag;
    }
}
