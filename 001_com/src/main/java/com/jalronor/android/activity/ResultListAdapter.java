/*
 * Backs a list of text lines that shows the newest line first, each in a white TextView. addItem
 * and clear refresh the list at once.
 */
package com.jalronor.android.activity;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalronor.android.R;

import java.util.ArrayList;

final class ResultListAdapter extends BaseAdapter {
  private ArrayList items = new ArrayList();

  final NetworkTestActivity activity;

  ResultListAdapter(NetworkTestActivity paramNetworkTestActivity) {
    this.activity = paramNetworkTestActivity;
  }

  /**
   * Each change calls notifyDataSetChanged, so these methods belong on the UI thread.
   */
  public final void addItem(String paramString) {
    this.items.add(paramString);
    notifyDataSetChanged();
  }

  public final void clear() {
    this.items.clear();
    notifyDataSetChanged();
  }

  public final int getCount() {
    return this.items.size();
  }

  public final Object getItem(int paramInt) {
    // Positions count from the end. With items a, b, c, position 0 gives c and position 2 gives a,
    // while position 3 maps to -1 and returns null.
    int i = getCount() - 1 - paramInt;
    if ((i < 0) || (i >= getCount()))
      return null;
    return this.items.get(i);
  }

  public final long getItemId(int paramInt) {
    return paramInt;
  }

  public final View getView(int paramInt, View convertView, ViewGroup parent) {
    View localView = convertView;
    if (localView == null) {
      // A new view is made only when none is recycled. Its text size is half the sp_14 dimension
      // value, and color -1 is opaque white.
      localView = new TextView(parent.getContext());
      ((TextView) localView).setTextSize(parent.getContext().getResources()
          .getDimension(R.dimen.sp_14) / 2.0F);
      ((TextView) localView).setTextColor(-1);
    }
    String str = (String) getItem(paramInt);
    // getItem returns null for an out-of-range position, and that shows as empty text.
    if (str == null)
      str = "";
    ((TextView) localView).setText(str);
    return localView;
  }

  public final void registerDataSetObserver(DataSetObserver paramDataSetObserver) {
    // Null observers are ignored rather than passed to the base class.
    if (paramDataSetObserver != null)
      super.registerDataSetObserver(paramDataSetObserver);
  }

  public final void unregisterDataSetObserver(DataSetObserver paramDataSetObserver) {
    if (paramDataSetObserver != null)
      super.unregisterDataSetObserver(paramDataSetObserver);
  }
}
