/*
 * Shows installed apps in a list. Once attached to a window it posts a refresh task. loadAppList
 * shows the loading view and loads apps on a background thread. showAppList hides the loading view
 * and posts the list update to the handler.
 */
package com.jalronor.android.activity;

import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.AppListAdapter;
import com.jalronor.android.view.LocalAppListView;

import java.util.ArrayList;

public class LocalAppActivity extends MRBaseActivity {
	LocalAppListView appList;

	/**
	 * The loading view is dismissed even when there is no handler, but then the list is not
	 * updated.
	 */
	void showAppList(ArrayList list) {
		dismissLoadingDelayed();
		if(handler != null)
			handler.post(new AppListUpdateRunnable(this, list));
	}

	void loadAppList() {
		showLoadingSafely();
		Utility.runInBackground(new InstalledAppsLoader(this));
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();	
		if(handler != null)
			handler.post(new LocalAppRefreshRunnable(this));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_app_scene_main);
		appList = (LocalAppListView)this.findViewById(R.id.app_list);
		// Adapter and click listener are attached only if the layout contains app_list.
		if(appList != null){
			appList.setAdapter(new AppListAdapter());
			appList.setOnItemClickListener(new AppItemClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// release is called before the reference is dropped so the view can free what it holds.
		if(appList != null){
			appList.release();
			appList = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
