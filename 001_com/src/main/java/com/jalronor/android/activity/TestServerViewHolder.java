/*
 * Holds the two text views of one test server row, stored as that row's tag.
 */
package com.jalronor.android.activity;

import android.widget.TextView;

final class TestServerViewHolder {
  public TextView nameView;
  public TextView urlView;
}
