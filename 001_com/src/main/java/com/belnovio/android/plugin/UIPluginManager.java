/*
 * Manages a UI plugin jar loaded at runtime. It keeps a copy of the bundled asset jar in app
 * storage, builds a class loader over that copy and a downloaded jar, and holds one IUIPlugin
 * instance whose Player entry is exposed through getPlayerUIPlugin. load() walks a fallback chain
 * until an instance appears, and sync() downloads a newer jar and reloads. clearCachedClass resets
 * the loader, class, instance and version together; reload and sync are skipped while the Player
 * plugin reports it is working.
 */
package com.belnovio.android.plugin;

import android.content.Context;
import android.content.res.AssetManager;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.resource.LibUrlResInfo;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UIPluginManager implements IPlugin {
	
	public enum UIPluginType { Player }

	public static final String kDefaultPluginName = "UIPlugin";
	public static final String kLogTag = UIPluginManager.class.getSimpleName();
	private ClassLoader _classLoader = null;
	private Class _pluginClass = null;
	private File _defaultPlugin = null;
	private File _downloadPlugin = null; 
	/**
	 * Zero means unknown; getCurrentVersion fills it from the plugin on the first call after each
	 * clearCachedClass.
	 */
	private int _currentVersion;
	private boolean _isSyncing = false;
	private Context _context;
	private IUIPlugin _plugin;
	public UIPluginManager(Context context) {
		_context = context;
		// The downloaded jar lives in the app data path and the bundled copy under files/plugin;
		// both are passed to the class loader.
		_downloadPlugin = new File(BaseSetting.getAppDataPath() + "/" + kDefaultPluginName + ".jar");
		_defaultPlugin = new File(_context.getFilesDir().getPath() + "/plugin", kDefaultPluginName + ".jar");
		//load default plugin from assets for the first run
		loadDefaultPlugin();
		// loadDefaultPlugin runs first so the bundled jar is on disk before init builds the class
		// loader from it.
		init();
	}

	private void clearCachedClass() {
		_pluginClass = null;
		_classLoader = null;
		_currentVersion = 0;
		if(_plugin != null) {
			// The live instance is torn down before the reference is dropped, so the next
			// innerGetPluginManager creates and inits a fresh one.
			_plugin.destory();
			_plugin = null;
		}
	}
	
	private String getPluginClassName() {
		return "com.belnovio.uiplugin.UIPluginDelegate";
	}
	
	/**
	 * Resolves the class loader, then the plugin class, then one shared instance, in that order
	 * and only when not already cached; init() runs once when the instance is created, and each
	 * failure is reported and yields null.
	 */
	private synchronized IUIPlugin innerGetPluginManager()
	{
		IUIPlugin ret = null;
		ClassLoader classLoader = getClassLoader();
		if(classLoader!=null)
		{
			if (this._pluginClass==null)
			{
				this._pluginClass = PluginHelper.loadClass(classLoader, getPluginClassName());
				if (this._pluginClass==null || !IUIPlugin.class.isAssignableFrom(this._pluginClass))
				{
					Utility.LogD(kLogTag, "can't load "+getPluginClassName());
					CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClass", kDefaultPluginName);
					return ret;
				}
			}
			if(_plugin == null) {
				_plugin = (IUIPlugin)PluginHelper.getInstance(_pluginClass, null);
				if (_plugin!=null)
					_plugin.init();
				else
					CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginInstance", kDefaultPluginName);
			}
			ret = _plugin;
		}
		return ret;
	}

	/**
	 * True only when an instance exists and its Player entry reports isWorking; reload and sync
	 * use it to avoid replacing plugin code a player is using.
	 */
	private boolean isWorking() {
		boolean result = false;
		if (_plugin != null) {
			BaseUIPlugin p = null;
			p = _plugin.getUIPlugin(UIPluginType.Player);
			if (p != null && p.isWorking()) {
				result = true;
			}
		}
		return result;
	}

	
	/**
	 * Copies the bundled asset jar to _defaultPlugin when the copy is missing or its MD5 differs
	 * from the asset's; a missing asset leaves input null and skips the copy.
	 */
	private synchronized void loadDefaultPlugin() {
		if (_context != null) {
			int size = 0;
			AssetManager am = _context.getAssets();
			InputStream input = null;
			try {
				input = am.open(kDefaultPluginName + ".jar");
				size = input.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (input != null && _defaultPlugin != null) {
				boolean md5Matched = false;
				if (input != null && _defaultPlugin.exists()) {
					String targetMD5 = MD5Util.getFileMD5Checksum(_defaultPlugin);
					String sourceMD5 = MD5Util.getAssetsMD5Checksum(kDefaultPluginName + ".jar", _context);
					md5Matched = targetMD5.equals(sourceMD5);
				}
				try {
					// With no copy on disk md5Matched stays false, so either condition forces a
					// rewrite that truncates any stale file.
					if ((input != null && !_defaultPlugin.exists()) || !md5Matched) {
						File parent = new File(_defaultPlugin.getParent());
						if (!parent.exists())
							parent.mkdir();
						FileOutputStream out = new FileOutputStream(_defaultPlugin, false);
						try {
							byte[] buffer = new byte[size > 0 ? size : 8192];
							int count;
							while ((count = input.read(buffer)) != -1)
								out.write(buffer, 0, count);
							input.close();
						} finally {
							out.close();
						}
					}
				} catch (IOException e) {
					// the input stream is closed below
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	@Override
	public void destroy() {
		unLoad();
	}

	public ClassLoader getClassLoader() {
		if (this._classLoader==null)
		{
			this._classLoader = PluginHelper.getClassLoader(_context, this._defaultPlugin, this._downloadPlugin);
			if (this._classLoader==null)
			{
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClassLoader", kDefaultPluginName);
			}
		}
		return this._classLoader;
	}

	public int getCurrentVersion() {
		if (_currentVersion==0 )
		{
			// getPluginManager only returns the existing instance, so before a successful load
			// this stays 0 and is asked again on the next call.
			IUIPlugin parser = getPluginManager();
			if (parser!=null)
				_currentVersion = parser.getVersion();
		}
		return _currentVersion;
	}
	
	/**
	 * Any Throwable from plugin code is printed and turned into null, as is a Player entry that is
	 * not an IPlayerUIPlugin.
	 */
	public IPlayerUIPlugin getPlayerUIPlugin() {
        try {
            IUIPlugin plugin = getPluginManager();
            if (plugin != null) {
                BaseUIPlugin base = plugin.getUIPlugin(UIPluginType.Player);
                if (base != null && base instanceof IPlayerUIPlugin)
                    return (IPlayerUIPlugin) base;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

	public synchronized IUIPlugin getPluginManager() {
		return this._plugin;
	}
	
	@Override
	public void init() {
		load();
	}

	@Override
	public boolean isLoaded() {
		return _plugin!=null;
	}

	@Override
	public boolean load() {
		boolean result = false;
		// Fallback chain: try the current jars; if that fails, delete the downloaded jar and retry
		// with the bundled copy only; if that fails too, delete the copy, extract it again from
		// assets and retry.
		clearCachedClass();
		IUIPlugin parser = null;
		parser = innerGetPluginManager();
		if (parser==null)
		{
			clearCachedClass();
			Utility.deleteFile(this._downloadPlugin);
			parser = innerGetPluginManager();
		}
		if (parser==null)
		{
			//then default plugin
			clearCachedClass();
			Utility.deleteFile(this._defaultPlugin);
			loadDefaultPlugin();
			parser = innerGetPluginManager();
		}
		if (parser==null)
		{
			CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Null", kDefaultPluginName);
		}
		else
		{
			// The configured plugin_version_uiplugin (0 if absent) only picks which load-result
			// label is reported.
			if (parser.getVersion()>=BaseSetting.getConfigInt("plugin_version_uiplugin", 0))
				CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Latest", kDefaultPluginName);
			else
				CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Old", kDefaultPluginName);
		}
		result = parser != null;
		return result;
	}

	@Override
	public void reload() {
		if(isWorking()) {//not reload mediaplayer in use
			return;
		}
		unLoad();
		load();
	}

	@Override
	public boolean sync(long version_online, String url) {
		// Example: installed version 3 and version_online 5 download url into _downloadPlugin and
		// reload if downloadSync returns 0; 5 and 5 do nothing and return true.
		boolean isSuccess = true;
		if (_isSyncing) {
			return false;
		}
		if(isWorking()) {//not sync in use
			return false;
		}
		_isSyncing = true;
		int currentVersion = getCurrentVersion();
		boolean nedSync = currentVersion < version_online;
		Utility.LogD(kLogTag, "UIPlugin version: " + currentVersion + " version_online: " + version_online);
		if (nedSync)
		{
			//download
			if (_downloadPlugin.exists() && !_downloadPlugin.delete())
			{
				Utility.LogE(kLogTag, "can not delete download plugin file for downloading new one.");
				isSuccess = false;
			}
			// A non-empty url overwrites the delete-failure flag with the download's outcome; an
			// empty url keeps the flag as the delete step left it.
			if (url != null && url.length() > 0) {
				LibUrlResInfo resInfo = new LibUrlResInfo(url);
				int downloadResult = PluginFactory.single().getResManager().getDownloader().downloadSync(_downloadPlugin, resInfo);
				if (downloadResult == 0) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}
			}
			if (isSuccess) {
				reload();
				// Refills _currentVersion, which reload reset to 0, from the newly loaded plugin.
				getCurrentVersion();
			}
			else {
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginUpgradeFailed", kDefaultPluginName);
			}
		}
		_isSyncing = false;
		return isSuccess;
	}

	@Override
	public void unLoad() {
		clearCachedClass();
	}

}
