package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for the TopicListActivity grid set up by TopicListInitTask. A centre or Enter
 * key-down clicks the grid's selected view and is consumed; every other event, including key-up of
 * those keys, passes on unhandled.
 */
final class TopicGridKeyListener implements View.OnKeyListener {
  final TopicListInitTask owner;

  TopicGridKeyListener(TopicListInitTask o) {
    this.owner = o;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    View currentView = this.owner.activity.gridView.getSelectedView();
    boolean handled = false;
    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (currentView != null) {
        currentView.performClick();
      }
      // The key is consumed even when no item is selected.
      handled = true;
    }
    return handled;
  }
}
