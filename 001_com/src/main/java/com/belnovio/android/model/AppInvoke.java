package com.belnovio.android.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.util.Utility;

/**
 * The caller that started the app with "callback_package" and "callback_class" extras; it is
 * started again with a result when the app is done.
 */
public class AppInvoke {
	private final String callbackPackage;
	private final String callbackClass;

	public AppInvoke(Activity activity) {
		this(activity.getIntent() == null ? null : activity.getIntent().getExtras());
	}

	public AppInvoke(Bundle extras) {
		callbackPackage = extras == null ? null : extras.getString("callback_package");
		callbackClass = extras == null ? null : extras.getString("callback_class");
	}

	/**
	 * Starts the caller's component with result as extras; does nothing without a caller.
	 */
	public void invokeCallback(Context context, Bundle result) {
		if (context == null || Utility.stringIsEmpty(callbackPackage) || Utility.stringIsEmpty(callbackClass))
			return;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(callbackPackage, callbackClass));
		if (result != null)
			intent.putExtras(result);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			if (callbackPackage.equals(context.getPackageName())
					&& !context.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported)
				return;
			context.startActivity(intent);
		} catch (Throwable e) {
			Utility.LogE("AppInvoke", "invokeCallback: " + e);
		}
	}
}
