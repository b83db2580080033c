/*
 * Manages the Lua video parser package, a ".pkg" file opened as a LuaPackage. The constructor
 * copies the bundled asset into the files directory when it is missing or its checksum differs,
 * then load picks the downloaded package first and falls back to the default one. sync downloads a
 * newer package to the download path and switches the current package to it. doMain runs the
 * current package on a given LuaEngine.
 */
package com.belnovio.android.plugin;

import android.content.Context;
import android.content.res.AssetManager;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.resource.LibUrlResInfo;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.LuaEngine;
import com.belnovio.android.util.LuaPackage;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

@SuppressWarnings({ "unused", "unchecked" })
public class LuaPackageManager implements IPlugin {

	public static final String kDefaultPkgName = "LuaVideoParser";
	public static final String kZipSuffix = ".pkg";
	public static final String kLogTag = LuaPackageManager.class.getSimpleName();
	
	private final Context _context;
	
	private File _downloadPkgFile = null;
	private File _defaultPkgFile = null;	
	
	// Null means no package is loaded; doMain then returns false and the version reads as 0.
	private LuaPackage mCurPkg = null;
	
	private boolean _isSyncing = false;
	
	public LuaPackageManager(Context context) {
		_context = context;
		
		String downloadPkgPath = BaseSetting.getAppDataPath() + '/' + kDefaultPkgName + kZipSuffix;
        _downloadPkgFile = new File(downloadPkgPath);
        
	    String pkgPath = _context.getFilesDir().getPath() + "/plugin";
		String defaultPkgPath = pkgPath + '/' + kDefaultPkgName + kZipSuffix;
	    _defaultPkgFile = new File(defaultPkgPath);
	    loadDefaultPkg();
	    
	    init();
	    
	    if(mCurPkg == null) {
	    	Utility.LogE(kLogTag, "can not load lua parser plugin");
	    }
	}
	
	private void loadDefaultPkg() {
		AssetManager assetManager = _context.getAssets();
		
		int buffer_size = 0;
		InputStream is = null;
		
        try {
            is = assetManager.open(kDefaultPkgName + kZipSuffix);
            buffer_size = is.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
        boolean copy = false;
        // Set when no copy was needed or the copy finished. It stays false only when an
        // IOException occurred.
        boolean success = false;
        if(is != null)
        {            
            boolean assets = true;
            if(is != null && _defaultPkgFile.exists())
            {
            	String currentMD5 = MD5Util.getFileMD5Checksum(_defaultPkgFile);
            	String newMD5 = MD5Util.getAssetsMD5Checksum(kDefaultPkgName + kZipSuffix, _context);
            	if(!currentMD5.equals(newMD5)) assets = false;
            }
            
            try {
                if((is != null && !_defaultPkgFile.exists()) || !assets)
                {
	            	String zipParent = _defaultPkgFile.getParent();
	            	File file = new File(zipParent);
	            	
	                if(!file.exists()) {
	                    file.mkdir();        
	                }
	                FileOutputStream fos = new FileOutputStream(_defaultPkgFile, false);
	                try {
		            // The buffer is at least 4096 bytes even when available() reports 0.
		            byte[] buffer = new byte[Math.max(buffer_size, 4096)];
		            int len;
		            while((len = is.read(buffer)) != -1) fos.write(buffer, 0, len);
	                } finally {
		            fos.close();
	                }
		            is.close();
		            copy = true;
                }
                success = true;

            } catch (IOException e) {
            	Utility.LogE(kLogTag, e.getMessage());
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
            // drop a possibly half-written package
            if(!success && _defaultPkgFile.exists()) _defaultPkgFile.delete();
        }
	}
	
	// A downloaded package that exists and opens takes priority over the default one.
	private synchronized boolean setCurrentPackage() {
		mCurPkg = tryGetPkgFile(_downloadPkgFile);
		if (mCurPkg == null){
			mCurPkg = tryGetPkgFile(_defaultPkgFile);
		}
		
		if(mCurPkg != null) {
			return true;
		} else {
			return false;
		}
	}
	
	// Returns null for a missing file, a directory, or a file that LuaPackage cannot open as a
	// zip.
	private final static LuaPackage tryGetPkgFile(File file) {
		LuaPackage lp = null;
		if (file != null && file.exists() && !file.isDirectory()) {
			try {
				lp = new LuaPackage(file);
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return lp;
	}
	
	@Override
	public void destroy() {
		unLoad();
	}

	public synchronized boolean doMain(LuaEngine engine)
	{
		if(mCurPkg == null) return false;
		return mCurPkg.doMain(engine);
	}
	
	public synchronized LuaPackage getCurrentPkg()
	{
		return mCurPkg;
	}
	
	// Reads 0 when nothing is loaded, so any positive online version triggers an update.
	public synchronized int getCurrentVersion() {		
		return mCurPkg != null ? mCurPkg.getInfo().getVersion() : 0;
	}
	
	@Override
	public void init() {
		load();
	}

	@Override
	public boolean isLoaded() {
		return mCurPkg != null;
	}
	
	@Override
	public boolean load() {		
		return setCurrentPackage();		
	}

	@Override
	public void reload() {
		unLoad();
		load();
	}

	// Unlike the jar manager, this switches packages only when a URL was given and the download
	// returned state 0. Example: with no package loaded (version 0) and version_online 2, the
	// package is downloaded and setCurrentPackage then prefers the new file. If the delete fails
	// and the URL is empty, the call returns false and changes nothing.
	@Override
	public boolean sync(long version_online, String download_url) {
		if(_isSyncing) return false;
		_isSyncing = true;
		
		boolean success = true;
		
		int version = getCurrentVersion();
		boolean need_update = version < version_online;
		
		if(need_update) {
			if(_downloadPkgFile.exists()) {
				if(_downloadPkgFile.delete())
					success = true;
				else {
					Utility.LogE(kLogTag, "can not delete download plugin file for downloading new one.");
					success = false;
				}
			}
			
			if(download_url != null && download_url.length() > 0) {
				LibUrlResInfo res = new LibUrlResInfo(download_url);
				int state = PluginFactory.single().getResManager().getDownloader().downloadSync(_downloadPkgFile, res);
				if(state == 0) success = true;
				else success = false;
				
				if(success) {
					setCurrentPackage();
				} else {
					CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginUpgradeFailed", kDefaultPkgName);
				}
			}
		} else {
			success = true;
		}
		_isSyncing = false;
		return success;
	}

	@Override
	public void unLoad() {
		// This only drops the reference; load reopens the files from disk.
		mCurPkg = null;
	}

}
