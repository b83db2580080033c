package com.belnovio.android.plugin;

/**
 * The UI plug-in as UIPluginManager loads it: it hands out one BaseUIPlugin per UIPluginType.
 */
public interface IUIPlugin {

	public void init();
	public void destory();
	public int getVersion();
	public BaseUIPlugin getUIPlugin(UIPluginManager.UIPluginType type);

}
