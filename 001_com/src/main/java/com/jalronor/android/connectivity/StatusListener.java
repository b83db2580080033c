/*
 * Callbacks a check run drives: step title and message resource ids, log lines, and results with a
 * finished flag.
 */
package com.jalronor.android.connectivity;

import android.util.SparseBooleanArray;

public abstract interface StatusListener
{
	public abstract void showTitle(int id);
	public abstract void showMessage(int id);
	public abstract void log(String msg);
	public abstract void publishResults(SparseBooleanArray results, boolean finished);
}
