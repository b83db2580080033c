/*
 * Handler that calls refresh() on its fragment for any message. It does so only while the fragment
 * is still referenced, not detached or being removed, and has an activity.
 */
package com.jalronor.android.fragment;

import android.os.Message;

import com.belnovio.android.util.DelayedHandler;

import java.lang.ref.WeakReference;

public final class FragmentHandler extends DelayedHandler {
	/**
	 * Held weakly so that queued messages do not keep the fragment alive.
	 */
	WeakReference fragmentRef;

	public FragmentHandler(BaseFragment basefragment) {
		fragmentRef = new WeakReference(basefragment);
	}

	public final void handleMessage(Message message) {
		BaseFragment basefragment = (BaseFragment) fragmentRef.get();
		if (basefragment == null) {
			return;
		}
		if (basefragment.isDetached() || basefragment.isRemoving() || basefragment.getActivity() == null || basefragment == null) {
			return;
		}
		else {
			basefragment.refresh();
			return;
		}
	}
}
