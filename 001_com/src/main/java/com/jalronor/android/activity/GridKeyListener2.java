/*
 * Makes the center and Enter keys click the star grid's selected item; StarInfoInitializer sets it
 * as the grid's key listener.
 */
package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

final class GridKeyListener2 implements View.OnKeyListener {
  final StarInfoInitializer parent;

  GridKeyListener2(StarInfoInitializer paramStarInfoInitializer) {
    this.parent = paramStarInfoInitializer;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    View curView = this.parent.activity.gridView.getSelectedView();

    // Codes 23 and 66 are the platform's DPAD_CENTER and ENTER keys, and action 0 is ACTION_DOWN.
    // The key press is used up even when nothing is selected, and key-up events fall through.
    if (((keyCode == 23) || (keyCode == 66)) && (event.getAction() == 0)) {
      if (curView != null) curView.performClick();
      return true;
    }
    return false;
  }
}
