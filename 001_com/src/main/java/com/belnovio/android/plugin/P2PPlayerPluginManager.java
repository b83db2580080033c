/*
 * Loads a player plugin jar through a dex class loader and shares one player instance built from
 * it. Two jar locations are kept: a downloaded copy under the app data path, which PluginHelper
 * prefers, and a default copy extracted from the bundled assets into the files directory. load()
 * tries the current files first, then drops the downloaded copy, then re-extracts the default. It
 * caches the loader, class and instance until clearCachedClass or unLoad resets them. Once isP2P
 * accepts a URL, prepareP2PPlayer starts its channel plus a 500 ms readiness timer, and sync
 * downloads a newer jar and reloads.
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
import java.util.Timer;

import org.json.JSONObject;

public class P2PPlayerPluginManager implements IPlugin {
    public static final String kDefaultPluginName = "MoliTVP2PPlayer";
    public static final String kLogTag = P2PPlayerPluginManager.class
            .getSimpleName();
    private final Context _context;
    private File _defaultPlugin = null;
    private File _downloadPlugin = null;
    private ClassLoader _classLoader = null;
    /**
     * Last URL accepted by isP2P; prepareP2PPlayer, stopP2PPlayer and getP2PLog all act on it.
     */
    String _p2pUrl = null;
    private Class _p2pPlayerClass = null;
    IP2PPlayerReadyCallback _callback = null;
    private IP2PPlayer _mPlayer = null;
    /**
     * Version read from the player and cached; 0 means not yet read, and clearCachedClass resets
     * it so the next getCurrentVersion asks the newly loaded instance.
     */
    private int _currentVersion = 0;
    /**
     * Guards only _mLoadTimer, so the timer can be started or stopped without taking the object
     * monitor that load and unLoad hold.
     */
    private Object _timerLock = new Object();
    /**
     * Set while sync runs so that an overlapping call returns false at once instead of starting a
     * second download.
     */
    private boolean _isSyncing = false;
    private Timer _mLoadTimer = null;

    /**
     * Extraction runs before load() so the default jar is already on disk as the fallback when no
     * downloaded copy exists or it fails to load.
     */
    public P2PPlayerPluginManager(Context cxt) {
        this._context = cxt;
        String path = String.format("%s/%s.jar",
                BaseSetting.getAppDataPath(),
                kDefaultPluginName);
        this._downloadPlugin = new File(path);
        path = String.format("%s/plugin", cxt.getFilesDir().getPath());
        path += String.format("/%s.jar", kDefaultPluginName);
        this._defaultPlugin = new File(path);
        loadDefaultPlugin();
        this.load();
    }

    /**
     * Dropping the loader and class makes the next innerGetP2PPlayer build a fresh loader over
     * whichever jar files now exist; the player instance is left alone here.
     */
    private void clearCachedClass() {
        this._p2pPlayerClass = null;
        this._classLoader = null;
        this._currentVersion = 0;
    }

    private String getPluginClassName() {
        return "com.belnovio.p2pplayer.P2PPlayerDelegate";
    }

    /**
     * Copies the bundled jar out of the assets when no extracted copy exists or its MD5 differs
     * from the asset's. It does nothing without a context, an asset or a parent folder, and it
     * returns quietly on a write failure, leaving load() to find the jar missing.
     */
    private synchronized void loadDefaultPlugin() {
        InputStream inStream = null;
        if (this._context != null) {
            AssetManager assetManager = this._context.getAssets();
            int len = 0;
            try {
                inStream = assetManager.open(kDefaultPluginName + ".jar");
                // available() only sizes the copy buffer; the loop below reads until end of stream
                // regardless of this value.
                len = inStream.available();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            boolean exists = false;
            if (inStream == null || this._defaultPlugin == null)
                return;

            // the extracted copy is kept only when it matches the bundled asset
            if (inStream != null && this._defaultPlugin.exists()) {
                String fileCheck = MD5Util.getFileMD5Checksum(this._defaultPlugin);
                String assetCheck = MD5Util.getAssetsMD5Checksum(kDefaultPluginName + ".jar", this._context);
                exists = fileCheck != null && fileCheck.equals(assetCheck);
            }
            try {
                if (inStream != null && !this._defaultPlugin.exists() || !exists) {
                    String folderPath = this._defaultPlugin.getParent();
                    if (folderPath == null)
                        return;
                    File folder = new File(folderPath);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    // Opening with append false truncates a stale or mismatched copy before
                    // rewriting it.
                    FileOutputStream fos = new FileOutputStream(
                            this._defaultPlugin, false);
                    try {
                        // Buffer is the asset size or 8192 bytes, whichever is larger, so a small
                        // asset is copied in a single read.
                        byte[] buffer = new byte[Math.max(len, 8192)];
                        int count;
                        while ((count = inStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        inStream.close();
                    } finally {
                        fos.close();
                    }
                }
            } catch (IOException ex) {
                return;
            } finally {
                try {
                    if (inStream != null)
                        inStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancels any running timer first so that only one readiness task polls at a time; the new
     * task first runs after 500 ms and then every 500 ms until stopLoadTimer cancels it.
     */
    private void starLoadTimer(final IP2PPlayer player) {
        synchronized (_timerLock) {
            if (_mLoadTimer != null) {
                _mLoadTimer.cancel();
                _mLoadTimer.purge();
                _mLoadTimer = null;
            }
            _mLoadTimer = new Timer();
            _mLoadTimer.schedule(new P2PPlayerReadyTask(this, player), 500, 500);
        }
    }

    final void stopLoadTimer() {
        synchronized (_timerLock) {
            if (_mLoadTimer != null) {
                _mLoadTimer.cancel();
                _mLoadTimer.purge();
                _mLoadTimer = null;
            }
        }
    }

    @Override
    public void destroy() {
        this.unLoad();
    }

    /**
     * The loader is built lazily. While PluginHelper keeps returning null, every call retries the
     * build and reports the event again.
     */
    public ClassLoader getClassLoader() {
        if (_classLoader == null) {
            _classLoader = PluginHelper.getClassLoader(_context, _defaultPlugin, _downloadPlugin);
            if (_classLoader == null)
                CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClassLoader", kDefaultPluginName);
        }
        return _classLoader;
    }

    /**
     * Asks the player only while the cached value is 0, so a plugin reporting version 0 is queried
     * on every call.
     */
    public int getCurrentVersion() {
        if (_currentVersion == 0 && this._mPlayer != null)
            _currentVersion = this._mPlayer.getVersion();
        return _currentVersion;
    }

    public JSONObject getP2PLog() {
        // Logs are read only from plugin versions at or above this threshold and only after isP2P
        // has stored a non-empty URL.
        if (this.getCurrentVersion() >= 201410150 && _p2pUrl != null && _p2pUrl.length() > 0 && _mPlayer != null) {
            return _mPlayer.getLog(_p2pUrl);
        }
        return null;
    }

    public synchronized IP2PPlayer getP2PPlayer() {
        return _mPlayer;
    }

    @Override
    public void init() {
    }

    /**
     * Resolves loader, then plugin class, then instance, caching each step. Returns null if no
     * loader exists, or if the class is missing or does not implement IP2PPlayer. A newly created
     * instance gets init() once before it is shared.
     */
    public synchronized IP2PPlayer innerGetP2PPlayer() {
        IP2PPlayer ret = null;
        ClassLoader loader = getClassLoader();
        if (loader != null) {
            if (_p2pPlayerClass == null) {
                _p2pPlayerClass = PluginHelper.loadClass(loader,
                        getPluginClassName());
                if (_p2pPlayerClass == null
                        || !IP2PPlayer.class
                        .isAssignableFrom(_p2pPlayerClass)) {
                    Utility.LogD(kDefaultPluginName, "can't load " + getPluginClassName());
                    CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClass", kDefaultPluginName);
                    return ret;
                }
            }
            if (_mPlayer == null) {
                // An empty argument array selects the public no-argument constructor.
                _mPlayer = (IP2PPlayer) PluginHelper.getInstance(_p2pPlayerClass, new Object[]{});
                if (_mPlayer == null)
                    CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginInstance", kDefaultPluginName);
                else
                    _mPlayer.init();
            }
            ret = _mPlayer;
        }
        return ret;
    }

    @Override
    public boolean isLoaded() {
        return _mPlayer != null;
    }

    /**
     * Any pending readiness polling is cancelled first, even when the URL is rejected; on
     * rejection _p2pUrl keeps its previous value.
     */
    public boolean isP2P(String url) {
        this.stopLoadTimer();
        if (_mPlayer != null && _mPlayer.isP2PUrl(url)) {
            _p2pUrl = url;
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean load() {
        boolean ret = false;
        this.clearCachedClass();
        IP2PPlayer player = this.innerGetP2PPlayer();
        if (player == null) {
            this.clearCachedClass();
            Utility.deleteFile(_downloadPlugin);
            player = this.innerGetP2PPlayer();
        }
        if (player == null) {
            this.clearCachedClass();
            Utility.deleteFile(_defaultPlugin);
            this.loadDefaultPlugin();
            player = this.innerGetP2PPlayer();
        }
        if (player == null) {
            CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Null", kDefaultPluginName);
        } else {
            int configVersion = BaseSetting.getConfigInt("plugin_version_P2P_Player", 0);
            if (player.getVersion() >= configVersion)
                CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Latest", kDefaultPluginName);
            else
                CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Old", kDefaultPluginName);
        }
        if (player != null)
            ret = true;
        return ret;
    }

    /**
     * Does nothing until isP2P has stored a URL and a player is loaded. The timer is restarted
     * after startChannel, so polling always follows the latest start.
     */
    public void prepareP2PPlayer() {
        if (_p2pUrl != null && _p2pUrl.length() > 0 && _mPlayer != null) {
            this.stopLoadTimer();
            _mPlayer.startChannel(_p2pUrl);
            this.starLoadTimer(_mPlayer);
        }
    }

    @Override
    public void reload() {
        this.unLoad();
        this.load();
    }

    public void setPreparedCallback(IP2PPlayerReadyCallback callback) {
        this._callback = callback;
    }

    /**
     * The channel is stopped only if the player still accepts the stored URL; the readiness timer
     * is cancelled either way.
     */
    public void stopP2PPlayer() {
        this.stopLoadTimer();
        if (_mPlayer != null && _mPlayer.isP2PUrl(_p2pUrl)) {
            _mPlayer.stopChannel(_p2pUrl);
        }
    }

    @Override
    public boolean sync(long version, String url) {
        boolean result = false;
        if (!this._isSyncing) {
            this._isSyncing = true;
            int currentVersion = this.getCurrentVersion();
            boolean needsync = currentVersion < version;
            Utility.LogD(
                    kLogTag,
                    "p2pplayer plugin version: " + currentVersion
                            + " version_online: " + version);
            result = true;
            if (needsync) {
                boolean deleted = true;
                if (_downloadPlugin.exists()) {
                    deleted = _downloadPlugin.delete();
                    if (!deleted) {
                        Utility.LogE(kLogTag,
                                "can not delete download plugin file for downloading new one.");
                    }
                }
                if (url != null && url.length() > 0) {
                    LibUrlResInfo info = new LibUrlResInfo(url);
                    int code = PluginFactory.single().getResManager().getDownloader().downloadSync(
                            this._downloadPlugin, info);
                    if (code != 0) {
                        result = false;
                    }
                } else {
                    result = deleted;
                }
                if (result) {
                    this.reload();
                    // Re-reads the version from the reloaded instance so it is cached for later
                    // checks.
                    this.getCurrentVersion();
                } else {
                    CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginUpgradeFailed", kDefaultPluginName);
                }
            }
            this._isSyncing = false;
        }
        return result;
    }

    @Override
    public synchronized void unLoad() {
        this.clearCachedClass();
        this.stopLoadTimer();
        if (_mPlayer != null) {
            _mPlayer.destroy();
        }
        _mPlayer = null;
    }

}
