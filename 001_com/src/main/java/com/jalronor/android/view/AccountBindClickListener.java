/*
 * Click handler that makes the hosting bind activity disconnect from its server and then refill
 * its bind content with the argument 1.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.activity.AccountBindAcitvity;

/**
 * 账号绑定切换按钮点击事件。
 */
final class AccountBindClickListener implements View.OnClickListener {
	final AccountBindView bindView;

	AccountBindClickListener(AccountBindView bindView) {
		this.bindView = bindView;
	}

	@Override
	public final void onClick(View v) {
		// The view's context must be an AccountBindAcitvity, or this cast throws
		// ClassCastException.
		AccountBindAcitvity activity = (AccountBindAcitvity)bindView.getContext();
		activity.disconnectFromServer();
		activity.fillAccountBindContent(1);
	}
}
