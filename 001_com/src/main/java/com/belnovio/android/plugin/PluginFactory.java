package com.belnovio.android.plugin;

import com.belnovio.android.resource.ResManager;
import com.belnovio.android.util.Utility;

/**
 * Hands out the plug-in managers, one of each, created on first use with the app's context.
 */
public class PluginFactory {
	private static PluginFactory sInstance = null;

	private VideoParserPluginManager mParserPlugin;
	private P2PPlayerPluginManager mP2PPlugin;
	private DataPluginManager mDataPluginManager;
	private UIPluginManager mUIPluginManager;
	private LuaPackageManager mLuaPkgManager;
	private ResManager mResManager;

	private PluginFactory() {
	}

	public static synchronized PluginFactory single() {
		if (sInstance == null)
			sInstance = new PluginFactory();
		return sInstance;
	}

	/**
	 * The manager of a plug-in by the name the server's plug-in list uses, or null for an unknown
	 * name.
	 */
	public IPlugin create(String name) {
		if ("video_parser".equals(name))
			return getParserPlugin();
		if ("P2P_Player".equals(name))
			return getP2PPlugin();
		if ("dataplugin".equals(name))
			return getDataPluginManager();
		if ("uiplugin".equals(name))
			return getUIPluginManager();
		return null;
	}

	public synchronized VideoParserPluginManager getParserPlugin() {
		if (mParserPlugin == null)
			mParserPlugin = new VideoParserPluginManager(Utility.getContext());
		return mParserPlugin;
	}

	public synchronized P2PPlayerPluginManager getP2PPlugin() {
		if (mP2PPlugin == null)
			mP2PPlugin = new P2PPlayerPluginManager(Utility.getContext());
		return mP2PPlugin;
	}

	public synchronized DataPluginManager getDataPluginManager() {
		if (mDataPluginManager == null)
			mDataPluginManager = new DataPluginManager(Utility.getContext());
		return mDataPluginManager;
	}

	/** The loaded data plug-in, or null when none could be loaded. */
	public IDataPlugin getDataPlugin() {
		return getDataPluginManager().getPlugin();
	}

	public synchronized UIPluginManager getUIPluginManager() {
		if (mUIPluginManager == null)
			mUIPluginManager = new UIPluginManager(Utility.getContext());
		return mUIPluginManager;
	}

	public IPlayerUIPlugin getPlayerUIPlugin() {
		return getUIPluginManager().getPlayerUIPlugin();
	}

	/** The UI plug-in of the given type, or null when the UI plug-in is not loaded or has none. */
	public BaseUIPlugin getBaseUIPlugin(UIPluginManager.UIPluginType type) {
		IUIPlugin plugin = getUIPluginManager().getPluginManager();
		if (plugin == null)
			return null;
		return plugin.getUIPlugin(type);
	}

	public synchronized LuaPackageManager getLuaPkgManager() {
		if (mLuaPkgManager == null)
			mLuaPkgManager = new LuaPackageManager(Utility.getContext());
		return mLuaPkgManager;
	}

	public synchronized ResManager getResManager() {
		if (mResManager == null)
			mResManager = new ResManager();
		return mResManager;
	}

	/**
	 * Destroys every manager made so far; the next call for one makes it again.
	 */
	public synchronized void destroyAll() {
		if (mParserPlugin != null) {
			mParserPlugin.destroy();
			mParserPlugin = null;
		}
		if (mP2PPlugin != null) {
			mP2PPlugin.destroy();
			mP2PPlugin = null;
		}
		if (mDataPluginManager != null) {
			mDataPluginManager.destroy();
			mDataPluginManager = null;
		}
		if (mUIPluginManager != null) {
			mUIPluginManager.destroy();
			mUIPluginManager = null;
		}
		if (mLuaPkgManager != null) {
			mLuaPkgManager.destroy();
			mLuaPkgManager = null;
		}
	}
}
