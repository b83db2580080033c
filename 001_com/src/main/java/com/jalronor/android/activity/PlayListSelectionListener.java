/*
 * Item-selected listener for the sort tabs that passes the selected position to the activity's
 * animateTopBar. It reaches the activity through the PlayListBindRunnable that created it.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

/** 分类标签被选中时通知Activity */
final class PlayListSelectionListener implements AdapterView.OnItemSelectedListener
{
    PlayListSelectionListener(PlayListBindRunnable bindRunnable)
    {
        this.bindRunnable = bindRunnable;
    }

    @Override
    public final void onItemSelected(AdapterView<?> a, View v, int position, long id)
    {
        bindRunnable.activity.animateTopBar(position);
    }

    /**
     * Losing the selection changes nothing.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> a)
    {
    }

    final PlayListBindRunnable bindRunnable;
}
