package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

import com.jalronor.android.view.widget.MRHorizontalListView;

/**
 * Key listener for the horizontal topic list in TopicContentListActivity. A centre or Enter
 * key-down clicks the list's selected view, if any, and is reported handled; all other events,
 * including key-up, return false so default handling continues.
 */
final class TopicListKeyListener implements View.OnKeyListener {
  final TopicActivityInitializer owner;
  /**
   * The list is held here because onKey reads the selection from this list, not from the view it
   * is passed.
   */
  final MRHorizontalListView listView;

  TopicListKeyListener(TopicActivityInitializer o, MRHorizontalListView lv) {
    this.owner = o;
    this.listView = lv;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean handled = false;
    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
      View currentView = this.listView.getSelectedView();
      if (currentView != null) {
        currentView.performClick();
      }
      handled = true;
    }
    return handled;
  }
}
