/*
 * An abstract player that picks the concrete playback engine and holds the display and video
 * geometry. The static Create overloads build a SystemPlayer when the software flag is false and a
 * NativePlayer otherwise. Capturing runs getCaptureBitmap through overridable Capture hooks, whose
 * defaults yield no pixels. Play and Close report to the listener only through _self, so setPlayer
 * must be called before Play for the first-play callbacks to fire. Close clears both the listener
 * and _self.
 */
package com.belnovio.android.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.P2PPlayerPluginManager;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class BasePlayer {
	public static final int TYPE_SYSTEM_PLAYER = 1;
	public static final int TYPE_SOFTWARE_PLAYER = 2;
	/**
	 * Paired with _playCount: Play fires its callbacks only while the counter equals this value,
	 * then increments it, so only the first Play reports.
	 */
	private static final int PLAY_COUNT = 1;
	protected OnPlayerEventListener _playerEventListener = null;
	/**
	 * Set only through setPlayer and cleared by Close; Play skips the listener callbacks while it
	 * is null.
	 */
	protected BasePlayer _self = null;
	public PlayerSurfaceView _videosurface = null;
	/**
	 * Window size is stored landscape-first: the width is the longer display side, and
	 * _windowHeight the shorter.
	 */
	public int _windowWidth = 0;
	public int _windowHeight = 0;
	public int _videoWidth = 0;
	/**
	 * Sample aspect ratio; at 1.0 the video width is used unscaled in SetVideoAspect and in the
	 * capture helpers.
	 */
	public double _videoSAR = 1.0;
	public int _videoHeight = 0;
	private int _playCount = PLAY_COUNT;
	protected PlaySource2 _playSource = null;
	public boolean _isLiveStream = false;
	protected boolean _isClosed = false;
	/**
	 * Static, so it holds the file path from the most recent OnMediaCapture across all players. It
	 * is assigned before the save is attempted, so a failed save still leaves the path here.
	 */
	public static String iconPath = null;
	protected String _real_videofile = null;
	
	public BasePlayer(Context context, PlaySource2 playSource, OnPlayerEventListener playerEventListener){
		_playSource = playSource;
		_playerEventListener = playerEventListener;
		// An Activity context supplies its own WindowManager; any other context falls back to the
		// system service from Utility.getContext().
		WindowManager wm = context instanceof Activity ? ((Activity) context).getWindowManager() : (WindowManager)Utility.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// For a display reporting 1080x1920, this gives a width of 1920 and a height of 1080.
		_windowWidth = Math.max(display.getWidth(), display.getHeight());
		_windowHeight = Math.min(display.getWidth(), display.getHeight());
		
	}
	
	public static BasePlayer Create(Context context, OnPlayerEventListener playerEventListener, PlaySource2 source, int startPosition, boolean useSoftwarePlayer, boolean isTrailer) {
		// Defaults: no subtitle file, not URL play, no forced clear color, rate 1, no seek
		// preview, the temp path passed as threadId, and no user agent.
		return BasePlayer.Create(context, source, null, startPosition, false, useSoftwarePlayer, playerEventListener,false,1,false,BaseSetting.getTempPath(), isTrailer, null);
	}
	
	public static BasePlayer Create(Context context, PlaySource2 playSource, String subtitleFile, int startPosition, boolean isUrlPlay, boolean useSoftwarePlayer, OnPlayerEventListener playerEventListener, boolean focusClearColor, int focusPlayRate, boolean isSeekPreview, String threadId, boolean isTrailer, String userAgent) {
		Utility.LogD("SystemPlayer","Url:" + (playSource==null? null : playSource.url));
		BasePlayer player = null;
		if (isTrailer) {
			// Trailers always start at position 0, whatever start position was requested.
			startPosition = 0;
		}
		if (!useSoftwarePlayer) {
			player = new com.belnovio.android.player.SystemPlayer(context, playSource, subtitleFile, startPosition, isUrlPlay, focusClearColor, focusPlayRate, threadId, isTrailer, playerEventListener);
		} else {
			player = new com.belnovio.android.player.NativePlayer(context, playSource, subtitleFile, startPosition, isSeekPreview, threadId, isTrailer, userAgent, playerEventListener);
		}
		return player;
	}
	
	/**
	 * Behaves like the PlaySource2 overload after wrapping filepath in a new PlaySource2 that has
	 * only its url set.
	 */
	public static BasePlayer Create(Context context, String filepath, String subTitleFile, int startPosition, boolean isUrlPlay, boolean useSoftwarePlayer, OnPlayerEventListener playerEventListener, boolean focusClearColor, int focusPlayRate, boolean isSeekPreview, String threadId, boolean isTrailer, String userAgent) {
		Utility.LogD("SystemPlayer","Url:" + filepath);
		BasePlayer player = null;
		if (isTrailer) {
			startPosition = 0;
		}
		if (!useSoftwarePlayer) {
			PlaySource2 playSource = new PlaySource2();
			playSource.url = filepath;
			player = new com.belnovio.android.player.SystemPlayer(context, playSource, subTitleFile, startPosition, isUrlPlay, focusClearColor, focusPlayRate, threadId, isTrailer, playerEventListener);
		} else {
			PlaySource2 playSource = new PlaySource2();
			playSource.url = filepath;
			player = new com.belnovio.android.player.NativePlayer(context, playSource, subTitleFile, startPosition, isSeekPreview, threadId, isTrailer, userAgent, playerEventListener);
		}
		return player;
	}
	
	/**
	 * Saves the current frame as a PNG named "moli-" plus the current millisecond time. It returns
	 * true only when Utility.saveBitmap reports success. The bitmap is recycled on every outcome,
	 * including IOException.
	 */
	public boolean OnMediaCapture(String path) {
		boolean bSuccess = false;
		Bitmap bitmap = getCaptureBitmap();
		if (bitmap != null) {
			if (bitmap != null) {
				// save file
				File f = new File(path);
				// mkdir creates only the last directory level, so a missing parent leaves the
				// folder uncreated and the save then fails.
				if (!f.exists())
					f.mkdir();
				String pathFile = path + "/moli-" + String.valueOf(System.currentTimeMillis()) + ".png";
				iconPath = pathFile;
				try {
					if (Utility.saveBitmap(bitmap, pathFile)) {
						bitmap.recycle();
						bSuccess = true;
					} else
						bitmap.recycle();
				} catch (IOException e1) {
					bitmap.recycle();
				}
			}
		}
		return bSuccess;
	}
	
	/**
	 * The default capture hooks return no pixel data, so the getCaptureBitmap methods return null
	 * unless a subclass overrides them.
	 */
	public int Capture() {
		return 0;
	}

	public byte[] CaptureBits(int capBmp) {
		return null;
	}

	public int CaptureHeight(int capBmp) {
		return 0;
	}

	public int CaptureWidth(int capBmp) {
		return 0;
	}

	public double CaptureSAR(int capBmp) {
		return 1;
	}

	public void CaptureClose(int capBmp) {
	}
	
	/**
	 * Reads size, SAR and pixels from the capture handle, then closes it before decoding, so the
	 * returned byte array must stay usable after CaptureClose. RGB_565 needs two bytes per pixel:
	 * a 320x240 frame needs 153600 bytes, and a shorter array throws and yields null.
	 */
	public Bitmap getCaptureBitmap(){		
		int capBmp = Capture();
		Bitmap bitmap = null;
		int width = CaptureWidth(capBmp);
		int height = CaptureHeight(capBmp);
		double sar = CaptureSAR(capBmp);
		byte[] bits = CaptureBits(capBmp);
		CaptureClose(capBmp);
		if(bits != null) {
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bits));
				if(sar != 1.0)
					bitmap = Utility.resizeBitmap(bitmap, (int)(sar * width), height);
			} catch (Exception e) {
				if(bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Same as getCaptureBitmap() except that a non-square SAR scales to the given visual size;
	 * with SAR 1.0 the visual dimensions are ignored.
	 */
	public Bitmap getCaptureBitmap(int visualWidth, int visualHeight) {
		int capBmp = Capture();
		Bitmap bitmap = null;
		int width = CaptureWidth(capBmp);
		int height = CaptureHeight(capBmp);
		double sar = CaptureSAR(capBmp);
		byte[] bits = CaptureBits(capBmp);
		CaptureClose(capBmp);
		if(bits != null) {
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bits));
				if(sar != 1.0)
					bitmap = Utility.resizeBitmap(bitmap, visualWidth, visualHeight);
			} catch (Exception e) {
				if(bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		}
		return bitmap;
	}
	
	public abstract int GetDuration();
	
	public abstract int GetPos();
	
	public abstract int GetPlayerState();
	
	public abstract void Seek(int postion);
	
	public abstract String getMInfo();
	
	public abstract String getMState();
	
	public abstract boolean isMusic();
	
	public void OnSurfaceChange(SurfaceHolder holder, int windowWidth, int windowHeight){
		
	}
	
	/**
	 * Fires onSetVideoAspect and then onPlayerPlay with the source URL, only on the first call
	 * after construction; later calls do nothing here.
	 */
	public void Play(){
		if (_playCount == PLAY_COUNT) {
			if(_playerEventListener != null && _self != null) {
				_playerEventListener.onSetVideoAspect(_self);
				_playerEventListener.onPlayerPlay(_self, _playSource.url);
			}
			++_playCount;
		}
	}
	
	public void Close(){
		// Marked closed first; the P2P plugin player is stopped only when the plugin exists and
		// this player has a source with a URL.
		_isClosed = true;
		P2PPlayerPluginManager p2pPlayer = PluginFactory.single().getP2PPlugin();
		if(p2pPlayer != null && _playSource != null && _playSource.url != null){
			p2pPlayer.stopP2PPlayer();
		}
		
		if(_playerEventListener != null){
			// The listener hears onPlayerClose before being dropped; afterwards neither this nor
			// Play can reach it.
			_playerEventListener.onPlayerClose();
		}
		
		_playerEventListener = null;
		_self = null;
	}
	
	public void Pause(){}
	
	/**
	 * Sizes the surface to fit the window while keeping the video aspect, and does nothing until a
	 * video height is known. With a 1920x1080 window (about 1.78) and 640x480 video (about 1.33),
	 * the window is wider, giving 1440x1080. A 1920x800 video (2.4) gives 1920x800.
	 */
	public void SetVideoAspect() {
		if (_videoHeight > 0) {
			double aspect_screen = (double) _windowWidth / _windowHeight;
			double video_aspect = 0;
			if (_videoHeight > 0)
				video_aspect = (double) _videoWidth * _videoSAR / _videoHeight;
			LinearLayout.LayoutParams _layoutparams;
			if (aspect_screen > video_aspect) {
				_layoutparams = new LinearLayout.LayoutParams((int)(_windowHeight * video_aspect), _windowHeight);
			} else {
				_layoutparams = new LinearLayout.LayoutParams(_windowWidth, (int) (_windowWidth / video_aspect));
			}
			// The layout is computed even without a surface but applied only when one is set.
			if (_videosurface != null)
			    _videosurface.setLayoutParams(_layoutparams);
		}
	}
	
	public void SetAudioTrack(int audioIndex){
		
	}
	
	public int GetAudioTrack() {
		return 0;
	}
	
	public byte[] GetAudioTracks() {
		return null;
	}
	
	public byte[] GetSubtitleTracks() {
		return null;
	}
	
	public void SetSubtitleTrack(int subtitleIndex) {
		
	}
	
	public int GetSubtitleTrack() {
		return 0;
	}
	
	public int GetAudioStereo() {
		return 0;
	}

	public void SetAudioStereo(int audioStereo){
		
	}
	
	public String getRealFilename(){
		return _real_videofile;
	}
	
	public boolean IsSupportMethod(String method){
		return false;
	}
	
	public void setNetwork(boolean isOpen){
		
	}
	
	public void setPlayer(BasePlayer player){
		this._self = player;
	}
	
	/**
	 * The base class reports that buffering events are available; subclasses can override this.
	 */
	public boolean hasBufferingEvent(){
		return true;
	}
	
	public abstract int GetPlayerType();
	
	public void setStepMode(boolean isStep){
		
	}
	
	public void Step(boolean forward){
		
	}
	
	public void setBufferingThreshhold(int value){
		
	}
	
	public void SeekPreview(boolean fastseek, int postion){
		
	}
	
	public void setSeekMode(boolean fastseek){
		
	}
	
	public void SetRate(float rate){
		
	}
	
	/**
	 * Default playback rate is normal speed.
	 */
	public float GetRate(){
		return (float)1.0;
	}
	
	public void newReconnectLiveSource(){
		
	}
	
	public String getMFormat(){
		return null;
	}
	
	public void SetPreloadingHandle(int handle){
		
	}
	
	/**
	 * The base class has no native media handle and reports 0.
	 */
	public int getMediaHandle(){
		return 0;
	}
}
