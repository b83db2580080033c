/*
 * Loads a video parser class from a plugin jar and runs parse and TV search jobs on a shared
 * thread pool. Construction extracts the bundled asset jar. init() then loads the parser class and
 * creates the pool, two expiring result caches, an hourly cleanup timer and a TVSearchManager that
 * shares the pool and the TV cache. Each innerGetParser or getParser call instantiates a new
 * parser from the cached _parserClass. The manager is also the IParserContext given to parse tasks
 * and the pool's rejection handler; destroy() undoes init() and unloads the class.
 */
package com.belnovio.android.plugin;

import android.content.Context;
import android.content.res.AssetManager;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.resource.LibUrlResInfo;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.ExpiringCache;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoParserPluginManager implements IParserContext, IPlugin, RejectedExecutionHandler {
	
	public static final String kDefaultPluginName = "DefaultVideoParser";
	public static final String kLogTag = VideoParserPluginManager.class.getSimpleName();
	public static final int kMaxWorkers = 10;
	public static final int kMaxPoolSize = 60;
	public static final int kMaxCachedResult = 100;
	private static final int kMaxTmpFile = 100;
	public static final long kDefaultLifeTime = 600000L;
	
	ClassLoader _classLoader = null;
	private Class _parserClass = null;
	private File _defaultPlugin = null;
	private File _downloadPlugin = null; 
	private File _customLibPath = null; 
	final Context _context;
	/**
	 * Tasks that cancelAll interrupts or cancels; the list is synchronized, and in this class it
	 * is only read and cleared.
	 */
	List running = Collections.synchronizedList(new ArrayList());
	ExpiringCache _cachedTVResults;
	ExpiringCache _cachedResults2;
	boolean _enableCache = true;
	private IPluginLoger _loger;
	private int _currentVersion = 0;
	private Timer _timer = null;
	private ThreadPoolExecutor _workerPool;
	FileFilter _filter = new TempFileFilter(this);
	private TimerTask _cleanTask = null;
	private TVSearchManager mSearchManager = null;
	private boolean _isSyncing = false;
	
	public VideoParserPluginManager(Context context) {
		_context = context;
		_downloadPlugin = new File(BaseSetting.getAppDataPath() + "/" + kDefaultPluginName + ".jar");
		_defaultPlugin = new File(_context.getFilesDir().getPath() + "/plugin", kDefaultPluginName + ".jar");
		// A lib folder next to the bundled jar is created up front, and its path is passed to the
		// class loader.
		_customLibPath = new File(_context.getFilesDir().getPath() + "/plugin", "lib");
		if (!_customLibPath.exists())
			_customLibPath.mkdirs();
		//load default plugin from assets for the first run
		loadDefaultPlugin();
		init();
	}

	private void clearCachedClass() {
		this._parserClass = null;
		this._classLoader = null;
		_currentVersion = 0;
	}
	
	private String getPluginClassName() {
		return "com.belnovio.videoparser.DefaultVideoParser";
	}
	
	/**
	 * Resolves the loader and class lazily and returns a fresh instance on every call; load uses
	 * that instance only as a success check and a version source.
	 */
	private synchronized IVideoParser innerGetParser()
	{
		IVideoParser ret = null;
		ClassLoader classLoader = getClassLoader();
		if(classLoader!=null)
		{
			if (this._parserClass==null)
			{
				this._parserClass = PluginHelper.loadClass(classLoader, getPluginClassName());
				if (this._parserClass==null || !IVideoParser.class.isAssignableFrom(this._parserClass))
				{
					Utility.LogD(kDefaultPluginName, "can't load "+getPluginClassName());
					CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClass", kDefaultPluginName);
					return ret;
				}
			}
			ret = (IVideoParser)PluginHelper.getInstance(_parserClass, new Object[0]);
			if (ret==null)
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginInstance", kDefaultPluginName);
		}
		return ret;
	}
	
	private synchronized void loadDefaultPlugin() {
		int size = 0;
		AssetManager am = _context.getAssets();
		InputStream input = null;
		try {
			input = am.open(kDefaultPluginName + ".jar");
			size = input.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (input != null) {
			boolean md5Matched = false;
			if (input != null && _defaultPlugin.exists()) {
				String targetMD5 = MD5Util.getFileMD5Checksum(_defaultPlugin);
				String sourceMD5 = MD5Util.getAssetsMD5Checksum(kDefaultPluginName + ".jar", _context);
				md5Matched = targetMD5.equals(sourceMD5);
			}
		    try {
		    	// Rewrites the copy when it is missing or its MD5 differs from the asset's; the
		    	// fixed 8192-byte buffer streams an asset of any size in chunks.
		    	if ((input != null && !_defaultPlugin.exists()) || !md5Matched) {
			    	File parent = new File(_defaultPlugin.getParent());
			    	if (!parent.exists())
			    		parent.mkdir();
			    	FileOutputStream out = new FileOutputStream(_defaultPlugin, false);
			    	try {
						byte[] buffer = new byte[8192];
						int count;
						while ((count = input.read(buffer)) != -1)
							out.write(buffer, 0, count);
			    	} finally {
			    		out.close();
			    	}
			    	input.close();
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
	
	/**
	 * Each overload only submits a ParserTask; the pool queues or runs it, and a rejected task is
	 * routed to rejectedExecution.
	 */
	public void asyncParse2(IParseSource source, IVideoParserCallback observer, IParserContext context)
	{
		_workerPool.execute(new ParserTask(this, source, observer, context));
	}

	public void asyncParse2(IParseSource source, IVideoParserCallback observer,
			IParserContext context, IVideoParser parser)
	{
		_workerPool.execute(new ParserTask(this, source, observer, context, parser));
	}
	
	public void asyncParse2(IParseSource source, IVideoParserCallback observer, boolean update) {
		_workerPool.execute(new ParserTask(this, source, observer, update));
	}
	
	public void asyncParse2(IParseSource source, IVideoParserCallback observer, boolean update, IPluginLoger loger) {
		_workerPool.execute(new ParserTask(this, source, observer, update, loger));
	}

	public final void cancelAll()
	{
		Utility.LogD(kDefaultPluginName, "canncel all parser thread");
		if(_workerPool!=null)
		{
			BlockingQueue queue = _workerPool.getQueue();
			if(queue.size()>0)
			{
				List waiting = new ArrayList();
				// drainTo removes every queued task so none of them ever starts; the drained list
				// is then discarded.
				int count = queue.drainTo(waiting);
				waiting.clear();
				Utility.LogD(kDefaultPluginName, count + " of queued tasks has been cannceled");
			}
			
			if(running.size()>0)
			{
				int count = running.size();
				// Running ParserTasks are interrupted and TVSearchRunnables get canncel(); the
				// list is cleared afterwards whether or not they have stopped.
				for(int i=0; i< running.size();i++)
				{
					Runnable r = (Runnable)running.get(i);
					if (r instanceof ParserTask)
						((ParserTask)r).interrupt();
					else if(r instanceof TVSearchRunnable)
						((TVSearchRunnable)r).canncel();
				}
				Utility.LogD(kDefaultPluginName, count + " of running tasks has been cannceled");
				running.clear();
			}
		}
	}
	
	@Override
	public void destroy() {
		// Teardown order: search caches, then the timer and its cleanup task, then both result
		// caches, then queued and running work before the pool shuts down, and the class state
		// last.
		if(mSearchManager!=null)
		{
			mSearchManager.ClearAllCache();
			mSearchManager = null;
		}
		
		if(_timer!=null)
		{
			_timer.cancel();
			_timer.purge();
			_timer=null;
		}	
		
		if(_cleanTask!=null)
		{
			_cleanTask.cancel();
			_cleanTask = null;
		}
		if(_cachedTVResults!=null)
		{
			_cachedTVResults.clear();
			_cachedTVResults = null;
		}
		if(_cachedResults2!=null)
		{
			_cachedResults2.clear();
			_cachedResults2 = null;
		}
		if(_workerPool!=null)
		{
			cancelAll();
			// shutdown refuses new tasks but does not wait for running ones; the interrupts sent
			// by cancelAll are what ask them to stop.
			_workerPool.shutdown();
			_workerPool = null;
		}
		unLoad();
	}

	@Override
	public boolean enableUrlTest() {
		return true;
	}

	@Override
	public ClassLoader getClassLoader() {
		if (this._classLoader==null)
		{
			// Built once and kept until clearCachedClass, from the bundled jar, the downloaded jar
			// and the lib folder path; a null loader is reported and retried on the next call.
			this._classLoader = PluginHelper.getClassLoader(_context, this._defaultPlugin, this._downloadPlugin, this._customLibPath.getAbsolutePath());
			if (this._classLoader==null)
			{
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginClassLoader", kDefaultPluginName);
			}
		}
		return this._classLoader;
	}
	
	@Override
	public Context getContext() {
		return Utility.getContext();
	}

	public int getCurrentVersion() {
		if (_currentVersion==0 )
		{
			// getParser builds an instance just to read its version, and only once _parserClass is
			// loaded; until then 0 is kept and asked again later.
			IVideoParser parser = getParser();
			if (parser!=null)
				_currentVersion = parser.getVersion();
		}
		return _currentVersion;
	}

	@Override
	public Map getExtraInfo() {
		Map map = new HashMap();
		return map;
	}
	
	@Override
	public IPluginLoger getLoger()
	{
		return _loger;
	}
	
	/**
	 * Returns null until load has set _parserClass; after that each call builds a new instance
	 * with an empty argument array.
	 */
	public synchronized IVideoParser getParser() {
		IVideoParser parser = null;
		if(this._parserClass!= null){
			parser = (IVideoParser)PluginHelper.getInstance(_parserClass, new Object[0]);
			if (parser==null)
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginInstance", kDefaultPluginName);
		}
		return parser;
	}
	
	public TVSearchManager getSearchManager()
	{
		return mSearchManager;
	}
	
	@Override
	public void init() {
		load();
		if(this._workerPool==null)
		{
			// Created only when absent; the core-thread timeout, available from API level 9, lets
			// idle threads exit, and rejected tasks are handed back to this manager.
			this._workerPool = new ParserThreadPool(this, TimeUnit.SECONDS, new LinkedBlockingQueue());
			if(android.os.Build.VERSION.SDK_INT >= 9)
			{
				this._workerPool.allowCoreThreadTimeOut(true);
			}
			this._workerPool.setRejectedExecutionHandler(this);
			// Only Dev and Beta builds install ParserThreadFactory; other builds keep whatever
			// factory the pool already has.
			if(BaseSetting.getBuildType()==BuildType.Dev || BaseSetting.getBuildType()==BuildType.Beta)
				this._workerPool.setThreadFactory(new ParserThreadFactory(this));
		}
		if(this._cachedTVResults==null)
		{
			// Both caches are built with kMaxCachedResult (100), and the TV one is later shared
			// with the search manager.
			this._cachedTVResults = new ExpiringCache(kMaxCachedResult);
		}
		if(this._cachedResults2==null)
		{
			this._cachedResults2 = new ExpiringCache(kMaxCachedResult);
		}
		
		//try delete unused tmp file
		try
		{
			File dataFolder = new File(BaseSetting.getAppFilePath());
			File[] files = dataFolder.listFiles();
			// Deletes leftover files whose names end in ~.tmp from the app file folder; if listing
			// fails, files is null and the resulting exception is caught and printed.
			for(int i=0; i<files.length;i++)
			{
				if(files[i].getName().endsWith("~.tmp"))
				{
					Utility.deleteFile(files[i]);
				}
			}
			files = null;
			dataFolder = null;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(this._timer==null)
		{
			this._timer = new Timer(true);
			if(_cleanTask==null)
				_cleanTask = new CacheCleanupTask(this);
			// The timer thread is a daemon; the cleanup task first runs 10 s after init and then
			// every hour (60*60*1000 ms).
			_timer.schedule(_cleanTask, 10*1000, 60*60*1000);
		}
		if(mSearchManager==null)
		{
			// The search manager gets the same worker pool and TV result cache, so both are shared
			// with this manager.
			mSearchManager = new TVSearchManager(_workerPool, this._cachedTVResults);
		}	
	}

	@Override
	public boolean isLoaded() {
		// True once a class has been resolved, even if no instance has been made yet.
		return _parserClass!=null;
	}

	@Override
	public boolean isServerMod() {
		return false;
	}

	@Override
	public synchronized boolean load() {
		// Same fallback chain as the UI plugin: try the current jars; if that fails, drop the
		// downloaded jar; if that fails too, delete the bundled copy and extract it again before
		// the last try.
		clearCachedClass();
		IVideoParser parser = null;
		parser = innerGetParser();
		if (parser==null)
		{
			clearCachedClass();
			Utility.deleteFile(this._downloadPlugin);
			parser = innerGetParser();
		}
		//then default plugin
		if (parser==null)
		{
			clearCachedClass();
			Utility.deleteFile(this._defaultPlugin);
			loadDefaultPlugin();
			parser = innerGetParser();
		}
		if (parser==null)
		{
			CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Null", kDefaultPluginName);
		}
		else
		{
			// The configured plugin_version_video_parser (0 if absent) only picks which
			// load-result label is reported.
			if (parser.getVersion()>=BaseSetting.getConfigInt("plugin_version_video_parser", 0))
				CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Latest", kDefaultPluginName);
			else
				CacheCleaner.reportEventLabel(Utility.getContext(), "PluginLoadResult_Old", kDefaultPluginName);
		}
		return true;
	}

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		// Only ParserTasks are notified of rejection; any other rejected runnable is dropped
		// without a callback.
		if(r instanceof ParserTask)
		{
			((ParserTask)r).onRejected(executor);
		}
	}

	@Override
	public void reload() {
		unLoad();
		load();
	}
	
	public void setCacheEnable(boolean enable)
	{
		this._enableCache = enable;
	}
	
	public void setLoger(IPluginLoger loger)
	{
		_loger = loger;
	}

	@Override
	public boolean sync(long version_online, String url) {
		boolean isSuccess = true;
		// A second call made while a sync is in progress returns false at once.
		if(_isSyncing)
		{
			return false;
		}
		_isSyncing = true;
		// Example: installed version 4 and version_online 6 download url and reload when
		// downloadSync returns 0, while any other result reports PluginUpgradeFailed and returns
		// false; a non-empty url overwrites a failed delete's false with the download outcome.
		if (getCurrentVersion()<version_online)
		{
			//download
			if (this._downloadPlugin.exists() && !this._downloadPlugin.delete())
			{
				Utility.LogE(kLogTag, "can not delete download plugin file for downloading new one.");
				isSuccess = false;
			}
			if (url != null && url.length() > 0) {
				LibUrlResInfo resInfo = new LibUrlResInfo(url);
				int downloadResult = PluginFactory.single().getResManager().getDownloader().downloadSync(this._downloadPlugin, resInfo);
				if (downloadResult == 0) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}
			}
			if(isSuccess)
				reload();
			else
			{
				CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "PluginUpgradeFailed", kDefaultPluginName);
			}
		}
		_isSyncing = false;
		return isSuccess;
	}

	@Override
	public synchronized void unLoad() {
		// Only the cached class, loader and version are dropped; parser instances already handed
		// out are not touched.
		clearCachedClass();
	}
}
