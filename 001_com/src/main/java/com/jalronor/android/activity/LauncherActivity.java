/*
 * Entry activity that prepares shared state before routing. It creates the default content
 * provider once and initializes it on every launch. When other activities are still alive, it
 * clears pending scenes and their root flags. It then runs the routing task inline.
 */
package com.jalronor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppContentProvider;
import com.jalronor.android.scene.SceneManager;

import java.util.ArrayList;

public class LauncherActivity extends Activity {
	// Maps a parameter name given in any letter case to its canonical spelling.
	static String normalizeParamName(String name) {
		// Null, empty and unrecognized names are returned unchanged.
		if (!Utility.stringIsEmpty(name)) {
			if (name.equalsIgnoreCase("appName")) {
				name = "appName";
			} else if (name.equalsIgnoreCase("isRoot")) {
				name = "isRoot";
			} else if (name.equalsIgnoreCase("searchType")) {
				name = "searchType";
			}
		}
		return name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utility.DEBUG = false;
		Utility.LogD("my", "LauncherActivity onCreate " + getTaskId());
		// Runs before super.onCreate, so the provider is ready before any base-class setup.
		if (BaseContentProvider.Default == null)
			BaseContentProvider.Default = new AppContentProvider();
		((AppContentProvider) BaseContentProvider.Default).initialize(this);
		
		super.onCreate(savedInstanceState);
		
		// Iterates a copy, so changes to the shared context list during the loop do not affect it.
		ArrayList<Context> list = new ArrayList<Context>(Utility.getContextList());
		if(list.size() > 0) {
			SceneManager.shared.clearAllPending();
			for(Context context : list) {
				if(context instanceof MRBaseActivity)
					((MRBaseActivity)context).clearRootFlag();
			}
		}
		// The field initializer runs at construction, so startTask is already set when onCreate
		// calls it.
		startTask.run();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Utility.LogD("my", "LauncherActivity onNewIntent");
	}
	
	Runnable startTask = new LauncherRouteRunnable(this);
}
