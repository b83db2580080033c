package com.jalronor.android.view;

import android.view.View;

/**
 * Shows the bind view with the account. It touches views, so it must run on the UI thread.
 */
final class AccountBindShowTask implements Runnable {
	final AccountBindChecker this$1;
	final String val$account;

	AccountBindShowTask(AccountBindChecker accountBindChecker, String str) {
		this.this$1 = accountBindChecker;
		this.val$account = str;
	}

	@Override
	public final void run() {
		this.this$1.owner.setVisibility(View.VISIBLE);
		AccountBindView.updateTitle(this.this$1.owner, this.val$account);
	}
}
