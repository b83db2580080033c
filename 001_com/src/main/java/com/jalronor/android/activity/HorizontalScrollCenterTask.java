/*
 * Sets a horizontal list's centre offset to half the width of a given item view. For example, an
 * item 300 px wide gives an offset of 150.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.view.widget.MRHorizontalListView;

final class HorizontalScrollCenterTask implements Runnable {
  final TopicContentListActivity activity;
  final View view;
  final AdapterView adapterView;

  HorizontalScrollCenterTask(TopicContentListActivity a, View v, AdapterView av) {
    this.activity = a;
    this.view = v;
    this.adapterView = av;
  }

  @Override
  public final void run() {
    // The adapter view must be an MRHorizontalListView; a null item view leaves the offset
    // unchanged.
    if (this.view != null) {
      ((MRHorizontalListView) this.adapterView).setCenterOffset(this.view.getWidth() / 2);
    }
  }
}
