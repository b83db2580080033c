/*
 * Hands out UI plugins by type and keeps one instance per type name in a map. Only the Player type
 * is served, and only when the app version code is above 51 and config_playeruiplugin_disable is
 * not 1; every other case returns null. The constructor registers itself as the static instance
 * that getInstance returns. destory tears down each cached plugin, empties the map and clears that
 * instance.
 */
package com.belnovio.uiplugin;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.BaseUIPlugin;
import com.belnovio.android.plugin.IUIPlugin;
import com.belnovio.android.plugin.UIPluginManager;
import com.belnovio.android.util.Utility;
import com.belnovio.uiplugin.player.PlayerUIPlugin;

import java.util.HashMap;

public class UIPluginDelegate implements IUIPlugin {
	private static UIPluginDelegate mInstance = null;
	public UIPluginDelegate(){
		_pluginList = new HashMap<String, BaseUIPlugin>();
		mInstance = this;
	}
	private HashMap<String, BaseUIPlugin> _pluginList = null;
	public static UIPluginDelegate getInstance(){
		return mInstance;
	}
	private final String LOG_TAG="UIPluginDelegate";
	
	private void callInit() {
		init();
	}
	@Override
	public void init() {
		Utility.LogD(LOG_TAG,"init");
	}

	public synchronized void destory() {
		Utility.LogD(LOG_TAG,"destory");
		if (_pluginList != null){
			for(BaseUIPlugin item:_pluginList.values()){
				item.destory();
			}
			_pluginList.clear();
			
		}
		// After this, getInstance returns null until a new delegate is constructed.
		mInstance = null;
	}

	public int getVersion() {
		return 201510150;
	}

	public synchronized BaseUIPlugin getUIPlugin(UIPluginManager.UIPluginType type) {
		BaseUIPlugin uiPlugin = null;
		if(_pluginList !=null && type == UIPluginManager.UIPluginType.Player &&
				Utility.getVersionCode() > 51	){
			if (BaseSetting.getConfigInt("config_playeruiplugin_disable", 0) == 1) return uiPlugin;
			
			BaseUIPlugin plugin;
			String key = type.name();
			// A repeat request returns the cached plugin without calling init again. A new plugin
			// gets init before it is cached, so every cached plugin has been initialised.
			if (_pluginList.containsKey(key)){
				plugin = _pluginList.get(key);
				return plugin;
			}
			plugin = new PlayerUIPlugin();
			if (plugin != null){
				plugin.init();
				_pluginList.put(key, plugin);
			}
			uiPlugin = plugin;
		}
		
		return uiPlugin;
	}
	
	
}
