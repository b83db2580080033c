/*
 * Hosts the Cocos2d-x native scene engine in an Android activity and bridges it to the Java scene
 * layer. Native code calls back into the public methods here, which resolve a scene key (using the
 * running scene when the key is negative) and pass the event to that Scene from
 * SceneManager.shared. UI work from other threads goes through MainHandler, which exists only
 * between onCreate and onDestroy, so the senders quietly drop work outside that window. Lifecycle
 * methods drive native setup, image loaders, cookie sync, analytics flushing and crash reporting.
 * Extras from onNewIntent are handed to the top scene on the next onResume.
 */
package com.jalronor.android.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.device.smartbar.util.SmartBarHelper;
import com.device.smartbar.util.SmartBarSupport;
import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.ImageType;
import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.model.AppInvoke;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.CrashDialogCallback;
import com.belnovio.android.util.CrashHandler;
import com.belnovio.android.util.DelayedHandler;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.ImageLoader2;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.AppTracker;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.CommonService;
import com.jalronor.android.DaemonService;
import com.jalronor.android.LibManager;
import com.jalronor.android.AppContentProvider;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.JalroNorApp;
import com.jalronor.android.PlayerLauncher;
import com.jalronor.android.R;
import com.jalronor.android.ThumbnailWorkerManager;
import com.jalronor.android.ad.AdCache;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.scene.IndexScene;
import com.jalronor.android.scene.Scene;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.SearchScene;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Cocos2dRootActivity extends Cocos2dxActivity implements
		MRObserver, CrashDialogCallback {
	public final static int TASK_LOOP_COMPLETE=0;
	public final static int TASK_CLOSEPROGRESSBAR=6;
	public final static int TASK_SHOWUPGRADE=12;
	public final static int TASK_READY=25;
	public final static int TASK_IMAGELOADER=27;
	public final static int TASK_KEEPSCREENON=22;
	public final static int TASK_KEEPSCREENOFF=23;
    public final static int TASK_HIDESTARTLAYOUT=26;
    public final static int TASK_SHOWFILELIST=2;
    public final static int TASK_REFRESHMEDIAINFOTHREAD=3;
    public final static int TASK_PLAYERBEGIN=4;
    public final static int TASK_SHOWMESSAGE=7;
    private final static int TASK_CHECKWIFI_STATUE=20;
	/**
	 * Starts thumbnail work when TASK_REFRESHMEDIAINFOTHREAD arrives; it is created in onCreate
	 * and cleared in onDestroy.
	 */
	ThumbnailWorkerManager _helper=null;
	private boolean _isDestoryed=false;
	public DelayedHandler MainHandler;
	private AudioTrack _mAudioTrack=null;
	/**
	 * Also decides in onResume whether ImageLoader2 is started; when false only ImageLoader
	 * starts.
	 */
	public boolean COCO2D_VIDEOLIST=true;
	private boolean _isPaused=false;
	/**
	 * Set in onCreate; while no scene is active, dispatchKeyEvent swallows back presses for 20000
	 * ms after this time.
	 */
	long _indexStartTime=0;
	/**
	 * Set only by terminateProcess, so onDestroy reports the quit as "normal" instead of
	 * "destory".
	 */
	private boolean _terminated=false;
	/**
	 * Extras from onNewIntent, delivered to the top scene in the next onResume and then cleared,
	 * so each bundle is delivered once.
	 */
	private Bundle _newBundle=null;
	Dialog _quitDialog=null;
	boolean _backKeyPressed=false;
	Toast _quitToast=null;
	private AppInvoke _appInvoke;
	private native boolean Register();
	final native boolean Destory();
	public native void BackToHome();
	final native boolean BackToTab();
	public native void ShowNewTab(int type,int key);
	public native int GetVersion();
	public native boolean LoadScene(String name,String config,int category,int key);
	public native boolean LoadSceneWithOpenScene(String name,String config,int category,int key,String opensceneName,int opensceneKey);
	public native boolean LoadUserData(String data);
	public native void ShowIndexProgress(String name);
	public native void HideIndexProgress();
	public native void InitLiveOverlay(int width,int height,int type);
	public native void SetLiveOverlayTitle(String title);
	public native int PlayLiveOverlay(String url);
	public native int PlayLiveOverlayWithHeader(String url,String header);	
	public native void ShowLiveOverlay();
	public native void HideLiveOverlay();
	public native void StopLiveOverlay(int type);
	public native void UpdateNetSignal(int netSignal);
	public native boolean LoadSceneWithOpenSceneTitle(String name,String config,int category,int key,String opensceneName,String title,int opensceneKey);
	public native boolean SetLabelText(int sceneKey,int labelKey,String text);
	public native void UpdateTileContent(int tileKey,int type,int category,String imageUrl,String title,String subTitle,int mark,int badge);
	public native void HideTile(int key,int badge);
	private native void InitResPath(String basePath,int versionCode,String installApk);
    /**
     * True while the input method accepted text during an ENTER in the search scene; it keeps the
     * matching key-up away from the scene.
     */
    private boolean _searInputDisplay=false;
    /**
     * Pairs a back key-up with a recorded key-down; a back key-up without one is consumed and
     * ignored.
     */
    private boolean _backKeyDown=false;
    private native void SetTimeString(String timeString);
    private native void SetStartImage(String filename); 
    private native void SetBuildType(int supportLelse);
    
	PopupWindow _progressDialog;
	protected Toast _toast;
	/**
	 * Static, so it outlives this instance and is reported by onCrashReport as "Destory"; unlike
	 * _isDestoryed it is set at the start of onDestroy.
	 */
	private static boolean _destoryed=false;
	/**
	 * Runs RootActivityReadyRunnable on a new background thread rather than the UI thread.
	 */
	public void getReady()
	{		
		(new Thread(new RootActivityReadyRunnable(this))).start();		
	}	
	/**
	 * Until _backKeyPressed has been set, it runs BackKeyRunnable on the GL thread and returns
	 * false; after that it cancels any quit toast and returns true.
	 */
	private boolean confirmQuit()
	{
		if(_backKeyPressed==false)
		{
			runOnGLThread(new BackKeyRunnable(this));
			return false;
		}			
		if(_quitToast!=null)
		{
			_quitToast.cancel();
		    _quitToast=null;
		}
		return true;
	}
	/**
	 * Does nothing while the quit dialog is showing, so repeated back presses don't queue more
	 * BackPressTask runs.
	 */
	private void confirmQuitDialogTip()
	{
		if(_quitDialog!=null && _quitDialog.isShowing())
			return;
		runOnGLThread(new BackPressTask(this));			
	}
	/**
	 * Codes 301, 304 and 305 stop and release the PCM track made by newAudioTrack; 315 gives index
	 * to the home scene as its live source index; other codes are ignored.
	 */
	public void NativeNofify(int sceneKey,int code,int index)
	{
		switch (code) {
			case 301:
			case 304:
			case 305:
				if(_mAudioTrack!=null)
				{
					_mAudioTrack.stop();
					_mAudioTrack.flush();
					_mAudioTrack.release();
					_mAudioTrack=null;
				}
				break;
			case 315:
				IndexScene indexScene=SceneManager.shared.getHomeScene();
				if(indexScene!=null)
					indexScene.setLiveSourceIndex(index);
				break;
			default:
				break;
		}
	}
	/**
	 * Asks the scene for a number through handleIntEvent(type); returns 0 when no scene resolves,
	 * e.g. sceneKey -1 with no running scene.
	 */
	public int getPageSize(int sceneKey,int type)
	{
		int pagesize=0;
		if(sceneKey<0)
			sceneKey=SceneManager.shared.GetRunningSceneKey();
		if(sceneKey>=0)
		{
			Scene scene=SceneManager.shared.getSceneByKey(sceneKey);
			if(scene!=null)
				pagesize=scene.handleIntEvent(type);
		}
		return pagesize;
	}
	/**
	 * Passes the request unchanged to the scene's loadImage; it is dropped when no scene resolves.
	 */
	public void onRequestData(int sceneKey,long hashKey,int index,int context,int type,int startIndex,int endIndex,String data)
	{
		if(Utility.DEBUG)
			Utility.LogD("Debug", String.format("onRequestData sceneKey=%d, key=%d, context=%d, type=%d, value=%d, arg1=%d, arg2=%s", sceneKey,hashKey,index,type,startIndex,endIndex,data));
		if(sceneKey<0)
			sceneKey=SceneManager.shared.GetRunningSceneKey();
		if(sceneKey>=0)
		{
			Scene scene=SceneManager.shared.getSceneByKey(sceneKey);
			if(scene!=null)
				scene.loadImage(hashKey,index, context, type, startIndex, endIndex, data);
		}
	}
	public void OnNativeEvent(int code,int tag,int type,int sceneKey)
	{
		Utility.LogD("test","code="+code+", tag="+tag+",type="+type+",sceneKey="+sceneKey);
		if(sceneKey<0)
			sceneKey=SceneManager.shared.GetRunningSceneKey();
		if(sceneKey>=0)
		{
        	Scene scene=SceneManager.shared.getSceneByKey(sceneKey);
        	if(scene!=null)
        	{
        		// code 7 closes the scene and everything above it
        		if(code==7)
					SceneManager.shared.popScenesFrom(sceneKey);
				else
					scene.handleKeyEvent(code, tag, type);
        	}
		}
	}

	/**
	 * Code 23 carries a log line and goes to MoliLogHelper whatever sceneKey is; every other code
	 * is a topic event for the resolved scene.
	 */
	public void OnNativeEventData(int sceneKey,int code,int arg,String data)
	{
		if(code==23)
		{
			MoliLogHelper.sendLog(data);
		}
		else
		{
			if(sceneKey<0)
				sceneKey=SceneManager.shared.GetRunningSceneKey();
			if(sceneKey>=0)
			{
	        	Scene scene=SceneManager.shared.getSceneByKey(sceneKey);
	        	if(scene!=null)
	        	{
	        		scene.handleTopicEvent(code, arg, data);
	        	}
			}
		}
	}
	
	
	public String getCachePath()
	{
		return CacheManager.getTypeDir(CacheType.Image);
	}
	/**
	 * Process.setThreadPriority(int) changes the calling thread, so this affects whichever thread
	 * calls it, not the UI thread.
	 */
	public void setThreadPriority(int priority)
	{
		android.os.Process.setThreadPriority(priority);
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dView(this);
		// Asks for an RGBA 8888 surface with a 16-bit depth buffer and an 8-bit stencil buffer;
		// Cocos2dView supplies the key routing.
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		return glSurfaceView;
	}
	/**
	 * Shows the toast 10 ms later through MainHandler; nothing happens when the handler is null.
	 */
	public void showMessage(String message,int position)
	{	        
		if(MainHandler!=null)
	        MainHandler.postDelayed(new ToastShowRunnable(this,message,position),10);	
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The key sound plays on every key-down, including keys consumed further below.
		if(event.getAction()==KeyEvent.ACTION_DOWN)
		{
			JalroNorApp app=(JalroNorApp)getApplication();
			app.getAppComponent().playKeySound(event.getKeyCode());
		}
		// Any D-pad or ENTER key marks the device as key-driven; a touch in dispatchTouchEvent
		// clears the mark.
		if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT
        	|| event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
        	|| event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
			Utility.fixIsTV(true);
    	Scene scene=SceneManager.shared.getTopActiveScene();
    	// Back key-down only records _backKeyDown; the decision is made on the matching key-up.
    	if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
    		_backKeyDown=true;
		}
    	else
    	if(event.getAction()==KeyEvent.ACTION_UP && event.getKeyCode()==KeyEvent.KEYCODE_BACK)
    	{
    		if(_backKeyDown==false)
    			return true;
    		else
    			_backKeyDown=false;
    		// Back is ignored while the player activity is finishing.
    		PlayerActivity player=PlayerActivity.getInstance();
        	if(player!=null && player.isFinishing())
				return true;
            if(scene==null)
            {
            	// Example: no active scene and back released 5000 ms after onCreate gives 5000 <
            	// 20000, so it is consumed; at 25000 ms it falls through.
            	if(System.currentTimeMillis()-_indexStartTime<20000)
            		return true;
            }
            // The home scene shows the quit confirmation instead of closing, a scene not yet
            // entered swallows back, and a scene pending update tears down through
            // ActivityDestroyRunnable on the GL thread.
            if(scene!=null && (scene instanceof IndexScene))
            {
            	confirmQuitDialogTip();
            	return true;
            }
            else if(scene!=null && !scene.isEntered())
            	return true;
            else if(scene!=null && scene.isPendingUpdate())
            {
            	runOnGLThread(new ActivityDestroyRunnable(this));
            	return true;
            }
    	}
    	
    	if(scene!=null)
    	{
    		if((scene instanceof SearchScene) && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
            {
    			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
             		if(_searInputDisplay || inputManager!=null && (_searInputDisplay=inputManager.isAcceptingText()))
             		{   //防止输入法弹起直接搜索的问题  
             			// The key-down goes straight to the base class and the key-up is consumed,
             			// so the scene gets neither.
             			if(event.getAction()==KeyEvent.ACTION_UP)
             				_searInputDisplay=false;
             			else
             				return super.dispatchKeyEvent(event);
             			return true;
             		}
            }
    		// Every other event reaches the top scene with its action, so the scene sees both
    		// key-down and key-up.
    		scene.handleKeyUp(event.getKeyCode(), event.getAction());
    	}
    	
    	// Reset so an old input-method state doesn't affect a later ENTER.
    	_searInputDisplay=false;
    	return super.dispatchKeyEvent(event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		Utility.fixIsTV(false);
		SceneManager.shared.getTopActiveScene();
		return super.dispatchTouchEvent(ev);
	}
	public void finishCocos2d()
	{
		// Finishing goes through ActivityDestroyRetryRunnable on the GL thread, not a direct
		// finish().
		runOnGLThread(new ActivityDestroyRetryRunnable(this));
	}
	
	public void closeProgressBar()
	{		
		closeProgressBarDelayed(100);
	}
	/**
	 * Does nothing when no progress bar is showing; a duration of zero or less, or no handler,
	 * closes it at once.
	 */
	public void closeProgressBarDelayed(long duration)
	{
		if(isProgressBarShowing())
		{
			if(duration<=0 || MainHandler==null)
				closeProgressBarNow();
			else
				MainHandler.postDelayed(new ProgressDialogDismissRunnable(this),duration);
		}
	}
	public void closeProgressBarNow()
	{
		// Can be called repeatedly: the field is nulled after dismiss, and exceptions from dismiss
		// are swallowed.
		try
		{
			if(_progressDialog!=null)
			{				
				_progressDialog.dismiss();
				_progressDialog=null;
			}
		}catch(Exception ex)
		{
			
		}
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = findViewById(android.R.id.content);
        // First guess at the input mode: a content view not in touch mode means key navigation.
        if(view!=null)
        	Utility.fixIsTV(!view.isInTouchMode());
	}

	/**
	 * Empty so the default back handling, which finishes the activity, never runs; back is handled
	 * in dispatchKeyEvent and Cocos2dView.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * channel is a sample rate in Hz (0 or less becomes 44100) and config 2 selects stereo, any
	 * other value mono. Example: config 2, min 4096 gives a buffer of at least 8192, and the track
	 * gets 16384 bytes. Any earlier track is released first; returns null on failure.
	 */
	public AudioTrack newAudioTrack(int channel,int config,int min)
	{
		if(_mAudioTrack!=null)
		{
			_mAudioTrack.stop();
	        _mAudioTrack.flush();
	        _mAudioTrack.release();
	        _mAudioTrack=null;
		}
		int channels=config==2? AudioFormat.CHANNEL_OUT_STEREO:AudioFormat.CHANNEL_OUT_MONO;
		if(channel<=0)
			channel=44100;
		int bufsize = AudioTrack.getMinBufferSize( channel,
				channels,
				AudioFormat.ENCODING_PCM_16BIT);
		if(bufsize<config*min)
			bufsize=config*min;
		try{
			_mAudioTrack=new AudioTrack(AudioManager.STREAM_MUSIC , channel,channels,
		                                AudioFormat.ENCODING_PCM_16BIT, bufsize*2,
		                                AudioTrack.MODE_STREAM);
			// A track that failed to initialise is released and not returned.
			if(_mAudioTrack.getState()!=AudioTrack.STATE_INITIALIZED)
			{
				_mAudioTrack.release();
				_mAudioTrack=null;
			}
		}catch(Exception ex)
		{
			_mAudioTrack=null;
		}
		// A failing play() is ignored and the track is still returned.
		if(_mAudioTrack!=null)
			try{
				_mAudioTrack.play();
			}catch(Exception ex)
			{
				
			}
		return _mAudioTrack;
	}
	/**
	 * Each SendMessage overload drops the message when MainHandler is null.
	 */
	public void SendMessage(Message msg)
	{
		if(MainHandler!=null)
		{
			MainHandler.sendMessage(msg);
		}
	}
	public void SendMessage(int type)
	{
		if(MainHandler!=null)
			MainHandler.sendEmptyMessage(type);
	}
	public void SendMessage(int type, long delay)
	{
		if(MainHandler!=null)
			MainHandler.sendEmptyMessageDelayed(type,delay);
	}
	public void disMissToast()
	{
		// Posts ToastCanceller only when there is a toast to cancel.
		if(MainHandler!=null && _toast!=null)
			MainHandler.post(new ToastCanceller(this));
	}
	/**
	 * Handles four of the TASK_ codes and ignores the rest; TASK_SHOWMESSAGE needs a non-empty
	 * string under "arg1" in the message data, and TASK_PLAYERBEGIN passes msg.obj to
	 * PlayerLauncher.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case TASK_CLOSEPROGRESSBAR:
				closeProgressBar();
				break;
	        case TASK_REFRESHMEDIAINFOTHREAD:
	        	if(_helper!=null)
	        		_helper.startWorker();
	            break;
	        case TASK_SHOWMESSAGE:
	        	String message=msg.getData().getString("arg1");
	        	if(message!=null && !"".equals(message))
	        		showMessage(message,Gravity.CENTER);
	        	break;
	        case TASK_PLAYERBEGIN: 
	        	PlayerLauncher player=PlayerLauncher.getInstance();
	        	player.play(msg.obj);	                
	        	break;
		}
	}
	@Override
	public void terminateProcess()
	{
		_terminated=true;
		Utility.LogD("my","terminateProcess");
		finish();
	}
	final void showProgressBarView()
	{
		// Must run on the main thread, which showProgressBar ensures; it shows a full-screen popup
		// on the root view with a rotating indicator, and failures while showing are ignored.
		View root=findViewById(android.R.id.content).getRootView();
		if(root!=null)
		{
			View pView = LayoutInflater.from(this).inflate(R.layout.progress_bar, null, false);
            _progressDialog=new PopupWindow(root,android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
            _progressDialog.setContentView(pView);
            try{
	            _progressDialog.showAtLocation(root,Gravity.CENTER,0,0);
	            			
	            // Linear interpolation with infinite repeats gives a steady, endless spin.
	            Animation anim=AnimationUtils.loadAnimation(this, R.anim.rotate);
	            anim.setInterpolator(new LinearInterpolator());
	            anim.setRepeatCount(Animation.INFINITE);
	            pView.findViewById(R.id.progress_cycle).startAnimation(anim);
            }
            catch(Exception ex){
            	
            }
		}
	}
	/**
	 * Skipped when finishing or already showing; from other threads it is posted at the front of
	 * MainHandler's queue so it runs before work already queued.
	 */
	public void showProgressBar()
	{
		if(isFinishing() || isProgressBarShowing())
			return;
		if(Looper.myLooper() != Looper.getMainLooper())
		{
			if(MainHandler!=null)
				MainHandler.postAtFrontOfQueue(new ProgressBarShowRunnable(this));
		}
		else
			showProgressBarView();		
	}
	public boolean isProgressBarShowing()
	{
		return _progressDialog!=null && _progressDialog.isShowing();
	}
	public boolean isDestoryed()
	{
		return _isDestoryed;
	}
	public boolean isPaused()
	{
		return _isPaused;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Utility.LogD("my","Cocos2dRootActivity onNewIntent");
		// Clears pending scene work and builds _appInvoke again from the new extras.
		SceneManager.shared.clearAllPending();
		
		_newBundle=intent.getExtras();
		_appInvoke=new AppInvoke(_newBundle);
	}
	@Override
	public String getToastString()
	{
		// Fallback text used when the string resource can't be found.
		String exception="I am sorry, program exception, will exit.";
		try{
			exception=getString(R.string.program_exception);
		} catch(Resources.NotFoundException ex){
			
		}
		return exception;
		
	}
	@Override
	public void showExceptionDialog(final View.OnClickListener callback, final View.OnClickListener retcall) {
		// Calls callback at once with a null view and shows no dialog; retcall is not used.
		callback.onClick(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Debug is turned off at start, so the CrashHandler below is installed unless DEBUG
		// changes in between.
		Utility.DEBUG=false;
		Utility.LogD("my","onCreate "+toString()+" "+getTaskId());
		_indexStartTime=System.currentTimeMillis();
		// One content provider per process, created once and initialised again with each new
		// activity.
		if(BaseContentProvider.Default==null)
			BaseContentProvider.Default=new AppContentProvider();
		((AppContentProvider)BaseContentProvider.Default).initialize(this);
		SceneManager sceneManager=SceneManager.shared;
		Utility.addContext(this);
		((JalroNorApp)getApplication()).getAppComponent().setEnabled(AppConfig.getConfigBoolean("config_keytone", true));
		SceneManager.shared.setRootActivity(this);
		// These native setup calls come before super.onCreate, while Register comes after it.
		InitResPath(AppConfig.getIndexCachePath(), 0, AppConfig.getAppLogPath());
		SetTimeString(AppStartupHelper.getDateString());
		Utility.copyAssets(this, "start.jpg", Utility.combinePath(AppConfig.getIndexCachePath(), "start.jpg"), false);
		AppTracker.onAppCreated(this);
		// The SmartBar theme applies only on API 11 or later, on devices with a smart bar, unless
		// the config turns it off.
		if(Build.VERSION.SDK_INT>=11 && SmartBarSupport.hasSmartBar()
				&& AppConfig.getConfigBoolean("config_smartbar_enable", true))
		{
			setTheme(R.style.BelnoVioTheme);
			SmartBarHelper.applyToWindow(getWindow());
		}
		// Catching Throwable also swallows errors such as UnsatisfiedLinkError raised by the
		// native calls.
		try{
			// the native side only knows about start images from this version on
			if(SceneManager.shared.getVersion()>=201507070)
			{
				ImageResource startImage=AdCache.getReadyAd(ImageType.Startup);
				if(startImage!=null)
					SetStartImage(startImage.localPath);
			}
		}catch(Throwable ex)
		{
			
		}
		try{
			if(SceneManager.shared.getVersion()>=201507310)
				SetBuildType(AppConfig.getBuildType().ordinal());
		}catch(Throwable ex)
		{
			
		}
		super.onCreate(savedInstanceState);
		Register();
		if(!Utility.DEBUG)
			CrashHandler.getInstance().init(getApplicationContext(), this);
		_helper=new ThumbnailWorkerManager(this);
		// Created here, so SendMessage, showMessage and showProgressBar calls made before this
		// point do nothing.
		MainHandler=new Cocos2dHandler(this);
		CookieSyncManager.createInstance(this);
		_appInvoke=new AppInvoke(this);
		getReady();
		ObserverManager.getInstance().addObserver("notify_time_changed", this);
		// wake the common service up periodically
		Intent intent=new Intent(getApplicationContext(), CommonService.class);
		intent.setAction("wakeup");
		// The same intent and request code 0 give the same PendingIntent, so each onCreate
		// replaces the alarm instead of adding one. The inexact alarm's first trigger is 5000 ms
		// of elapsed realtime, then it repeats every 900000 ms (15 minutes).
		PendingIntent service=PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager)getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 5000, 900000, service);
		startService(new Intent(getApplicationContext(), DaemonService.class));
		if(Utility.PUSH_ENABLED)
			PushAgent.getInstance(this).onAppStart();
		getString(R.string.app_name);
	}
	
	@Override
	protected void onResume() {
		// A crash flagged by setException shows the crash dialog on the next resume; onDestroy
		// clears the flag.
		if(AppConfig.getHasException()) {
			CrashHandler crash = CrashHandler.getInstance();
			if(crash != null)
				crash.showCrashDialog(AppConfig.getExceptionString(), this);
		}

		WebVideoContext.shareInstance.unregisterAll();

		super.onResume();
		CacheCleaner.startSession(this);
		CookieSyncManager.getInstance().startSync();
		_isPaused = false;
		ImageLoader.getInstance().start();
		if(COCO2D_VIDEOLIST)
			ImageLoader2.getInstance().start();
		
		AppTracker.onAppResumed(this);
		
		// Hands the bundle from onNewIntent to the top scene once; it is null when no new intent
		// came.
		SceneManager.shared.sendBundleToTopScene(_newBundle);
		_newBundle=null;
	}
	@Override
	protected void onPause() {
		// The paused flag is set before the top scene is suspended.
		_isPaused=true;
		SceneManager.shared.suspendTopScene();
		AppTracker.onAppPaused(this);		
		super.onPause();
		CacheCleaner.endSession(this);
		
		CookieSyncManager.getInstance().stopSync();
	}
	@Override
	protected void onDestroy() {
		// Set first so a native crash during teardown is reported with Destory=true.
		_destoryed=true;
		Utility.LogD("my","onDestroy");
		
		ObserverManager.getInstance().removeObserver(this);
		
		AppStartupHelper.saveAppState();
        CacheCleaner.reportEventLabel(this, "Quit", _terminated?"normal":"destory");
		SceneManager.shared.destroyAll();
        // Scenes are destroyed before the handler goes; nulling it makes later SendMessage,
        // showMessage and progress calls no-ops.
        if(MainHandler!=null)
		{
			MainHandler.removeCallbacksAndMessages(null);
			MainHandler=null;
		}
        closeProgressBarNow();
        MoliStatHelper.flushStats(true);
        MoliLogHelper.flushPending();
        if(_helper!=null)
        {
        	_helper.clearActivity();
        	_helper=null;
        }
        // Clears the stored crash so the next launch shows no crash dialog.
        if(AppConfig.getHasException()) {
			AppConfig.setHasException(false);
			AppConfig.setExceptionString("");
		}
        AppConfig.setConfig("config_lastquittime", String.valueOf(System.currentTimeMillis()));
        super.onDestroy();
        
        Utility.removeContext(this);
        // Runs after super.onDestroy and context removal, passing the app type name under "app".
        if(_appInvoke!=null)
        {
        	Bundle extra=new Bundle();
        	extra.putString("app", Utility.getAppType().name());
        	_appInvoke.invokeCallback(this, extra);
        }
        // The process is killed only when an upgrade is pending and no registered context remains,
        // after the cache cleaner is flushed.
        if(LibManager.hasPendingUpgrade() && Utility.getCurrentContext()==null)
        {
        	CacheCleaner.flush(this);
        	android.os.Process.killProcess (android.os.Process.myPid());
        }
        Utility.DEBUG=false;
        // Set last, so isDestoryed reports true only once teardown has finished.
        _isDestoryed=true;
	}
	@Override
	protected void onStart() {
		if(Utility.DEBUG)
			ObserverManager.getInstance().log();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Closes the progress bar after the 100 ms delay of closeProgressBar.
		closeProgressBar();
		super.onStop();
	}

	@Override
	public void setException(boolean hasException, String error) {
		// With a crash, app state is saved and a "Crash" event reported before the flag is stored;
		// stats and logs are flushed only in that case.
		if(hasException) {
			AppStartupHelper.saveAppState();
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("Crash", "normal");
			map.put("LibType", Utility.getLibType().name());			
			CacheCleaner.reportEventWithParams(this, "Crash", map);
		}
		AppConfig.setHasException(hasException);
		AppConfig.setExceptionString(error);
		if(hasException) {
			MoliStatHelper.flushStats(false);
			MoliLogHelper.flushPending();
		}
	}

	@Override
	public String getUploadLogUrl() {
		return AppConfig.getLogUrl("crash");
	}

	/**
	 * Native crash path: state is saved, the event is reported with the Destory flag, pending data
	 * is flushed, and the crash file is uploaded only when its path is non-empty.
	 */
	public void onCrashReport(String crashfile) {
		AppStartupHelper.saveAppState();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("Crash", "native");
		map.put("LibType", Utility.getLibType().name());
		map.put("Destory", String.valueOf(_destoryed));
		CacheCleaner.reportEventWithParams(this, "Crash", map);
		CacheCleaner.flush(this);
        MoliLogHelper.flushPending();
        MoliStatHelper.flushStats(true);
		if(!Utility.stringIsEmpty(crashfile))
			MoliLogHelper.uploadFile(new File(crashfile));
	}

	@Override
	public void notify(String key, Object target, Object data) {
		// Only "notify_time_changed" with non-empty String data reaches native SetTimeString; the
		// observer is added in onCreate and removed in onDestroy.
		if(key.equals("notify_time_changed"))
		{
			if(data!=null && data instanceof String)
			{					
				String timeString=(String)data;
				if(!Utility.stringIsEmpty(timeString))
				{
					SetTimeString(timeString);
				}
			}
		}
	}
}
