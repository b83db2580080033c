/*
 * Sends each key event on the settings list to the currently selected row's own onKeyDown or
 * onKeyUp. The listener returns whether that row consumed the key.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class SettingListKeyListener
    implements android.view.View.OnKeyListener
{

    SettingListKeyListener(SettingListView view) {
        owner = view;
    }
    
    final SettingListView owner;
    
    @Override
    public final boolean onKey(View view, int keycode, KeyEvent keyevent)
    {
        // The key is left unconsumed when no row is selected, and for actions other than down (0)
        // or up (1).
        boolean handled = false;
        View listItem = owner.getSelectedView();
        if(listItem != null)
        {
            if(keyevent.getAction() == 0)
                handled = listItem.onKeyDown(keycode, keyevent);
            else if(keyevent.getAction() == 1)
                handled = listItem.onKeyUp(keycode, keyevent);
        }
        return handled;
    }
}
