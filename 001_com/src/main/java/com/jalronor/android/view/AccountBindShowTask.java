/*
 * Runnable that makes the checker's owner view visible, then passes the stored account to
 * AccountBindView.updateTitle for that same owner.
 */
package com.jalronor.android.view;

import android.view.View;

final class AccountBindShowTask implements Runnable {
	final AccountBindChecker checker;
	final String account;

	AccountBindShowTask(AccountBindChecker accountBindChecker, String str) {
		this.checker = accountBindChecker;
		this.account = str;
	}

	@Override
	public final void run() {
		this.checker.owner.setVisibility(View.VISIBLE);
		AccountBindView.updateTitle(this.checker.owner, this.account);
	}
}
