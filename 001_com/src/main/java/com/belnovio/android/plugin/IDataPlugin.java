/*
 * Contract for the data plugin's delegate: a version, lifecycle calls, action-based runs and data
 * queries, and method calls by name.
 */
package com.belnovio.android.plugin;

import java.util.Map;

public interface IDataPlugin{
	
	public int getVersion();
	public void init();
	public void destory();
	public void run(int action, Map<String, Object> params);
	public Object getData(int action, Map<String, Object> params);
	public Object callMethod(String method, Object[] params);
	public boolean hasMethod(String method);

}
