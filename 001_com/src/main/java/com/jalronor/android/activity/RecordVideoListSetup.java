/*
 * Builds the recorded video list screen. It sets the title from the categoryTitle extra and
 * creates a WebVideoGridAdapter sized from the album width and height dimensions. It attaches the
 * adapter to the grid as both its adapter and its visible range listener, along with a key
 * listener. It then loads the list for the categoryId extra and registers the activity for three
 * notifications.
 */
package com.jalronor.android.activity;

import android.widget.TextView;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.adapter.WebVideoGridAdapter;
import com.jalronor.android.view.widget.MRRefreshGridView;

final class RecordVideoListSetup implements Runnable {
	/**
	 * Package-private so GridKeyListener can reach the activity's grid through this setup object.
	 */
	final LocalRecordVideoListActivity activity;
    RecordVideoListSetup(LocalRecordVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
	public final void run() {
        ((TextView)this.activity.findViewById(R.id.view_title)).setText(this.activity.getIntent().getStringExtra("categoryTitle"));
        int itemHeight = (int)this.activity.getResources().getDimension(R.dimen.video_album_height);
        int itemWidth = (int)this.activity.getResources().getDimension(R.dimen.video_album_width);
        this.activity.videoAdapter = new WebVideoGridAdapter(itemWidth, itemHeight, 11);
        this.activity.videoGrid = (MRRefreshGridView)this.activity.findViewById(R.id.video_list);
        this.activity.videoGrid.setVisibleRangeListener(this.activity.videoAdapter);
        this.activity.videoGrid.setOnKeyListener(new GridKeyListener(this));
        this.activity.videoGrid.setAdapter(this.activity.videoAdapter);
        
        // A missing categoryId gives 0; the category is stored on the activity before reloadList
        // runs with it.
        this.activity.category = this.activity.getIntent().getIntExtra("categoryId", 0);
        this.activity.reloadList(this.activity.category);
        // Observers are added after the first reload starts, so notifications sent before this
        // point do not reach the activity.
        ObserverManager.getInstance().addObserver("notify_myfavorite_changed", this.activity);
        ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this.activity);
        ObserverManager.getInstance().addObserver("notify_singlewebvideo_changed", this.activity);
    }
}
