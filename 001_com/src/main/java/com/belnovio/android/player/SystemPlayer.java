/*
 * Wraps the platform MediaPlayer as a BasePlayer. It owns a PlayerSurfaceView, creates the
 * MediaPlayer when the surface or the constructor calls surfaceCreated, loads the URL with
 * optional headers and cookies, and prepares it asynchronously. Control then returns through the
 * MediaPlayer listener methods implemented here, each of which ignores callbacks from any player
 * other than the current one, and onPrepared runs a Play that was requested early. URLs the P2P
 * plugin claims wait for one of the P2P ready callbacks before loading. Events go out as Messages
 * through ObserverManager, and a static releasing flag makes new players wait while an old one is
 * released in the background.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.IP2PPlayerReadyCallback;
import com.belnovio.android.plugin.P2PPlayerPluginManager;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as every MediaPlayer listener in loadUri and as the SurfaceHolder callback in
 * the constructor, so all those callbacks act on the same instance state.
 */
public final class SystemPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, IP2PPlayerReadyCallback {
    /**
     * Static, so it is shared by all instances: set when a player is handed to background release,
     * and while it is set surfaceCreated defers creating a new player instead of making one.
     */
    static boolean releasing = false;
    /**
     * Static and compared against 10 in surfaceCreated and isRetryLimitReached; reset by the
     * constructor and by a surfaceCreated that gets past the releasing check.
     */
    static int retryCount = 0;
    
	MediaPlayer mediaPlayer = null;
    int startPosition = 0, duration = 0;
    private boolean prepared = false, playPending = false;
    boolean pendingReset = true;
    private boolean seekCompleted = false;
    private boolean pauseOnReady = false, paused = false;
    private boolean buffering = false;
    /**
     * Equals MediaPlayer.MEDIA_ERROR_IO; onError passes it through unchanged when it arrives as
     * the extra code.
     */
    private int ioErrorCode = -1004;
    boolean firstReady = true;
    private boolean preparing = true, surfaceAttached;
    /**
     * 0 after Close, 1 while Play waits for prepare, 2 after start, 3 after Pause.
     */
    private int playerState = 0;
    private boolean bufferingEventSupported = false;
    private int subtitleHandle = 0;
    String subtitlePath = "";
    /**
     * Seconds; zero sets noTimeoutMode, and any positive value lets onPrepared start the load
     * timer when size or duration is missing.
     */
    int loadTimeoutSeconds = 1;
    boolean noTimeoutMode = false;
    private Timer loadTimer = null;
    private TimerTask loadTimerTask = null;
    /**
     * loadTicks is zeroed by stopTimer and onPrepared; onPrepared recomputes loadTimeoutTicks in
     * half-second ticks from the loading timeout setting, replacing this default of 30.
     */
    int loadTicks = 0, loadTimeoutTicks = 6 * 5;
    private Timer positionTimer = null;
    private TimerTask positionTimerTask = null;
    private int retryTicks = 0;
    SurfaceHolder surfaceHolder = null;
    boolean startImmediately = false;
    int bufferPercent = 0, bufferCount = 0;
    /**
     * True until the first onPrepared; onError reports code 1 while it holds and 0 afterwards.
     */
    private boolean initialLoad = true;
    private int loadRetries = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this player; Close and systemPlayError drop everything queued on it.
     */
    final Handler handler = new android.os.Handler();
    /**
     * Posted when buffering starts, removed when buffering ends or on teardown.
     */
    final Runnable bufferingCheck = new BufferingProgressTask(this);

	private Anchor3JNILib anchorLib;
	String playUrl;
	Map httpHeaders;
	String subtitleEncoding;
	DeviceAppType appType;
	
    /**
     * Copies the options, builds the video surface and hands it to the listener, then picks
     * appType from prefixes of the lower-cased Build.MODEL. A zero loadTimeoutSeconds turns on
     * noTimeoutMode. Example: the four-letter TV prefix alone maps to one TV type while any longer
     * model with that prefix maps to the other, and a model matching no prefix falls back to the
     * default type.
     */
    public SystemPlayer(Context context, PlaySource2 playSource,
			String subtitlePath, int startPosition, boolean pauseOnReady, boolean startImmediately, 			int loadTimeoutSeconds, String subtitleEncoding, boolean isLiveStream,
    		OnPlayerEventListener eventListener) {
		super(context, playSource, eventListener);
		Utility.LogD("Trace","SystemPlayer created");
		Utility.LogD("poweroff","system position:"+startPosition);
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer created");
		}
		this.anchorLib = Anchor3JNILib.getInstance();
		this._videoSAR = 1.0;
		this.pauseOnReady = pauseOnReady;
        this.subtitlePath = subtitlePath;
        this.playUrl = playSource == null ? null : playSource.url;
        this.httpHeaders = null;
        this.startPosition = startPosition;
        this.loadTimeoutSeconds = loadTimeoutSeconds;
        this.noTimeoutMode = (loadTimeoutSeconds == 0);
        this.subtitleEncoding = subtitleEncoding;
        this._isLiveStream = isLiveStream;
        this.startImmediately = startImmediately;
        // Resets the static counter shared with other instances so limit checks start fresh for
        // this player.
        retryCount = 0;
        
        this._videosurface = new PlayerSurfaceView(context, this);
		if (this._videosurface != null && this._videosurface.surfaceHolder != null) {
			// With this instance added as callback, surfaceCreated and surfaceDestroyed on the
			// view's holder reach this player.
			this._videosurface.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			this._videosurface.surfaceHolder.addCallback(this);
			WindowManager wm = (WindowManager) Utility.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			// On a default display of at least 1920 by 1080 on API 14 or later the surface uses
			// RGBX_8888; smaller displays keep the holder's default format.
			if (width >= 1920 && height >= 1080 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				this._videosurface.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
			}
		}
		if (this._playerEventListener != null) {
			this._playerEventListener.onCreateSurfaceView(this._videosurface);
		}
		String model = Build.MODEL.toLowerCase();
		if (model.startsWith("mibox")) {
			if (model.startsWith("mibox_mini")) {
				appType = DeviceAppType.appMiBOX_mini;
			} else {
				appType = DeviceAppType.appXiaoMiBoxSeries;
			}
		} else if (model.startsWith("mitv")) {				
			appType = model.length() > 4 ? DeviceAppType.appXiaoMiTV2 : DeviceAppType.appXiaoMiTV;
		} else {
			appType = DeviceAppType.appMoliSeries;
		}
		// Every device type except the default starts with buffering events marked supported;
		// onInfo also turns this on for any device once a buffering-start info arrives.
		if (appType == DeviceAppType.appMiBOX_mini || appType == DeviceAppType.appXiaoMiBoxSeries || appType == DeviceAppType.appXiaoMiTV2 || appType == DeviceAppType.appXiaoMiTV) {
			this.bufferingEventSupported = true;
		}

		this.initialLoad = true;
		// The player is created without waiting for a surface, so surfaceAttached stays false. It
		// starts last, as the load runs on another thread and reads appType.
		if (startImmediately) {
			surfaceCreated(null);
		}
		
	}

	/**
	 * Reads a public field of the current MediaPlayer by name, where getField also finds inherited
	 * public fields; any failure is logged and yields null. mediaPlayer must be non-null before
	 * calling.
	 */
	private Object getFieldValue(String fieldName) {
		Object value = null;
		Class clz = mediaPlayer.getClass();
		try {
			Field f0 = clz.getField(fieldName);
			f0.setAccessible(true);
			value = f0.get(mediaPlayer);
		} catch (NoSuchFieldException e) {
			Utility.LogD("SystemPlayer", e.toString());
		} catch (Exception e) {
			Utility.LogD("SystemPlayer", e.toString());
		}
		return value;
	}

	/**
	 * Calls a public method on the current MediaPlayer by reflection and returns its result, or
	 * null when lookup or the call throws. With explicit types the exact overload is used; with
	 * null types the parameter types come from a declared method of that name (the last one found
	 * when several match), and the public lookup must then still succeed.
	 */
	final Object invokeMethod(String methodName, Object[] params, Class[] types) {
		Object ret = null;
		try {
			Class clz = mediaPlayer.getClass();
			Method m0;
			if (types != null) {
				m0 = clz.getMethod(methodName, types);
			} else {
				Method[] methods = clz.getDeclaredMethods();
				Class[] paramTypes = null;
				for (int i = 0; i < methods.length; i++) {
					if (methods[i].getName().equals(methodName)) {
						paramTypes = methods[i].getParameterTypes();
					}
				}
				m0 = clz.getMethod(methodName, paramTypes);
			}
			m0.setAccessible(true);
			ret = m0.invoke(mediaPlayer, params);
		} catch (Exception e) {
			Utility.LogD("SystemPlayer", e.toString());
			ret = null;
		}
		return ret;
	}

	/**
	 * Tears the player down on a failure: queued handler work is dropped, the display detached
	 * before release, and the listener hears onPlayerError only if a MediaPlayer existed at that
	 * moment. The load timer and the surface view are removed in every case.
	 */
	private void systemPlayError(int errorCode) {
		Utility.LogD("Trace","SystemPlayer systemPlayError "+String.valueOf(errorCode));
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer systemPlayError reason=" + String.valueOf(errorCode));
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (this.mediaPlayer != null) {
			try {
				this.mediaPlayer.setDisplay(null);
			} catch (Exception err) {
			}
			releasePlayer();
			if (this._playerEventListener != null) {
				this._playerEventListener.onPlayerError(errorCode);
			}
		}
		stopTimer();
		if (this._videosurface != null) {
			this._videosurface.detach();
			this._videosurface = null;
		}
	}



	/**
	 * Binds the player's output to the holder; the display size is read only for logging. A null
	 * holder leaves the current binding unchanged, and mediaPlayer must be non-null.
	 */
	private void setDisplayHolder(final SurfaceHolder holder) {
		Utility.LogD("Trace","SystemPlayer setDisplay");
		if (holder != null) {
			WindowManager wm = (WindowManager) Utility.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			Utility.LogD("SystemPlayer", "Display w:"+width+" h:"+height+" SDK_INT:"+Build.VERSION.SDK_INT);
			this.mediaPlayer.setDisplay(holder);
		}
	}

	/**
	 * Configures the current MediaPlayer, sets the data source with headers and cookies, posts
	 * event 315 and starts prepareAsync, whose outcome arrives in onPrepared or onError. Any
	 * exception, including one from setDataSource, ends in systemPlayError(0); with no player it
	 * returns at once.
	 */
	final void loadUri(final SurfaceHolder holder, Map headers) {
		Utility.LogD("Trace","SystemPlayer loadUri");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer loadUri");
		}
		if (this.mediaPlayer == null) {
			return;
		}
		try {
					
					if (holder != null) {
						setDisplayHolder(holder);
					}
					// Listeners are set before prepareAsync so the prepared and error callbacks
					// reach this instance.
					this.mediaPlayer.setScreenOnWhilePlaying(true);
					this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					this.mediaPlayer.setOnErrorListener(this);
					this.mediaPlayer.setOnCompletionListener(this);
					this.mediaPlayer.setOnVideoSizeChangedListener(this);
					this.mediaPlayer.setOnPreparedListener(this);
					this.mediaPlayer.setOnSeekCompleteListener(this);
					this.mediaPlayer.setOnInfoListener(this);
					this.mediaPlayer.setOnBufferingUpdateListener(this);
					// Reads config_systemplayer_buffer, default 10 seconds; of the device types
					// the constructor can assign, only one passes it on through setParameter.
					this.setBufferingThreshhold(BaseSetting.getConfigInt("config_systemplayer_buffer", 10));
					String cookies = null;
					// Cookie lookup can fail where WebView native code is missing; such failures
					// leave cookies null and loading continues without them.
					try {
						cookies = CookieManager.getInstance().getCookie(this.playUrl);
					} catch (UnsatisfiedLinkError ex) {
						// do nothing
					} catch (Exception e) {
						// do nothing
					}
					this._real_videofile = playUrl;
					// This branch (a model prefix or one exact model, API 14+) always sends
					// headers: the supplied ones, or a fixed default pair when none are given. The
					// cookie is added last here, so it replaces any Cookie entry from the supplied
					// headers.
					if((Build.MODEL.startsWith("MiTV") || Build.MODEL.equals("mibox_icntv")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						Uri uri = Uri.parse(playUrl);
						Map<String, String> headerInfos = new HashMap<String, String>();
						if (headers != null && headers.size()>0) {
							headerInfos.putAll(headers);
						} else {
							headerInfos.put("User-Agent", "AppleCoreMedia/1.0.0.9A405 (iPad; U; CPU OS 5_0_1 like Mac OS X; zh_cn)");
							headerInfos.put("X-Playback-Session-Id", "E4499E08-FCC-680C-2C9A-EA882A44B43E");
						}
						if (cookies != null && cookies.length() > 0) {
							headerInfos.put("Cookie", cookies);
						}
						Context ctxt = (Context) Utility.getContext();
						this.mediaPlayer.setDataSource(ctxt, uri, headerInfos);
					} else {
						Uri uri = Uri.parse(playUrl);
						Map<String, String> headerInfos = new HashMap<String, String>();
						if (cookies != null && cookies.length() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							headerInfos.put("Cookie", cookies);
						}
						if (headers != null && headers.size()>0) {
							headerInfos.putAll(headers);
						}
						if (headerInfos.size() > 0) {
							// The Context, Uri, Map overload of setDataSource exists from API 14,
							// so below that any supplied header makes the load fail with error 0.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								systemPlayError(0);
								return;
							}
							Context ctxt = (Context) Utility.getContext();
							this.mediaPlayer.setDataSource(ctxt, uri, headerInfos);
						} else {
							// With no headers the plain string overload is used.
							this.mediaPlayer.setDataSource(playUrl);
						}
					}
					// Marked before prepareAsync so Pause skips pause() and releasePlayer records
					// that the player was still preparing.
					this.preparing = true;
					Message msg = new Message();
					msg.arg1 = 315;
					msg.arg2 = 0;
					ObserverManager.getInstance().notify("notify_playevent", null, msg);
					this.mediaPlayer.prepareAsync();
				
		} catch (Exception e) {
			Utility.LogD("SystemPlayer", e.getMessage());
			Utility.LogD("SystemPlayer", "set video source error, try sw decoder.");
			systemPlayError(0);
		}
	}

	/**
	 * Mirrors the limit check in surfaceCreated: true only while a release is under way and
	 * retryCount is above 10.
	 */
	public static boolean isRetryLimitReached() {
		return releasing && retryCount > 10;
	}

	/**
	 * Hands the current MediaPlayer to MediaPlayerReleaseTask on a background thread, together
	 * with whether it was still preparing, and clears the field at once so callbacks from the old
	 * player fail the identity checks in the listener methods. The static releasing flag makes
	 * surfaceCreated in any instance wait before creating a new player.
	 */
	private void releasePlayer() {
		Utility.LogD("Trace","SystemPlayer releaseSystemPlayer");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer releaseSystemPlayer");
		}
		if (this.mediaPlayer == null) {
			return;
		}
		boolean isPreparing = this.preparing;
		final MediaPlayer oldPlayer = this.mediaPlayer;
		releasing = true;
		Utility.runInBackgroundAsync(new MediaPlayerReleaseTask(this, isPreparing, oldPlayer));
		this.mediaPlayer = null;
	}

	/**
	 * Stops only the load-timeout timer and its task and zeroes loadTicks; the position timer is
	 * stopped in Close. Calling it again with nothing scheduled just nulls the already-null
	 * fields.
	 */
	final void stopTimer() {
		Utility.LogD("Trace","SystemPlayer stopTimer");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer stopTimer");
		}
		loadTicks = 0;
		if (loadTimer != null) {
			loadTimer.purge();
			loadTimer.cancel();
		}
		loadTimer = null;
		if (loadTimerTask != null) {
			loadTimerTask.cancel();
		}
		loadTimerTask = null;
	}

	// Reads the buffered percentage through the vendor player's parameter API, 0 where unsupported
	final int getBufferedPercent() {
		// The key is a public field name on the player class; getFieldValue resolves it,
		// getIntParameter is called with the result, and its Integer return is unboxed. Three
		// device types return 0 directly, and a reflection failure also yields 0.
		if (this.mediaPlayer != null) {
			String keyField;
			switch (appType) {
				case appXiaoMiBoxSeries:
					keyField = "KEY_PARAMETER_AML_PLAYER_GET_BUFFERINGED_PERCENT";
					break;
				case appXiaoMiTV:
					keyField = "KEY_PARAMETER_PLAYER_GET_BUFFERINGED_PERCENT";
					break;
				case appXiaoMiTV2:
				case appMiBOX_mini:
				case appMoliSeries:
					return 0;
				default:
					keyField = null;
					break;
			}
			Object value = invokeMethod("getIntParameter", new Object[] { getFieldValue(keyField) }, null);
			if (value != null) {
				return (Integer) value;
			}
		}
		return 0;
	}

	
	/**
	 * Calls the base Close, always posts event 301, then returns early when there is nothing to
	 * tear down. Otherwise it stops the position timer, closes the subtitle handle, drops queued
	 * handler work, detaches and releases the player, sets state 0, stops the load timer and
	 * detaches the surface view. A second Close finds everything cleared and repeats only the base
	 * call and the event.
	 */
	@Override
    public final void Close() {
		super.Close();
		Utility.LogD("Trace","SystemPlayer Close");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer Close");
		}
		Message msg = new Message();
		msg.arg1 = 301;
		ObserverManager.getInstance().notify("notify_playevent", null, msg);
    	if (this.playerState == 0 && this.mediaPlayer == null && this._videosurface == null && this.subtitleHandle == 0) {
    		return;
    	}
		Utility.LogD("Trace","SystemPlayer stopLoadTimer");
		if (positionTimer != null) {
			positionTimer.purge();
			positionTimer.cancel();
		}
		positionTimer = null;
        if (positionTimerTask != null) {
        	positionTimerTask.cancel();
        }
    	positionTimerTask = null;

    	if (subtitleHandle != 0) {
    		if (this.anchorLib != null) {
    			anchorLib.MediaClose(subtitleHandle);
    			subtitleHandle = 0;
    		}
    	}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	    // The display is detached while the player is still owned here, before the background
	    // release takes it.
	    if (this.mediaPlayer != null) {
	    	try {
	    		this.mediaPlayer.setDisplay(null);
	    	} catch (Exception err) {
	    	}
	    	releasePlayer();
	    }
    	this.playerState = 0;
    	stopTimer();
		if (this._videosurface != null) {
			this._videosurface.detach();
			this._videosurface = null;
		}
		this.surfaceHolder = null;
    }

	/**
	 * Set in onPrepared; for live streams the normal path leaves it at 0.
	 */
	@Override
    public final int GetDuration() {
    	return this.duration;
    }

	@Override
    public final int GetPlayerState() {
		return this.playerState;
    }

	@Override
    public final int GetPlayerType() {
		return 1;
    }
	

	/**
	 * Returns the current position in ms, or 0 when there is no player or the call throws. It also
	 * drives the subtitle clock in seconds: after onSeekComplete the next poll passes seek=true
	 * once and clears the flag. Example: position 12500 sends 12.5 with seek=false during steady
	 * play.
	 */
	@Override
    public final int GetPos() {
		int pos = 0;
		try {
			pos = this.mediaPlayer.getCurrentPosition();
			if (subtitleHandle != 0) {
				if (this.anchorLib != null) {
					boolean seek = seekCompleted;
					if (seekCompleted) {
						seekCompleted = false;
					}
					anchorLib.SetSubtitleClock(subtitleHandle, pos / 1000.0, seek);
				}
			}
		} catch (Exception err) {
		}
		return pos;
	}

	/**
	 * Called by the P2P plugin once its URL is ready; loading starts only if surfaceCreated stored
	 * a holder, so a player started from the constructor with a null holder keeps the URL without
	 * loading.
	 */
	@Override
    public final void P2PPlayerReadyCallback(String playUrl) {
		Utility.LogD("Trace","SystemPlayer P2PPlayerReadyCallback");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer P2PPlayerReadyCallback");
		}
		this.playUrl = playUrl;
		if (this.playUrl != null && this.surfaceHolder != null) {
			this.loadUri(this.surfaceHolder, null);
		}
	}
	
	@Override
	public final void P2PPlayerReadyCallbackWithHttpHeader(String playUrl, Map httpHeader) {
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer P2PPlayerReadyCallbackWithHttpHeader");
		}
		if (playUrl == null || playUrl.length() == 0 || playUrl.startsWith("error://")) {
			Message msg = new Message();
			msg.arg1 = 305;
			msg.arg2 = 2;
			ObserverManager.getInstance().notify("notify_playevent", null, msg);
			Utility.LogD("Trace","SystemPlayer MoliP2PPlayer error URL "+playUrl);
			return;
		}
		this.playUrl = playUrl;
		this.httpHeaders = httpHeader;
		if (this.playUrl != null && this.surfaceHolder != null) {
			if (httpHeader != null && httpHeader.size()>0) {
				this.loadUri(this.surfaceHolder, httpHeader);
			} else {
				this.loadUri(this.surfaceHolder, null);
			}
		}
	}

	/**
	 * Acts only in state 2. While still preparing it skips pause() yet still moves to state 3; an
	 * IllegalStateException from pause() returns with state unchanged, while other exceptions are
	 * ignored and the pause proceeds. The subtitle engine is paused alongside.
	 */
	@Override
    public final void Pause() {
		super.Pause();
		Utility.LogD("Trace","SystemPlayer Pause");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer Pause");
		}
		if (this.playerState != 2) {
			return;
		}
		
		if (this.mediaPlayer != null && !this.preparing) {
			try {
				this.mediaPlayer.pause();
			} catch (Exception err) {
				if (err instanceof IllegalStateException) {
					return;
				}
			}
		}
		if (subtitleHandle != 0) {
			if (this.anchorLib != null) {
				anchorLib.MediaPause(subtitleHandle);
			}
		}
		this.paused = true;
		this.playerState = 3;
    }

	/**
	 * Before onPrepared it records playPending and state 1, and onPrepared calls Play again. Once
	 * prepared it starts the player, posts DelayedSeekTask to the UI thread after 300 ms and sets
	 * state 2; a further call in state 2 does nothing.
	 */
	@Override
   public final void Play() {
		Utility.LogD("Trace","SystemPlayer Play");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer Play");
		}
		if (!prepared) {
            playPending = true;
            playerState = 1;
			return;
		}
		if (playerState == 2) {
			return;
		}
		if (this.mediaPlayer != null) {
			if ((_videoWidth <= 0 || _videoHeight <= 0) && loadTimeoutSeconds > 0) {
			} else {
				super.Play();
			}
			mediaPlayer.start();
            Utility.postInUIThread(new DelayedSeekTask(this), 300);
        }
        playerState = 2;
        // pauseOnReady makes the first started Play pause at once and report onPlayerPause, then
        // clears itself so later Play calls resume normally.
        if (pauseOnReady) {
            Pause();
            if (_playerEventListener != null) {
                _playerEventListener.onPlayerPause();
            }
            pauseOnReady = false;
            this.paused = true;
        } else if (this.paused) {
            this.paused = false;
    	    if (subtitleHandle != 0) {
    			 if (this.anchorLib != null) {
    				  anchorLib.MediaPlay(subtitleHandle);
    			 }
    	    }
        }
    }

    /**
     * Exceptions from seekTo are swallowed and a missing player does nothing; completion arrives
     * in onSeekComplete, which flags GetPos to resync subtitles.
     */
    @Override
    public final void Seek(int msec) {
	    if (this.mediaPlayer != null) {
	    	try {
	    		this.mediaPlayer.seekTo(msec);
	    	} catch (Exception err) {
	    	}
	    }
	}
   
	/**
	 * Detaches output only while both the player and the surface view exist; the player itself
	 * keeps running.
	 */
	public final void clearDisplay() {
		if (this.mediaPlayer != null && this._videosurface != null) {
			try {
				this.mediaPlayer.setDisplay(null);
			} catch (Exception err) {
			}
		}
	}
   
	
	@Override
	public final String getMFormat() {
		return null;
	}

	@Override
	public final String getMInfo() {
		return null;
	}

	@Override
	public final String getMState() {
		return null;
	}

	/**
	 * True from construction on non-default device types, or once onInfo has seen a buffering
	 * start.
	 */
	@Override
	public final boolean hasBufferingEvent() {
		return bufferingEventSupported;
	}

	@Override
	public final boolean isMusic() {
		return false;
	}

	/**
	 * Restarts a live stream in place: reset, set the same URL again (with the fixed default
	 * headers on the model branch loadUri also special-cases), and prepare asynchronously with
	 * playPending so onPrepared plays it. Non-live sources, a missing URL or a paused player leave
	 * everything as is; any failure goes to systemPlayError(0).
	 */
	@Override
	public final void newReconnectLiveSource() {
		Utility.LogD("Trace","SystemPlayer newReconnectLiveSource");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer newReconnectLiveSource");
		}
		if (!_isLiveStream)
			return;
		if (this.playUrl == null) {
			return;
		}
		boolean paused = this.paused;
		try {
			if (!paused) {
				this.mediaPlayer.reset();
				if((Build.MODEL.startsWith("MiTV") || Build.MODEL.equals("mibox_icntv")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Uri uri = Uri.parse(this.playUrl);
					Map<String, String> headerInfos = new HashMap<String, String>();
					headerInfos.put("User-Agent", "AppleCoreMedia/1.0.0.9A405 (iPad; U; CPU OS 5_0_1 like Mac OS X; zh_cn)");
					headerInfos.put("X-Playback-Session-Id", "E4499E08-FCC-680C-2C9A-EA882A44B43E");
					Context ctxt = (Context) Utility.getContext();
					this.mediaPlayer.setDataSource(ctxt, uri, headerInfos);
				} else {
					this.mediaPlayer.setDataSource(this.playUrl);
				}
				// reset returns the player to idle, so prepared is cleared and preparing set
				// before the new prepareAsync.
				this.prepared = false;
				this.playPending = true;
				this.playerState = 1;
				this.preparing = true;
				this.mediaPlayer.prepareAsync();
			}
	 	} catch (Exception err) {
	 		systemPlayError(0);
	 	}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mp != this.mediaPlayer) {
			return;
		}
		boolean buffering = this.buffering;
	}

	/**
	 * Reports event 304 with the duration in ms as arg2; a getDuration failure sends 0. State is
	 * not changed here.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		Utility.LogD("Trace","SystemPlayer onCompletion");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer onCompletion");
		}
		if (mp != this.mediaPlayer) {
			return;
		}
		float duration = 0f;
		try {
			duration = mp.getDuration();
		} catch (Exception err) {
		}
		Message msg = new Message();
		msg.arg1 = 304;
		msg.arg2 = (int)duration;
		ObserverManager.getInstance().notify("notify_playevent", null, msg);
	}

	/**
	 * Always returns true, so the platform treats the error as handled and does not go on to
	 * onCompletion. The reported code: an extra of -1004 passes through, otherwise 1 before the
	 * first successful prepare and 0 after. Example: extra -110 during the first load gives 1.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Utility.LogD("Trace","SystemPlayer onError");
		Utility.LogD("SystemPlayer", "onError called, error happend what: " + what + " extra:" + extra);
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer onError  what: " + what + " extra:" + extra);
		}
		if (mp != this.mediaPlayer) {
			return true;
		}
		// Cleared before teardown so the release task is told the player is no longer preparing.
		this.preparing = false;
		systemPlayError(extra == ioErrorCode ? ioErrorCode : (initialLoad ? 1 : 0));
		return true;

	}
		

	/**
	 * On API 9+ a buffering start sets buffering, resets the counters, posts event 308 with -1 and
	 * schedules bufferingCheck; a buffering end posts 308 with 100 and cancels it. Code 704 on
	 * non-default device types stores extra as bufferPercent. Every info returns true.
	 */
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		Utility.LogD("Trace","SystemPlayer onInfo");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer onInfo what(" + what + "), extra(" + extra + ")");
		}
		if (mp != mediaPlayer)
			return true;
		Log.v("Systemplayer", "######## onInfo called, what(" + what + "), extra(" + extra + ")");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			this.bufferingEventSupported = true;
			buffering = true;
			Utility.LogD("Systemplayer", "handleStartBuffering()");
			if (Utility.DEBUG) {
				ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer handleStartBuffering");
			}
			bufferCount = 0;
			bufferPercent = 0;
			Message msg = new Message();
			msg.arg1 = 308;
			msg.arg2 = -1; //buffering start
			ObserverManager.getInstance().notify("notify_playevent", null, msg);
			// Removing before posting keeps a single bufferingCheck queued even if starts repeat.
			handler.removeCallbacks(bufferingCheck);
			handler.post(bufferingCheck);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			buffering = false;
			Utility.LogD("Systemplayer", "handleEndBuffering()");
			if (Utility.DEBUG) {
				ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer handleEndBuffering");
			}
			Message msg = new Message();
			msg.arg1 = 308;
			msg.arg2 = 100; //buffering complete
			Utility.LogD("SystemPlayer", "handleEndBuffering buffer percent: " + bufferPercent);
			ObserverManager.getInstance().notify("notify_playevent", null, msg);
			handler.removeCallbacks(bufferingCheck);
		} else if (what == 704 && (this.appType == DeviceAppType.appXiaoMiTV2 || this.appType == DeviceAppType.appMiBOX_mini || this.appType == DeviceAppType.appXiaoMiBoxSeries || this.appType == DeviceAppType.appXiaoMiTV)) {
			bufferPercent = extra;
		}
		return true;
	}

	/**
	 * Ends the prepare started by loadUri or newReconnectLiveSource: clears preparing and
	 * initialLoad, reads size and, for non-live sources, duration, then either starts the load
	 * timer or, the first time, posts event 317. It then marks prepared, runs a pending Play and
	 * opens subtitles from startPosition when a path was given.
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		Utility.LogD("Trace","SystemPlayer onPrepared");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer onPrepared");
		}
		if (mp != this.mediaPlayer) {
			return;
		}
		preparing = false;
		if (this.mediaPlayer != null) {
			initialLoad = false;
			int width = 0;
			int height = 0;
			try {
				width = this.mediaPlayer.getVideoWidth();
				height = this.mediaPlayer.getVideoHeight();
				if (!_isLiveStream) {
					this.duration = this.mediaPlayer.getDuration();
				}
			} catch (Exception err) {
				width = this.mediaPlayer.getVideoWidth();
				height = this.mediaPlayer.getVideoHeight();
				this.duration = this.mediaPlayer.getDuration();
			}
			// Video counts as present if either dimension is positive.
			boolean videoOk = (width > 0 || height > 0) ? true : false;
			// The timer runs only with a positive timeout and when video size is missing or a
			// non-live source has no duration. Example: config_loading_timeout 15 gives
			// (15-5)*1000/500 = 20 ticks of 500 ms; a setting of 5 or less falls back to 5
			// seconds, 10 ticks.
			if (loadTimeoutSeconds > 0 && (!videoOk || (!_isLiveStream && this.duration <= 0))) {
			    Utility.LogD("Trace","SystemPlayer starTimer");
			    if (Utility.DEBUG) {
					ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer starTimer");
				}
			    loadTicks = 0;
			    int timeout = BaseSetting.getConfigInt("config_loading_timeout", 15) - 5;
			    loadTimeoutTicks = (timeout <= 0 ? 5 : timeout) * 1000 / 500;
				// Timer and task are created only when absent; an exception from scheduling is
				// ignored.
				if (loadTimer == null) {
					loadTimer = new Timer();
				}
				if (loadTimerTask == null) {
					loadTimerTask = new LoadTimeoutTask(this);
				}
				if (loadTimer != null && loadTimerTask != null) {
					try {
						loadTimer.schedule(loadTimerTask, 500, 500);
					} catch (Exception err) {
					}
				}
    		} else if (firstReady) {
    			Message msg = new Message();
    			msg.arg1 = 317;
    			msg.arg2 = 0;
    			ObserverManager.getInstance().notify("notify_playevent", null, msg);
    			firstReady = false;
			}
			Utility.LogD("Trace","SystemPlayer PlayOnReady");
			if (Utility.DEBUG) {
				ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer PlayOnReady");
			}
		    // prepared must be set before Play, which would otherwise only queue itself as pending
		    // again.
		    this.prepared = true;
		    if (this.playPending) {
		        Play();
		    }
		    // Opened after Play, so on this first start the subtitle handle is still 0 and the
		    // subtitle calls in Play and Pause are skipped.
		    if (this.anchorLib != null && this.subtitlePath != null && this.subtitlePath.length() > 0) {
		    	subtitleHandle = this.anchorLib.MediaOpenSubtitle(this.subtitlePath, this.subtitleEncoding, this.startPosition, this.anchorLib.SDKVersion);
		    }
		}
	}

	/**
	 * Sets the one-shot flag GetPos consumes and posts event 310.
	 */
	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		if (mp != this.mediaPlayer) {
			return;
		}
		seekCompleted = true;
		Message msg = new Message();
		msg.arg1 = 310;
		msg.arg2 = 0;
		ObserverManager.getInstance().notify("notify_playevent", null, msg);
	}

	/**
	 * Stores the new size and, when both are positive and a listener exists, fixes the surface
	 * buffer to it, asks the listener to update the aspect, and repeats onPlayerPlay if already
	 * playing. Example: 1280x720 sets a 1280x720 fixed size; a 0x0 report only stores the zeros.
	 */
	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Utility.LogD("Trace","SystemPlayer onVideoSizeChanged");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer onVideoSizeChanged");
		}
		if (mp != this.mediaPlayer) {
			return;
		}
		this._videoWidth = width;
		this._videoHeight = height;
		if (this._videoWidth > 0 && this._videoHeight > 0) {
			if (this._playerEventListener != null) {
				if (this._videosurface != null && this._videosurface.surfaceHolder != null) {
					this._videosurface.surfaceHolder.setFixedSize(this._videoWidth, this._videoHeight);
				}
				if (this._playerEventListener != null) {
					this._playerEventListener.onSetVideoAspect(this);
				}
				if (this._playerEventListener != null && this._self != null && this._playSource != null) {
					if (this.playerState == 2) {
						this._playerEventListener.onPlayerPlay(this._self, this._playSource.url);
					}
				}
			}
		}
	}	
  
	
	/**
	 * Passes the threshold to the player through setParameter(int, int), with the key read from a
	 * public field; four device types skip the call. The value is logged in every case, even with
	 * no player.
	 */
	@Override
	public final void setBufferingThreshhold(int bufferingTimeInSeconds) {
		if (this.mediaPlayer != null) {
			String keyField = null;
			switch (appType) {
				case appXiaoMiBoxSeries:
				case appXiaoMiTV2:
				case appMiBOX_mini:
				case appMoliSeries:
					break;
				case appXiaoMiTV:
					keyField = "KEY_PARAMETER_PLAYER_GETSET_VIDEOBUFFERING_THRESHOLD_MIDDLE";
					invokeMethod("setParameter", new Object[] { getFieldValue(keyField), bufferingTimeInSeconds }, new Class[] { Integer.TYPE, Integer.TYPE });
					break;
				default:
					invokeMethod("setParameter", new Object[] { getFieldValue(keyField), bufferingTimeInSeconds }, new Class[] { Integer.TYPE, Integer.TYPE });
					break;
			}
		}
		Utility.LogD("SystemPlayer", "TV buffer threshhold:"+bufferingTimeInSeconds);
	}

	/**
	 * Size and format changes need no action; the existing display binding is kept.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	  
	}

	/**
	 * Creates the MediaPlayer on the first call and starts loading: P2P URLs go through the plugin
	 * (event 509) and wait for its ready callback, others run PrepareSourceTask in the background.
	 * While a release is running it posts SurfaceRetryTask after 100 ms, and reports error 0 once
	 * retryCount exceeds 10. With a player already present, the view's own holder is rebound to
	 * it.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		Utility.LogD("Trace","SystemPlayer surfaceCreated");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer surfaceCreated");
		}
		// A closed player ignores surface creation.
		if (this._isClosed) {
			return;
		}
		if (releasing) {
			if (retryCount > 10) {
				if (this._playerEventListener != null) {
					this._playerEventListener.onPlayerError(0);
				}
			} else {
				Utility.postInUIThread(new SurfaceRetryTask(this, holder), 100);
			}
			return;
		}
		retryCount = 0;
		// A null holder, as from the constructor, leaves surfaceAttached false, which keeps the
		// rebinding branch below off until a real surface arrives.
		if (holder != null) {
			this.surfaceAttached = true;
		}
		if (this.mediaPlayer == null) {
			this.mediaPlayer = new MediaPlayer();
			// Stored for the P2P ready callbacks, which load only with a non-null holder.
			this.surfaceHolder = holder;
			P2PPlayerPluginManager p2pplayer = (P2PPlayerPluginManager)PluginFactory.single().getP2PPlugin();
			if (p2pplayer != null && p2pplayer.isP2P(this.playUrl)) {
				p2pplayer.setPreparedCallback(this);
				p2pplayer.prepareP2PPlayer();
				Message msg = new Message();
				msg.arg1 = 509;
				ObserverManager.getInstance().notify("notify_playevent", null, msg);
				return;
			}
			Utility.runInBackground(new PrepareSourceTask(this));
		} else if (holder != null && this._videosurface != null && this._videosurface.surfaceHolder != null && holder == this._videosurface.surfaceHolder && this.surfaceAttached) {
		    try {				
				setDisplayHolder(holder);
		    } catch (Exception ex) {
				ex.printStackTrace();
			}
    	}
	}
	
	/**
	 * Only clears surfaceAttached; the player and its display binding are left for Close or a
	 * later surfaceCreated.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Utility.LogD("Trace","SystemPlayer surfaceDestroyed");
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "SystemPlayer surfaceDestroyed");
		}
		this.surfaceAttached = false;
	}

}
