/*
 * Loads a data plugin from jar files and keeps one instance of a fixed delegate class, typed as
 * IDataPlugin. A jar bundled in the app assets is copied into the files directory as the default.
 * A class loader is built over that default jar and a downloaded jar. load() tries three times,
 * clearing the cached loader, class, instance and version before each try: first as the files
 * stand, then after deleting the downloaded jar, then after deleting the default jar and copying
 * it again from assets. sync() downloads a newer jar and reloads.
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

@SuppressWarnings({ "unused", "unchecked" })
public class DataPluginManager implements IPlugin{
    public static final String kDefaultPluginName = "DataPlugin";
	public static final String kLogTag = DataPluginManager.class.getSimpleName();
	private Context _context = null;
	// Built on first use by getClassLoader and dropped by clearCachedClass, so a reload picks up
	// replaced jar files.
	private ClassLoader _classLoader = null;	
	private Class<?> _pluginClass = null;
	private IDataPlugin _plugin;
	private File _defaultPlugin = null;
	private File _downloadPlugin = null;
	// Zero means the version has not been read yet, and getCurrentVersion fills it in from the
	// plugin.
	private int _currentVersion;
	// Makes a call to sync return false at once while another sync is still marked as running.
	private boolean _isSyncing = false;	
	
	public DataPluginManager(Context context)
	{
		_context = context;
		// The downloaded jar lives under the app data path, and sync writes new jars to this file.
		String downloadPluginPath = BaseSetting.getAppDataPath() + '/' + kDefaultPluginName + ".jar";
        _downloadPlugin = new File(downloadPluginPath);
        
	    String pluginPath = _context.getFilesDir().getPath() + "/plugin";
		String defaultPluginPath = pluginPath + '/' + kDefaultPluginName + ".jar";
	    _defaultPlugin = new File(defaultPluginPath);
	    // The asset copy must come before init(), so that load() has a default jar to fall back
	    // on.
	    loadDefaultPlugin();
	    
	    init();
	}
	
	// Resets every cached piece so the next innerGetPlugin builds a new loader, class and
	// instance. It calls destory on the old instance before dropping it.
	private void clearCachedClass()
	{
	    _pluginClass = null;
		_classLoader = null;		
		_currentVersion = 0;
		if(_plugin != null) 
		{
			_plugin.destory();
			_plugin = null;
		}
	}

	private String getPluginClassName()
	{
		return "com.belnovio.dataplugin.DataPluginDelegate";
	}
	
	// Copies the asset jar over _defaultPlugin when that file is missing or its MD5 differs from
	// the asset's MD5. A matching file is left as it is, and a failed asset open does nothing.
	private synchronized void loadDefaultPlugin()
	{
		if(_context == null)
			return;
		AssetManager assetManager = _context.getAssets();
		
		int buffer_size = 0;
		InputStream is = null;
		
        try {
            is = assetManager.open(kDefaultPluginName + ".jar");
            // available() only sizes the buffer; a result of 0 falls back to 8192 bytes.
            buffer_size = is.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
        boolean copy = false;
        if(is != null && _defaultPlugin != null)
        {            
            boolean assets = true;
            if(is != null && _defaultPlugin.exists())
            {
            	String currentMD5 = MD5Util.getFileMD5Checksum(_defaultPlugin);
            	String newMD5 = MD5Util.getAssetsMD5Checksum(kDefaultPluginName + ".jar", _context);
            	// A checksum mismatch marks the copied file as stale and forces it to be
            	// overwritten below.
            	if(!currentMD5.equals(newMD5)) assets = false;
            }
            
            try {
                if((is != null && !_defaultPlugin.exists()) || !assets)
                {
	            	String jarParent = _defaultPlugin.getParent();
	            	File file = new File(jarParent);
	            	
	                if(!file.exists()) {
	                    // mkdir creates only the last directory level, so the parent of the plugin
	                    // folder must already exist.
	                    file.mkdir();        
	                }
	                FileOutputStream fos = new FileOutputStream(_defaultPlugin, false);
		            try {
		                byte[] buffer = new byte[buffer_size > 0 ? buffer_size : 8192];
		                int len;
		                while((len = is.read(buffer)) != -1)
		                    fos.write(buffer, 0, len);
		            } finally {
		                fos.close();
		            }
		            is.close();
		            // The stream was closed on the line above, so setting copy keeps the finally
		            // block from closing it a second time.
		            copy = true;
                }

            } catch (IOException e) {
                // the asset stream is closed in the finally block
            } finally {
                // a completed copy has already closed the asset stream
                if(is != null && !copy) {
                    try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
                }
            }
        }
	}
	
	// Reuses the cached class and instance when present. It returns null, and reports a label,
	// when the loader, the class or the instance cannot be had, or when the class does not
	// implement IDataPlugin.
	private synchronized IDataPlugin innerGetPlugin() {

		ClassLoader classLoader = getClassLoader();
		IDataPlugin plugin = null;
		if(classLoader == null)
			return plugin;
		if (_pluginClass == null) {
			_pluginClass = PluginHelper.loadClass(classLoader, getPluginClassName());

			if (_pluginClass == null || !IDataPlugin.class.isAssignableFrom(_pluginClass)) {
				Utility.LogD(kLogTag, "can't load " + getPluginClassName());
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClass", kDefaultPluginName);
				return plugin;
			}
		}
		if (_plugin == null) {
			// The instance is created with null arguments, and init runs once, only when a new
			// instance is made.
			_plugin = (IDataPlugin) PluginHelper.getInstance(_pluginClass, null);
			if(_plugin != null)
				_plugin.init();
			else
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginInstance", kDefaultPluginName);
		}
		plugin = _plugin;
		return plugin;
	}

	@Override
	public void destroy() {
		unLoad();
	}

	// A null loader is not cached, so the next call tries to build it again.
	public ClassLoader getClassLoader()
	{
		if(_classLoader == null)
		{
			// The loader is built over both jars.
			_classLoader = PluginHelper.getClassLoader(_context, _defaultPlugin, _downloadPlugin);
			if(_classLoader == null)
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClassLoader", kDefaultPluginName);
		}
		return _classLoader;
	}

	// Reads only an instance that already exists, because getPlugin does not load. It stays 0
	// until a load has succeeded, and a plugin that reports 0 is asked again on each call.
	public int getCurrentVersion() {	
		if(_currentVersion == 0) {
			IDataPlugin plugin = getPlugin();
			if(plugin != null) 
				_currentVersion = plugin.getVersion();
		}
		return _currentVersion;
	}

	// Returns the cached instance without creating one.
	public synchronized IDataPlugin getPlugin()
	{
		return _plugin;
	}
	
	@Override
	public void init() {
		load();
	}
	
	@Override
	public boolean isLoaded()
	{
		return _plugin != null;
	}
	
	// The second and third tries run only when the try before returned null. Each destructive step
	// deletes one jar, so a broken downloaded jar is discarded first and the default jar is
	// refreshed from assets last.
	@Override
	public boolean load()
	{
		clearCachedClass();
		IDataPlugin plugin = innerGetPlugin();
		if(plugin == null) {
			clearCachedClass();
			Utility.deleteFile(_downloadPlugin);
			plugin = innerGetPlugin();
		}
		if(plugin == null) {
			clearCachedClass();
			Utility.deleteFile(_defaultPlugin);
			loadDefaultPlugin();

			plugin = innerGetPlugin();
		}
		
		if(plugin == null) {
			CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Null", kDefaultPluginName);
		} else if(plugin.getVersion() < BaseSetting.getConfigInt("plugin_version_dataplugin", 0)) {
        	CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Old", kDefaultPluginName);
        } else {
        	CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Latest", kDefaultPluginName);
        }
		
		return plugin != null;
	}
	
	@Override
	public void reload() {
		unLoad();
		load();
	}
		
	@Override
	public boolean sync(long version_online, String download_url) {
		if(_isSyncing) return false;
		_isSyncing = true;
		
		boolean success = true;
		
		int version = getCurrentVersion();
		boolean need_update = version < version_online;
		Utility.LogD(kLogTag, "IDataPlugin version: " + version + " version_online: " + version_online);
		
		if(need_update) {
			if(_downloadPlugin.exists()) {
				if(_downloadPlugin.delete())
					success = true;
				else {
					Utility.LogE(kLogTag, "can not delete download plugin file for downloading new one.");
					success = false;
				}
			}
			
			if(download_url != null && download_url.length() > 0) {
				LibUrlResInfo res = new LibUrlResInfo(download_url);
				// A state of 0 is treated as a successful download.
				int state = PluginFactory.single().getResManager().getDownloader().downloadSync(_downloadPlugin, res);
				if(state == 0) success = true;
				else success = false;
			}
			
			if(success) {
				reload();
				// reload zeroed _currentVersion, so this call caches the new plugin's version
				// again.
				getCurrentVersion();
			} else {
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginUpgradeFailed", kDefaultPluginName);
			}
		}		
		_isSyncing = false;
		return success;
	}

	@Override
	public void unLoad() {		
		clearCachedClass();		
	}

}
