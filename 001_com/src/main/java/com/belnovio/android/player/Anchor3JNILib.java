/*
 * A process-wide singleton that exposes the native media library to Java. It declares native calls
 * for opening, querying and controlling media, media info, captures, live-stream caches, trailers
 * and a second player family whose methods start with "pl". It also provides Java methods that
 * create the shared AudioTrack and set thread priority. Its callback methods turn integer event
 * codes and subtitle payloads into Message objects. They post those messages to ObserverManager
 * under "notify_playevent", except TrsEvent, which hands its message to the PlayerEventRelay
 * handler.
 */
package com.belnovio.android.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Message;
import android.view.Surface;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Anchor3JNILib {
	/**
	 * Created lazily by getInstance; every later call returns this same object.
	 */
	private static Anchor3JNILib sInstance = null;
	private boolean mIsInitialized = false;
	/**
	 * Filled from Build.VERSION.SDK_INT when the singleton is constructed.
	 */
	public int SDKVersion = 0;
	/**
	 * Holds at most one track: newAudioTrack releases the previous one before building its
	 * replacement, and leaves this null when creation fails.
	 */
	public AudioTrack mAudioTrack = null;

	public static Anchor3JNILib getInstance() {
		if (sInstance == null) {
			sInstance = new Anchor3JNILib();
		}
		return sInstance;
	}
	
	private Anchor3JNILib() {
		this.SDKVersion = Build.VERSION.SDK_INT;
	}

	/**
	 * The three open variants differ only by the extra moliId and useragent arguments; each
	 * returns an int.
	 */
	public native int MediaOpen(String url, double position, String user, String password,
			int lockMode, int searchFirstAudio);

	public native int MediaOpen2(String url, double position, String user, String password,
			String moliId, int lockMode, int searchFirstAudio);

	public native int MediaOpen3(String url, double position, String user, String password,
			String moliId, int lockMode, int searchFirstAudio, String useragent);

	public native int MediaHasVideo(int anchor);

	public native void MInfoClose(int info);

	public native long MInfoGetDuration(int info);

	public native int MInfoGetBitRate(int info);

	public native byte[] MInfoGetMetadata(int info);

	public native byte[] MInfoGetThumnailBits(int info);

	public native int MInfoGetThumnailHeight(int info);

	public native int MInfoGetThumnailWidth(int info);

	public native int MInfoOpen(String url);

	public native void MediaClose(int anchor);

	public native void MediaAbort(int anchor);

	public native int MediaCapture(int anchor);

	public native void MediaSeek(int anchor, double position);

	public native double MediaGetDuration(int anchor);

	public native double MediaGetPos(int anchor);

	public native double MediaGetVideoSAR(int anchor);

	public native int MediaGetVideoWidth(int anchor);

	public native int MediaGetVideoHeight(int anchor);

	public native void MediaSetSeekMode(int anchor, int bFast);

	public native void MediaSeekPreview(int anchor, int bFast, double position);

	public native void MediaSetStepMode(int anchor, int bStep);

	public native void MediaStep(int anchor, int bForward);

	public native int GetAudioTrack(int anchor);

	public native void SetAudioTrack(int anchor, int index);

	public native byte[] GetAudioTracks(int anchor);

	public native int GetSubtitleTrack(int anchor);

	public native void SetSubtitleTrack(int anchor, int index);

	public native int MediaOpenSubtitle(String url, String moliId, double position, int type);

	public native void SetVideoTrack(int anchor, int index);

	public native void SetSurface(int anchor, Surface surface, int width, int height);

	public native float MediaGetRate(int nativeid);

	public native void SetAudioStereo(int anchor, int stereo);

	public native int GetAudioStereo(int anchor);

	public native void MediaSetRate(int nativeid, float rate);

	public native void SetSubtitleLanguage(String lang);
	
	public native byte[] GetSubtitleLanguages();

	public native int TrsCanWrok(String plpath);

	public native byte[] GetSubtitleTracks(int info);

	public native byte[] getMState(int handle);

	public native void SetSubtitleClock(int handle, double clock, boolean seek);

	public native byte[] CaptureBits(int info);

	public native int CaptureWidth(int info);

	public native int CaptureHeight(int info);

	public native double CaptureSAR(int info);

	public native void CaptureClose(int info);

	public native byte[] getMFormat(int info);

	public native byte[] getMInfo(int info);
	
	public native void MediaPause(int anchor);

	public native void MediaPlay(int anchor);
	
	/**
	 * for live stream
	 */
	public native int openManager();

	public native void closeManager(int manager);

	public native int openCache2(int manager, String streamUrl, String fileUrl, String encryptKey);
	public native int openCache(int manager, String streamUrl, String fileUrl);

	public native void closeCache(int manager, int cache);

	/**
	 * Non-static inner class, so an instance needs an enclosing Anchor3JNILib; newCacheState
	 * supplies one from outside code.
	 */
	public class CacheState {
		public double bufferPercent;
		public boolean isPlaying;
		public double totalDataSize;
		public int progress;
		public int bufferTime;
		public int readBytes;	
	}
	
	/**
	 * Takes a caller-supplied CacheState rather than returning one; obtain it from newCacheState.
	 */
	public native void getState(int manager, int cache, CacheState state);

	public native void startCache(int manager, int cache);

	public native void stopCache(int manager, int cache);

	public native void setBufferSize(int manager, int sizeInBytes);

	/**
	 * Needed because CacheState is an inner class: "new CacheState()" only compiles against an
	 * enclosing instance, which this method provides.
	 */
	public CacheState newCacheState() {
		return new CacheState();
	}
	
	/**
	 * for trailers
	 */
	public native int TrsOpen(String url, String userName, float lockMode, float searchFirstAudio, int playTimes);
	public native void TrsClose(int nativeId);
	public native double TrsGetDuration(int nativeId);

	public native void TrsSeek(int nativeId, double offset);
	public native void TrsStart(int nativeId);
	public native void TrsPause(int nativeId);
	public native void TrsStop(int nativeId);
	public native void TrsGetItemByIndex(int nativeId, int index, VodList item);
	/**
	 * for p2p player
	 */
	public native int plOpen(int handle, String path, double pos, int isClickPlay, int isWifi);
	public native int plClose(int handle);
	public native double plGetDuration(int handle);
	public native int plInfoOpen(int handle, String videoFile, int isWifi);
	public native void plInfoClose(int handle);	
	public native int plGetVideoWidth(int handle);	
	public native int plGetVideoHeight(int handle);
	public native double plGetSampleAspect(int handle);
	public native void plSetSurface(int handle, Surface surface);
	public native double plGetPos(int handle);
	public native void plSeek(int handle, double pos);
	public native void plPlay(int handle);
	public native void plPause(int handle);
	public native int plCapture(int handle);
	
	public native byte[] GetFilename(int info);
	public native void plSetNetworkRestrict(int handle, int rate);
	public native byte[] GetVideoSourcesBitrate(int info);
	
	public native void nativeEnableThreadCancel();
	public native int nativeGetCurrentThreadHandle();
	public native void nativeCancelThread(int handle);

	/**
	 * Replaces any existing track, then builds a 16-bit PCM streaming track on STREAM_MUSIC and
	 * starts it playing. It returns null when the track cannot be created or does not reach
	 * STATE_INITIALIZED.
	 */
	public AudioTrack newAudioTrack(int sampleRate, int nbChannels, int audioBufferSize) {
		Utility.LogD("NativePlayer", "--- player newAudioTrack");

		try {
			if (mAudioTrack != null) {
				mAudioTrack.stop();
				mAudioTrack.flush();
				mAudioTrack.release();
				mAudioTrack = null;
			}
		}
		catch (Exception e1) {
			// If stop or flush throws, release is still attempted and the field is cleared, so a
			// half-stopped track is not reused.
			try {
				mAudioTrack.release();
			} catch (Exception e2) {}
			mAudioTrack = null;
		}
		// Only a count of exactly 2 gives stereo; any other count, including 6 or 0, is treated as
		// mono.
		int channelConfig = (nbChannels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		if(sampleRate <= 0) {
			sampleRate = 44100;
		}
		// Get the minimum buffer size required for the successful creation of
		// an AudioTrack
		int buffSizeBytes = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		// The buffer is the larger of the platform minimum and channels times audioBufferSize. For
		// example, 2 channels with audioBufferSize 4096 gives 8192 when the minimum is smaller.
		if (buffSizeBytes < nbChannels * audioBufferSize)
			buffSizeBytes = nbChannels * audioBufferSize;
		try {
			// The chosen size is doubled here, so the 8192 example becomes a 16384-byte track
			// buffer.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT, buffSizeBytes * 2, AudioTrack.MODE_STREAM);
			// A track that fails to initialize is released at once so the caller never receives an
			// unusable object.
			if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				mAudioTrack.release();
				mAudioTrack = null;
			}
		}
		catch (Exception e) {
			mAudioTrack = null;
		}
		if(mAudioTrack != null) {
			try {
				// Playback starts before the track is returned; a failure here is ignored and the
				// track is still handed back.
				mAudioTrack.play();
			} catch (Exception e) {}
		}
		Utility.LogD("NativePlayer", "--- player newAudioTrack end");

		return mAudioTrack;
	}

	/**
	 * Changes the priority of whichever thread calls this; any exception from the platform call is
	 * swallowed.
	 */
	public void setThreadPriority(int val) {
		try {
			android.os.Process.setThreadPriority(val);
		} catch (Exception e) {
		}
	}

	// forwards native player events to the play event observers
	public void NativeNofify(int nNativeHandle, int nEventID, int arg) {
		// Only the listed codes produce a message; any other code is dropped. Code 300 is re-sent
		// as arg1 81, and 304 puts the handle in arg2 instead of arg. The remaining codes keep
		// their own number with arg in arg2.
		Message message = null;
		switch (nEventID) {
		case 300:
			message = new Message();
			message.arg1 = 81;
			break;
		case 301:
			message = new Message();
			message.arg1 = 301;
			message.arg2 = arg;
			break;
		case 304:
			message = new Message();
			message.arg1 = 304;
			message.arg2 = nNativeHandle;
			break;
		case 305:
			message = new Message();
			message.arg1 = 305;
			message.arg2 = arg;
			break;
		case 308:
			message = new Message();
			message.arg1 = 308;
			message.arg2 = arg;
			Utility.LogD("Debug", "bufferingchanged: " + arg);
			break;
		case 310:
			message = new Message();
			message.arg1 = 310;
			message.arg2 = arg;
			break;
		case 311:
			message = new Message();
			message.arg1 = 311;
			message.arg2 = arg;
			Utility.LogD("Debug", "cachechanged: " + arg);
			break;
		case 315:
			message = new Message();
			message.arg1 = 315;
			message.arg2 = arg;
			break;
		case 316:
			message = new Message();
			message.arg1 = 316;
			message.arg2 = arg;
			break;
		case 317:
			message = new Message();
			message.arg1 = 317;
			message.arg2 = arg;
			break;
		case 505:
			message = new Message();
			message.arg1 = 505;
			message.arg2 = arg;
			break;
		}
		if (message != null) {
			// The handle is boxed to an Integer in obj, so observers can tell which native
			// instance raised the event.
			message.obj = nNativeHandle;
			ObserverManager.getInstance().notify("notify_playevent", null, message);
		}
	}

	/**
	 * Same dispatch as NativeNofify but for fewer codes (300, 304, 308, 311), and 300 keeps arg1
	 * 300 instead of being mapped to 81.
	 */
	public void plNativeNotify(int nNativeHandle, int nEventID, int arg) {
		Utility.LogD("Debug", String.format("plNativeNotify: handle=%d, code=%d, arg=%d",
				Integer.valueOf(nNativeHandle), Integer.valueOf(nEventID), Integer.valueOf(arg)));
		Message message = null;
		switch (nEventID) {
		case 300:
			message = new Message();
			message.arg1 = 300;
			break;
		case 304:
			message = new Message();
			message.arg1 = 304;
			message.arg2 = nNativeHandle;
			break;
		case 308:
			message = new Message();
			message.arg1 = 308;
			message.arg2 = arg;
			Utility.LogD("Debug", "bufferingchanged: " + arg);
			break;
		case 311:
			message = new Message();
			message.arg1 = 311;
			message.arg2 = arg;
			Utility.LogD("Debug", "cachechanged: " + arg);
			break;
		}
		if (message != null) {
			message.obj = nNativeHandle;
			ObserverManager.getInstance().notify("notify_playevent", null, message);
		}
	}

	/**
	 * Uses the same code 306 as FeedSubtitleV2, but obj here is the plain String rather than a
	 * subtitle data object.
	 */
	public void FeedSubtitle(int index, String text) {
		Utility.LogD("subtitle", "subtitle received");
		
		Message message = new Message();
		message.arg1 = 306;
		message.arg2 = index;
		message.obj = text;
		
		ObserverManager.getInstance().notify("notify_playevent", null, message);
	}
	
	/**
	 * Parses a little-endian packet: two header ints (message id, image flag), then either text or
	 * image items. Any length check that fails returns silently, so a malformed or truncated
	 * packet delivers nothing. That includes an image packet whose earlier items already parsed.
	 */
	public void FeedSubtitleV2(byte[] bits) {
		Utility.LogD("subtitle", "subtitle received v2");
		if(bits == null) return;
		Message message;
		SubtitleData data = null;
		message = Message.obtain();
		message.arg1 = 306;
		ByteBuffer byteBuffer = ByteBuffer.wrap(bits);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Eight bytes are the two header ints read next.
		if (byteBuffer.remaining() < 8) return;
		int nMsgID = byteBuffer.getInt();
		int img = byteBuffer.getInt();
		if (img == 0) {
			// Twelve bytes cover start time, end time and text length; the times are read as
			// 32-bit ints and widened to long.
			if (byteBuffer.remaining() < 12) return;
			long startTime = byteBuffer.getInt();
			long endTime = byteBuffer.getInt();
			int textLength = byteBuffer.getInt();
			// Rejects negative lengths and lengths beyond the data. For example, textLength 40
			// with 30 bytes left returns before allocating.
			if (textLength < 0 || textLength > byteBuffer.remaining()) return;
			byte[] text = new byte[textLength];		
			byteBuffer.get(text, 0, text.length);
			data = new SubtitleText(text, startTime, endTime);
		} 
		else {
			int width = 0, height = 0;
			if (byteBuffer.remaining() < 12) return;
			// Unlike the text branch, the item count comes before the two times.
			int imgCount = byteBuffer.getInt();
			long startTime = byteBuffer.getInt();
			long endTime = byteBuffer.getInt();
			ImgSubtitle bitmapSubtitle = new ImgSubtitle(startTime, endTime);
			ImgSubtitleItem bitmapSubtitleItem;
			for (int index = 0; index < imgCount; index++) {
				// Each item starts with five ints (x, y, width, height, image length), hence the
				// 20-byte check.
				if (byteBuffer.remaining() < 20) return;
				int x = byteBuffer.getInt();
				int y = byteBuffer.getInt();
				width = byteBuffer.getInt();
				height = byteBuffer.getInt();
				int bitmapImgLen = byteBuffer.getInt();
				if (bitmapImgLen < 0 || bitmapImgLen > byteBuffer.remaining()) return;
				byte[] bitmapImg = new byte[bitmapImgLen];
				byteBuffer.get(bitmapImg, 0, bitmapImg.length);
				bitmapSubtitleItem = new ImgSubtitleItem(x, y, width, height, bitmapImg);
				bitmapSubtitle.items.add(bitmapSubtitleItem);
				// an image subtitle without items is not delivered
				data = bitmapSubtitle;
			}
		}
		
		// Stays null when an image packet declares zero or a negative item count, since the loop
		// body never runs.
		if(data != null) {
			message.obj = data;
			ObserverManager.getInstance().notify("notify_playevent", null, message);
		}
	}
	
	/**
	 * trs player event
	 */
	public void TrsEvent(int instanceId, int eventId, int error, int percent) {
		// Only eventId 0 is forwarded: what is the event id, arg1 the error and obj the boxed
		// instance id. Nothing is sent when the relay instance is null.
		PlayerEventRelay relay = PlayerEventRelay.getInstance();
		if(relay != null) {
			switch(eventId) {
			case 0: 
				Message msg = new Message();
				msg.what = eventId;
				msg.arg1 = error;
				msg.obj = instanceId;			
				relay.handler.sendMessage(msg);
			}
		}
	}
}
