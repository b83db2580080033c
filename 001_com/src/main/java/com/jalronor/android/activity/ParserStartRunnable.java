/*
 * Starts parsing the URL items on the parser activity's manager, if one exists;
 * ParserResultRunnable posts this after setting the results.
 */
package com.jalronor.android.activity;

final class ParserStartRunnable implements Runnable {
	final ParserResultRunnable parent;

	ParserStartRunnable(final ParserResultRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (this.parent.activity.parserManager != null) {
			this.parent.activity.parserManager.parserUrlItems();
		}
	}
}
