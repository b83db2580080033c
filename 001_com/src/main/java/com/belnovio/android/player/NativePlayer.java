/*
 * Plays media through the native library, using one of two engines chosen by usePlEngine: the
 * Media* calls or the pl* calls. The constructor starts a NativePlayerOpenTask thread, which
 * either hands the URL to a P2P plugin (which later calls P2PPlayerReadyCallback*) or calls
 * releaseMedia and then loadUri directly. loadUri opens the handle under loadLock, reads the video
 * size and posts surface creation or release to the UI thread. It also schedules a
 * ClarityAdjustTask five seconds later, which measures download speed and calls adjustVideoClarity
 * to switch video tracks. Nearly every control method returns a default while mediaHandle is 0,
 * and Close clears context so later opens do nothing.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.webkit.CookieManager;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.plugin.IP2PPlayerReadyCallback;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativePlayer extends BasePlayer implements IP2PPlayerReadyCallback {
	/**
	 * Shared instance from Anchor3JNILib.getInstance(); every native call is guarded by a null
	 * check on it.
	 */
	Anchor3JNILib nativeLib;
	/**
	 * Zero means no media is open. loadUri sets it and releaseMedia resets it, and most public
	 * methods return early while it is zero.
	 */
	int mediaHandle = 0;
	/**
	 * Supplied through SetPreloadingHandle. releaseMedia waits for it and aborts it when a close
	 * arrives while an open is still running.
	 */
	private int preloadingHandle = 0;
	/**
	 * Holds 0 after Close, 2 after Play and 3 after Pause, and is reported by GetPlayerState.
	 */
	private int playerState = 0;
	/**
	 * When set, the next Play pauses again straight away and reports the pause to the listener.
	 */
	private boolean pausePending = false;
	/**
	 * Set by Pause and cleared by Play. newReconnectLiveSource does nothing while it is true.
	 */
	private boolean paused = false;
	/**
	 * Fixed at construction. Most extra features, such as tracks, rate, step mode and stereo, are
	 * available only when this is false.
	 */
	private boolean usePlEngine = false;
	/**
	 * True only while loadUri is inside the native open call, which tells releaseMedia to wait for
	 * preloadingHandle.
	 */
	private boolean opening = false;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private int unusedCounter = 0;
	/**
	 * Set to null by Close. loadUri refuses to open anything while it is null.
	 */
	Context context = null;
	String url = null;
	String userAgent = null;
	String referer = null;
	/**
	 * Option string passed to MediaOpen3. It also decides whether audio output is enabled.
	 */
	private String playerOptions = null;
	/**
	 * Separate locks let releaseMedia run while loadUri still holds loadLock inside a slow native
	 * open. That is what allows releaseMedia to find and abort the preloading handle.
	 */
	private Object closeLock = new Object();
	private Object loadLock = new Object();
	/**
	 * Controls whether the shared AudioTrack is paused, played and released along with the media.
	 */
	private boolean audioEnabled = false;
	/**
	 * One-shot timer that runs ClarityAdjustTask 5000 ms after a successful open.
	 */
	private Timer trafficTimer = null;
	private TimerTask trafficTask = null;
	/**
	 * Size of the video track chosen last by adjustVideoClarity.
	 */
	int trackWidth = 0;
	int trackHeight = 0;
	/**
	 * Bound to the thread that constructs the player, and used to post updateTask after a track
	 * switch.
	 */
	final Handler handler = new Handler();

	final Runnable updateTask = new ProgressUpdateTask(this);

	/**
	 * Also sets both traffic fields to null, because a cancelled Timer cannot be scheduled again.
	 * loadUri's null checks then create fresh ones.
	 */
	private void stopTimers(){
		if(handler != null)
			handler.removeCallbacks(updateTask);
		if(trafficTimer != null){
			trafficTimer.purge();
			trafficTimer.cancel();
		}
		trafficTimer = null;
		if(trafficTask != null)
			trafficTask.cancel();
		trafficTask = null;
	}

	/**
	 * Opens url on the chosen engine, with startPos in milliseconds. The context parameter is
	 * passed on to SurfaceCreateTask, but the guard checks the field this.context.
	 */
	final void loadUri(Context context, String url, String referer, int startPos, String userAgent, Map httpHeaders) {
		Utility.LogD("Trace", "NativePlayer loadUri");
		if(Utility.DEBUG)ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer loadUri");
		synchronized(loadLock) {
			// Returns if the player is closed, media is already open, or another open is still
			// running and already has a preloading handle.
			if(this.context == null || mediaHandle != 0 || (opening && preloadingHandle != 0))
				return;
			if(url != null && nativeLib != null) {
				opening = true;
				if(!usePlEngine)
				{
					String cookies = "";
					if(url != null && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("rtmp://"))) {
						String str = null;
						// Any failure to read cookies is treated as having no cookies.
						try {
							str = CookieManager.getInstance().getCookie(url);
						}catch(Exception e) {
							str = null;
						}
						if(str != null && str.length() > 0)
							cookies = "Cookie: " + str + "\r\n";
					}
					String _referer = referer == null ? "" : referer;
					String _userAgent = userAgent == null ? "" : userAgent;
					if(cookies == null)
						cookies = "";
					// extra HTTP headers are appended after the cookie line
					if(httpHeaders != null && httpHeaders.size() > 0)
					{
						String headers = "";
						for(Map.Entry pair : (Set<Map.Entry>) httpHeaders.entrySet())
						{
							headers += String.format("%s: %s\r\n", (String) pair.getKey(), (String) pair.getValue());
						}
						cookies += headers;
					}
					
					_real_videofile = url;
					try {
						// Non-empty options use MediaOpen3. Audio stays enabled unless the options
						// string exactly matches the audio_enable/disable JSON.
						if(playerOptions != null && playerOptions.length() > 0) {
							if(playerOptions.equals("{\"audio_enable\":\"disable\"}"))
								audioEnabled = false;
							else
								audioEnabled = true;

							// The native call takes seconds, so 1500 ms becomes 1.5.
							mediaHandle = nativeLib.MediaOpen3(url, (double)startPos / 1000.0, _referer, _userAgent, cookies, 1, nativeLib.SDKVersion, playerOptions);
						} else {
							audioEnabled = true;
							mediaHandle = nativeLib.MediaOpen2(url, (double)startPos / 1000.0, _referer, _userAgent, cookies, 1, nativeLib.SDKVersion);
						}
					} catch (Throwable t) {
						// If the library is not loaded, it is loaded through BaseContentProvider
						// and the open is retried once with MediaOpen2, without options. Any other
						// Throwable leaves mediaHandle at 0.
						if(t instanceof UnsatisfiedLinkError)
							if(BaseContentProvider.Default != null) {
								BaseContentProvider.Default.loadPlayerLibrary();
								mediaHandle = nativeLib.MediaOpen2(url, (double)startPos / 1000.0, _referer, _userAgent, cookies, 1, nativeLib.SDKVersion);
							}
					}
				}
				else {
					if(BaseContentProvider.Default != null) {
						int manager = BaseContentProvider.Default.getCacheManager();
						// Network flag is 0 when Utility.checkNetwork() reports a network, and 1
						// otherwise.
						int network = Utility.checkNetwork() ? 0 : 1;
						mediaHandle = nativeLib.plOpen(manager, url, (double)startPos / 1000.0, network, nativeLib.SDKVersion);
					}
				}
				// Cleared before the result is checked, so a waiting releaseMedia stops polling
				// for preloadingHandle.
				opening = false;
				if(mediaHandle == 0) {
					// On failure, any surface is detached on the UI thread and the listener
					// receives a null view.
					Utility.runInUIThread(new SurfaceReleaseTask(this));
				}
				else {
					// Stops timers left over from an earlier open. The traffic baseline is then
					// taken now, in KB, so ClarityAdjustTask measures only data received after
					// this open.
					stopTimers();
					if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						if(trafficTimer == null)
							trafficTimer = new Timer();
						double currentTraffic = (double)TrafficStats.getTotalRxBytes() / 1024;
						if(trafficTask == null)
							trafficTask = new ClarityAdjustTask(this, currentTraffic);
						if(trafficTimer != null && trafficTask != null)
							trafficTimer.schedule(trafficTask, 5000);
					}

					// Reads the video size and sample aspect once from the engine.
					// SurfaceCreateTask uses the width and height to size its surface.
					if(!usePlEngine)
					{
						_videoWidth = nativeLib.MediaGetVideoWidth(mediaHandle);
						_videoHeight = nativeLib.MediaGetVideoHeight(mediaHandle);
						_videoSAR = nativeLib.MediaGetVideoSAR(mediaHandle);
					}
					else
					{
						_videoWidth = nativeLib.plGetVideoWidth(mediaHandle);
						_videoHeight = nativeLib.plGetVideoHeight(mediaHandle);
						_videoSAR = nativeLib.plGetSampleAspect(mediaHandle);
					}
					// The surface view is created on the UI thread.
					Utility.runInUIThread(new SurfaceCreateTask(this, context));
				}
			}
		}
	}
	/**
	 * Called by the P2P plugin with a playable URL. It closes any current media and reopens from
	 * position 0 on the calling thread. A null URL is stored but opens nothing.
	 */
	@Override
	public final void P2PPlayerReadyCallback(String url) {
		if(Utility.DEBUG)ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer P2PPlayerReadyCallback url="+Utility.checkNullString(url));
		this.url = url;
		if(this.url != null) {
			releaseMedia();
			loadUri(context, this.url, referer, 0, userAgent, null);
		}
	}

	@Override
	public final void P2PPlayerReadyCallbackWithHttpHeader(String url,
			Map httpHeaders) {
		if(Utility.DEBUG)ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer P2PPlayerReadyCallbackWithHttpHeader url="+Utility.checkNullString(url));
		if(url == null || url.length() == 0 || url.startsWith("error://"))
		{
			Message msg = new Message();
			msg.arg1 = 305;
			msg.arg2 = 2;
			ObserverManager.getInstance().notify("notify_playevent", null, msg);
			Utility.LogD("Trace", "NativePlayer MoliP2PPlayer error URL "+url);
			return;
		}
		this.url = url;
		if(this.url != null) {
			releaseMedia();
			
			if(httpHeaders != null && httpHeaders.size() > 0)
			{
				loadUri(context, this.url, referer, 0, userAgent, httpHeaders);
			}
			else
			{
				loadUri(context, this.url, referer, 0, userAgent, null);
			}
		}
	}


	/**
	 * Stops timers, then closes the open handle with the matching engine call and sets it to zero.
	 * If nothing is open but an open is still running, it aborts the preloading handle instead.
	 * Finally it stops, flushes and releases the shared AudioTrack when audio is enabled.
	 */
	final void releaseMedia() {
		Utility.LogD("Trace", "NativePlayer close");
		if(Utility.DEBUG) ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer close");
		int counter = 0;
		synchronized(closeLock) {
			stopTimers();
			if(nativeLib == null)
				return;
			if(mediaHandle != 0)
			{
				if(!usePlEngine) {
					nativeLib.MediaClose(mediaHandle);
				}
				else
				{
					Utility.LogD("Debug", "plClose start");
					nativeLib.plClose(mediaHandle);
					Utility.LogD("Debug", "plClose end");
				}
				mediaHandle = 0;
				Utility.LogD("NativePlayer", "--- player close");
			} else if(opening) {
				// wait up to about one second for the preloading handle to appear
				while(preloadingHandle == 0) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(++counter >= 100)
						break;
				}
				// Aborting applies only to the Media engine, but the handle is cleared for both
				// engines.
				if(preloadingHandle != 0) {
					Utility.LogD("NativePlayer", "--- close with preHandle");
					if(!usePlEngine) {
						nativeLib.MediaAbort(preloadingHandle);
					}
					preloadingHandle = 0;
				}
				Utility.LogD("NativePlayer", "--- player close");
			}
			if (nativeLib.mAudioTrack != null && audioEnabled) {
				Utility.LogD("NativePlayer", "--- player close AudioTrack");
				// An IllegalStateException from the AudioTrack is ignored, and the field is set to
				// null in every case.
				try {
					nativeLib.mAudioTrack.stop();
					nativeLib.mAudioTrack.flush();
					nativeLib.mAudioTrack.release();
				} catch (IllegalStateException e) {

				}
				nativeLib.mAudioTrack = null;
			}
		}
	}

	/**
	 * Stores the settings and starts the open on a new thread, so the constructor returns before
	 * the native open finishes. The logged time covers only starting that thread.
	 */
	public NativePlayer(Context context, PlaySource2 source, String sharePak, int startPos, boolean usePlEngine, String userAgent, boolean isLiveStream, String playerOptions, OnPlayerEventListener listener) {
		super(context, source, listener);
		Utility.LogD("Trace", "NativePlayer create");
		if(Utility.DEBUG) ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer create");

		long st1 = System.currentTimeMillis();

		nativeLib = Anchor3JNILib.getInstance();

		this.usePlEngine = usePlEngine;
		this._isLiveStream = isLiveStream;
		this.context = context;
		this.url = source == null ? null : source.url;
		// sharePak is used as the referer for every open.
		this.referer = sharePak;
		this.userAgent = userAgent;
		this.playerOptions = playerOptions;

		new Thread(new NativePlayerOpenTask(this, context, referer, startPos, userAgent)).start();

		Utility.LogD("Debug", "mediaopen = "+(System.currentTimeMillis()-st1));
	}

	/**
	 * Returns a capture number, or 0 when nothing is open. The Capture* accessors treat any number
	 * of 0 or less as no capture and return 0, null, or 1 for the aspect ratio.
	 */
	@Override
	public final int Capture()
	{
		if(nativeLib == null || mediaHandle == 0)
			return 0;
		if(!usePlEngine)
			return nativeLib.MediaCapture(mediaHandle);
		else
			return nativeLib.plCapture(mediaHandle);
	}
	@Override
	public final byte[] CaptureBits(int CaptureNo)
	{
		if(nativeLib == null || CaptureNo <= 0)
			return null;
		return nativeLib.CaptureBits(CaptureNo);
	}
	@Override
	public final void CaptureClose(int CaptureNo)
	{
		if(nativeLib == null || CaptureNo <= 0)
			return;
		// Both engines close captures through the same CaptureClose call.
		if(!usePlEngine)
			nativeLib.CaptureClose(CaptureNo);
		else
			nativeLib.CaptureClose(CaptureNo);
	}
	@Override
	public final int CaptureHeight(int CaptureNo)
	{
		if(nativeLib == null || CaptureNo <= 0)
			return 0;
		return nativeLib.CaptureHeight(CaptureNo);
	}
	@Override
	public final double CaptureSAR(int CaptureNo)
	{
		if(nativeLib == null || CaptureNo <= 0)
			return 1;
		return nativeLib.CaptureSAR(CaptureNo);
	}
	@Override
	public final int CaptureWidth(int CaptureNo)
	{
		if(nativeLib == null || CaptureNo <= 0)
			return 0;
		return nativeLib.CaptureWidth(CaptureNo);
	}
	@Override
	public final void Close() {
		super.Close();
		Utility.LogD("Trace", "NativePlayer Close");
		if(Utility.DEBUG)ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer Close");
		// Posts event arg1 301 before any media is released.
		Message msg = new Message();
		msg.arg1 = 301;
		ObserverManager.getInstance().notify("notify_playevent", null, msg);

		// Released before loadLock is taken, and again under loadLock so a media opened meanwhile
		// is closed too. Clearing context under loadLock then makes any later loadUri return at once.
		releaseMedia();
		synchronized(loadLock) {
			releaseMedia();
			playerState = 0;
			if(_videosurface != null) {
				_videosurface.detach();
				_videosurface = null;
			}
			context = null;
		}
		Utility.LogD("Trace", "NativePlayer Close Over");
	}

	@Override
	public final int GetAudioStereo()
	{
		// Media engine only. Any Throwable from the native call makes the result 0.
		if(nativeLib != null && mediaHandle != 0 && !usePlEngine)
		{
			try
			{
				return nativeLib.GetAudioStereo(mediaHandle);
			}
			catch(Throwable e)
			{}
		}
		return 0;
	}
	@Override
	public final int GetAudioTrack() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return 0;
		return nativeLib.GetAudioTrack(mediaHandle);
	}

	@Override
	public final byte[] GetAudioTracks() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return null;
		return nativeLib.GetAudioTracks(mediaHandle);
	}

	@Override
	public final int GetDuration() {
		// Engine times are seconds as doubles, converted to milliseconds and truncated. For
		// example, 12.3456 s gives 12345.
		if(nativeLib == null || mediaHandle == 0)
			return 0;
		if(!usePlEngine)
			return (int)(nativeLib.MediaGetDuration(mediaHandle) * 1000.0);
		else
			return (int)(nativeLib.plGetDuration(mediaHandle) * 1000.0);
	}
	@Override
	public final int GetPlayerState() {
		return playerState;
	}
	@Override
	public final int GetPlayerType() {
		return 2;
	}
	@Override
	public final int GetPos() {
		if(nativeLib == null || mediaHandle == 0)
			return 0;
		if(!usePlEngine)
			return (int)(nativeLib.MediaGetPos(mediaHandle) * 1000.0);
		else
			return (int)(nativeLib.plGetPos(mediaHandle) * 1000.0);
	}
	@Override
	public final float GetRate()
	{
		// Reports rate 1 whenever the Media engine cannot be asked.
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return 1;
		return nativeLib.MediaGetRate(mediaHandle);
	}
	@Override
	public final int GetSubtitleTrack() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return 0;
		return nativeLib.GetSubtitleTrack(mediaHandle);
	}

	@Override
	public final byte[] GetSubtitleTracks() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return null;
		return nativeLib.GetSubtitleTracks(mediaHandle);
	}

	@Override
	public final boolean IsSupportMethod(String method)
	{
		// Only these two names return true. A null method name throws NullPointerException.
		if(method.equals("GetAudioStereo") || method.equals("SetAudioStereo"))
			return true;
		return false;
	}

	@Override
	public final void OnSurfaceChange(SurfaceHolder holder, int width, int height) {
		Utility.LogD("Trace", "NativePlayer OnSurfaceChange");
		if(Utility.DEBUG)ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer OnSurfaceChange");
		if(nativeLib == null || mediaHandle == 0)
			return;
		// The Media engine gets the surface and its size, while the pl engine gets only the
		// surface. A null holder detaches the surface.
		if(!usePlEngine)
		{
			if(holder != null)
				nativeLib.SetSurface(mediaHandle, holder.getSurface(), width, height);
			else
				nativeLib.SetSurface(mediaHandle, null, 0, 0);
		}
		else
		{
			if(holder != null) {
				Surface s = holder.getSurface();
				nativeLib.plSetSurface(mediaHandle, s);
			}
			else
				nativeLib.plSetSurface(mediaHandle, null);				
		}
	}

	@Override
	public final void Pause() {
		super.Pause();
		Utility.LogD("Trace", "NativePlayer Pause");
		if(Utility.DEBUG)ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer Pause");

		if(nativeLib != null) {
			if(mediaHandle != 0)
			{
				// Step mode 1 is set together with the pause, and Play sets step mode 0 before
				// playing again.
				if(!usePlEngine) {
					nativeLib.MediaPause(mediaHandle);
					nativeLib.MediaSetStepMode(mediaHandle, 1);
				} else {
					nativeLib.plPause(mediaHandle);
				}
			}
			// The AudioTrack is paused separately from the engine, and any exception from it is
			// ignored.
			if (nativeLib.mAudioTrack != null && audioEnabled) {
				try {
					nativeLib.mAudioTrack.pause();
				} catch (Exception e) {

				}
			}

		}
		paused = true;
		playerState = 3;
	}

	@Override
	public final void Play() {
		super.Play();
		Utility.LogD("Trace", "NativePlayer Play");
		if(Utility.DEBUG)ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer Play");

		if(nativeLib != null) {
			Utility.LogD("NativePlayer", "--- player play");
			if(mediaHandle != 0)
			{
				if (!usePlEngine) {
					nativeLib.MediaSetStepMode(mediaHandle, 0);
					nativeLib.MediaPlay(mediaHandle);
				}
				else
					nativeLib.plPlay(mediaHandle);
			}
			if (nativeLib.mAudioTrack != null && audioEnabled) {
				try {
					nativeLib.mAudioTrack.play();
				} catch (IllegalStateException e) {
				}
			}

			// A pending pause undoes the play just issued and notifies the listener. Otherwise,
			// after a pause, play is issued a second time.
			if(pausePending)
			{
				Pause();
				if(_playerEventListener != null)
					_playerEventListener.onPlayerPause();
				pausePending = false;
				paused = true;
			}
			else if(paused) {
				paused = false;
				if(mediaHandle != 0 && nativeLib != null) {
					if (!usePlEngine) {
						nativeLib.MediaSetStepMode(mediaHandle, 0);
						nativeLib.MediaPlay(mediaHandle);
					}
					else
						nativeLib.plPlay(mediaHandle);
				}
			}
		}
		playerState = 2;
	}
	@Override
	public final void Seek(int msec) {
		if(nativeLib != null && mediaHandle != 0)
		{
			// msec is converted to seconds for the engine. The pl engine seeks without the end
			// clamp.
			if(!usePlEngine) {
				if(!_isLiveStream) {
					int duration = (int)(nativeLib.MediaGetDuration(mediaHandle) * 1000);
					int pos = (int)(nativeLib.MediaGetPos(mediaHandle) * 1000);
					// In clips longer than 10 s, a forward seek to within 5 ms of the end, after more
					// than 5 ms played, lands 10 s before the end instead. For example, with duration
					// 600000 a seek to 599998 goes to 590000. Live streams are never clamped.
					if(duration >10000 && pos >5 && msec > pos && msec > duration-5)
						msec = duration - 10000;
				}
				nativeLib.MediaSeek(mediaHandle, (double)msec / 1000);
			}
			else
				nativeLib.plSeek(mediaHandle, (double)msec / 1000.0);
		}
	}
	@Override
	public final void SeekPreview(boolean start, int msec)
	{
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return;
		Utility.LogD("Debug", "SeekPreview: "+String.valueOf(start));
		// start is passed as 1 or 0, and msec is converted to seconds.
		nativeLib.MediaSeekPreview(mediaHandle, start ? 1 : 0, (double)msec / 1000.0);
	}
	@Override
	public final void SetAudioStereo(int on)
	{
		if(nativeLib != null && mediaHandle != 0 && !usePlEngine)
		{
			try {
				nativeLib.SetAudioStereo(mediaHandle, on);
			}catch(Throwable e)
			{}
		}
	}
	@Override
	public final void SetAudioTrack(int track) {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return;
		nativeLib.SetAudioTrack(mediaHandle, track);
	}

	@Override
	public final void SetPreloadingHandle(int handle)
	{
		// releaseMedia reads this while polling during an open in progress.
		preloadingHandle = handle;
		Utility.LogD("NativePlayer", "--- set preHandle");
	}
	
	@Override
	public final void SetRate(float rate)
	{
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return;
		nativeLib.MediaSetRate(mediaHandle, rate);
	}

	@Override
	public final void SetSubtitleTrack(int track) {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return;
		nativeLib.SetSubtitleTrack(mediaHandle, track);
	}

	@Override
	public final void Step(boolean frame)
	{
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return;
		Utility.LogD("Debug", "Step: "+String.valueOf(frame));
		nativeLib.MediaStep(mediaHandle, frame ? 1 : 0);
	}

	@Override
	public final String getMFormat() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return null;
		// Engine bytes are converted with Utility.bytesToString. The result is null on the pl
		// engine or when nothing is open.
		return Utility.bytesToString(nativeLib.getMFormat(mediaHandle));
	}

	@Override
	public final String getMInfo() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return null;
		return Utility.bytesToString(nativeLib.getMInfo(mediaHandle));
	}

	@Override
	public final String getMState() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return null;
		return Utility.bytesToString(nativeLib.getMState(mediaHandle));
	}

	@Override
	public final int getMediaHandle() {
		return mediaHandle;
	}

	@Override
	public final boolean isMusic() {
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return false;
		// True when the media reports no video stream. It is false on the pl engine.
		return nativeLib.MediaHasVideo(mediaHandle) == 0; 
	}

	@Override
	public final void newReconnectLiveSource()
	{
		Utility.LogD("Trace", "NativePlayer newReconnectLiveSource");
		if(Utility.DEBUG) ObserverManager.getInstance().notify("notify_playerlog", null, "NativePlayer newReconnectLiveSource");
		// Runs ReconnectTask on a new thread. Nothing happens while paused.
		if(nativeLib == null || paused)
			return;
		new Thread(new ReconnectTask(this)).start();
	}
	@Override
	public final void setBufferingThreshhold(int percent)
	{
		// Percent outside 1 to 100 is ignored, and values above 20 are capped at 20. The size
		// passed is that share of 10485760: for example, 50 becomes 20, giving 2097152.
		if(percent <= 0 || percent >100)
			return;
		if(percent > 20) {
			percent = 20;
		}
		if(nativeLib == null || mediaHandle == 0)
			return;
		nativeLib.setBufferSize(mediaHandle, 10485760 * percent / 100);
	}

	@Override
	public final void setNetwork(boolean stopNetwork) {
		// pl engine only. stopNetwork true sends 0, and false sends 1.
		if(nativeLib == null || mediaHandle == 0 || !usePlEngine)
			return;
		nativeLib.plSetNetworkRestrict(mediaHandle, stopNetwork ? 0 : 1);
	}
	@Override
	public final void setSeekMode(boolean enabled)
	{
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return;
		Utility.LogD("Debug", "setStepMode: "+String.valueOf(enabled));
		nativeLib.MediaSetSeekMode(mediaHandle, enabled ? 1 : 0);
	}
	@Override
	public final void setStepMode(boolean enabled)
	{
		if(nativeLib == null || mediaHandle == 0 || usePlEngine)
			return;
		Utility.LogD("Debug", "setStepMode: "+String.valueOf(enabled));
		nativeLib.MediaSetStepMode(mediaHandle, enabled ? 1 : 0);
	}

	/**
	 * bitrate is the received KB per second measured by ClarityAdjustTask. The engine reports
	 * tracks as JSON with a "videoinfos" array whose objects hold index, bitrate, h and w as
	 * strings.
	 */
	final void adjustVideoClarity(int bitrate) {//kb
		byte[] jsonBytes = null;

		if (nativeLib != null && mediaHandle != 0) {
			jsonBytes = nativeLib.GetVideoSourcesBitrate(mediaHandle);
		}
		String videoInfo = null;
		try {
			videoInfo = jsonBytes != null ? new String(jsonBytes, 0, jsonBytes.length) : null;
		} catch(OutOfMemoryError e) {
			videoInfo = null;
			System.gc();
		}

		// Tracks are keyed by index, so a repeated index keeps the later entry. A parse exception
		// keeps the tracks read before it.
		Map<Integer, VideoTrackInfo> infos = new HashMap<Integer, VideoTrackInfo>();

		JSONArray array = null;
		try {
			JSONObject obj = (JSONObject)Utility.parseJSONObject(videoInfo);
			if(obj.has("videoinfos")) {
				array = obj.getJSONArray("videoinfos");
				int count = array.length();
				for(int i=0; i < count; i++) {
					VideoTrackInfo info = new VideoTrackInfo();
					JSONObject _obj = (JSONObject)array.get(i);
				if(_obj.has("index"))
						   info.index = Integer.valueOf(_obj.getString("index"));
				if(_obj.has("bitrate"))
						   info.bitrate = Integer.valueOf(_obj.getString("bitrate"));
				if(_obj.has("h"))
						   info.height = Integer.valueOf(_obj.getString("h"));
				if(_obj.has("w"))
						   info.width = Integer.valueOf(_obj.getString("w"));
					infos.put(info.index, info);
				}
			}
		} catch(Exception e) {
			array = null;
		}

		// With exactly one track there is nothing to choose. An empty map falls through, finds
		// nothing and changes nothing.
		if(infos.size() == 1)
			return;

		List<Map.Entry<Integer, VideoTrackInfo>> infoList = new ArrayList<Map.Entry<Integer, VideoTrackInfo>>(infos.entrySet());
		Collections.sort(infoList, new BitrateComparator(this));

		// pick the highest-bitrate track the measured speed can sustain
		int index = -1;
		for(int i=0; i<infoList.size(); i++) {

			VideoTrackInfo info = infoList.get(i).getValue();
			// A track qualifies when the speed exceeds 1.5 times its rate in KB/s. For example, a
			// track bitrate of 2000000 gives 2000000/8/1024.0 = 244.14, times 1.5 = 366.2, so a
			// speed of 400 picks it.
			if(bitrate > (info.bitrate / 8 / 1024.0) * 1.5) {
				index = Integer.valueOf(infoList.get(i).getKey().intValue());
				trackWidth = info.width;
				trackHeight = info.height;
				break;
			}
		}

		// If no track qualifies, the current track is kept. After a switch, the progress update is
		// rescheduled 100 ms later.
		if(index >= 0) {
		if(nativeLib != null && mediaHandle != 0) {
				nativeLib.SetVideoTrack(mediaHandle, index);
			}
			Utility.LogD("NativePlayerbr", "adjustVideoClarity SetVideoTrack index :" + index);
			handler.removeCallbacks(updateTask);
			handler.postDelayed(updateTask, 100);
		}
	}
}
