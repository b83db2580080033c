/*
 * Lists the server test reports, one row per DiagnosticReport. Each row shows the report's name
 * with its address, and the report's full text.
 */
package com.jalronor.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalronor.android.R;

import java.util.ArrayList;

final class TestServerAdapter extends BaseAdapter {
  /**
   * Holds the list given to setItems itself, not a copy. Changes made elsewhere to its reports
   * appear on the next notifyDataSetChanged.
   */
  ArrayList items;
  final TestServerInterfaceActivity activity;
  public void clear() {
    if (this.items != null) {
      // Clearing also empties the caller's list, such as the activity's pendingRequests, because
      // it is the same object.
      this.items.clear();
      this.items = null;
    }
    notifyDataSetChanged();
  }

  public void setItems(ArrayList paramArrayList) {
    this.items = paramArrayList;
    notifyDataSetChanged();
  }
  public TestServerAdapter(TestServerInterfaceActivity paramTestServerInterfaceActivity) {
    this.activity = paramTestServerInterfaceActivity;
  }
  public int getCount() {
    // A null list counts as empty.
    return this.items == null ? 0 : this.items.size();
  }
  public Object getItem(int paramInt) {
    // Returns the position boxed as an Integer; rows read their reports straight from items.
    return Integer.valueOf(paramInt);
  }
  public long getItemId(int paramInt) {
    return paramInt;
  }
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    TestServerViewHolder localTestServerViewHolder;
    if (paramView == null) {
      // A row is inflated only when no view is recycled. Its two text views are cached in a
      // TestServerViewHolder stored as the row's tag.
      paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(
          R.layout.test_server_item, null);
      localTestServerViewHolder = new TestServerViewHolder();
      localTestServerViewHolder.nameView = ((TextView) paramView
          .findViewById(R.id.text_test_server_name));
      localTestServerViewHolder.urlView = ((TextView) paramView
          .findViewById(R.id.text_test_server_url));
      paramView.setTag(localTestServerViewHolder);
    }
    localTestServerViewHolder = (TestServerViewHolder) paramView.getTag();
    DiagnosticReport localDiagnosticReport = (DiagnosticReport) this.items.get(paramInt);
    if (localDiagnosticReport != null) {
      localTestServerViewHolder.nameView.setText(localDiagnosticReport.name + "    url= "
          + localDiagnosticReport.address);
      localTestServerViewHolder.urlView.setText(localDiagnosticReport.toString());
    }
    return paramView;
  }
}
