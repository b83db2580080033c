/*
 * Binds the test server list view to a new adapter, kept on the activity as requestQueue. It then
 * builds and starts the requests on a background thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.view.widget.BounceListView;

final class TestServerInitializer implements Runnable {
  final TestServerInterfaceActivity activity;

  TestServerInitializer(TestServerInterfaceActivity paramTestServerInterfaceActivity) {
    this.activity = paramTestServerInterfaceActivity;
  }

  public void run() {
    this.activity.listView = ((BounceListView) this.activity.findViewById(R.id.list_test_server));
    this.activity.requestQueue = new TestServerAdapter(this.activity);
    this.activity.listView.setAdapter(this.activity.requestQueue);
    // The adapter has to exist first, because the loader posts TestServerListUpdater, which calls
    // requestQueue.setItems.
    Utility.runInBackground(new TestServerDataLoader(this));
  }
}
