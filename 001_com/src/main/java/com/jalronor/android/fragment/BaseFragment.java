/*
 * Base for fragments that refresh through a FragmentHandler. The handler is made in
 * onActivityCreated, and the fragment's class name is reported as an event label then.
 * onDestroyView dismisses any popup and clears pending messages before dropping the handler.
 * Subclasses supply refresh().
 */
package com.jalronor.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.belnovio.android.util.CacheCleaner;

public abstract class BaseFragment extends Fragment {
	public FragmentHandler handler = null;
	private PopupWindow popup;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler =  new FragmentHandler(this);
        CacheCleaner.reportEventLabel(getActivity(), "Fragment", getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (popup != null) {
			try {
				if (popup != null) {
					popup.dismiss();
					popup = null;
				}
			}
			catch (Exception e) {
			}
		}
		// A null token removes all pending callbacks and messages, so none reach refresh() after
		// the view is gone.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		super.onDestroyView();
	}
	
	/**
	 * Always returns false.
	 */
	public static boolean isAdsEnabled() {
		return  false;
	}
	
	public static boolean isPanelEnabled() {
		return false;
	}
	
	public abstract void refresh();
}
