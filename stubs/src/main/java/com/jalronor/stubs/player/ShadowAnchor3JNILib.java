// Stand-in for the native player library (anchor3jni with ffmpeg) behind the native methods of
// com.belnovio.android.player.Anchor3JNILib: a Robolectric shadow, not a player. Nothing is fetched
// or decoded; the media's facts come from its URL and its clock is the device's uptime clock
// (SystemClock, which the app's own timers use too).
//
// Rules:
// - A URL is unreachable when it is empty, contains "invalid", is a local path (/... or file://...)
//   whose file does not exist, or has no scheme. Any other URL opens.
// - Duration: the URL's "duration" query parameter, in seconds; else 0 for a live stream (scheme
//   rtmp, rtsp, mms, mmsh, udp or rtp, or a "live=1" query parameter) and 600 s for anything else.
// - Video size: the "width" / "height" query parameters, else 1280x720; audio files (.mp3, .aac,
//   .m4a, .wma, .flac, .wav, .ogg, .ape) have no video.
// - Events go through the same Java callback the library uses: NativeNofify for the Media* engine,
//   plNativeNotify for the pl* engine (each passes on the events it knows). MediaOpen*/plOpen first
//   report 315 (before load, arg = the handle, so a close can abort it), then 505 (open) and 308 with
//   100 (buffered) and return the handle; an unreachable URL reports 305 with error 2 instead and
//   returns 0. The media waits at its start position until MediaPlay: then 300 (playing) and, the
//   first time, 317 (first frame). MediaGetPos advances with the clock times the rate while playing;
//   MediaPause / MediaPlay stop and resume it; MediaSeek moves it (clamped to the duration) and
//   reports 310. Reaching the duration reports 304 (end) once; a live stream never ends. These later
//   events come on the main looper, as from the library's own thread.
// - MInfo*/plInfo* open what the player can open and answer the duration (ms) by the same rules and
//   metadata naming the file, its size and duration. There are no decoded frames: no thumbnail bits
//   (0x0) and no captures (MediaCapture 0).
// - Thread handles: nativeGetCurrentThreadHandle numbers the calling thread; nativeCancelThread
//   interrupts it once it has called nativeEnableThreadCancel.
package com.jalronor.stubs.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.belnovio.android.player.Anchor3JNILib", isInAndroidSdk = false)
public class ShadowAnchor3JNILib {
    private static final String TAG = "Anchor3JNI";
    static final int EVENT_PLAY = 300;
    static final int EVENT_END = 304;
    static final int EVENT_ERROR = 305;
    static final int EVENT_BUFFERING = 308;
    static final int EVENT_SEEK = 310;
    static final int EVENT_BEFORE_LOAD = 315;
    static final int EVENT_FIRST_FRAME = 317;
    static final int EVENT_OPEN = 505;
    /** The error an unreachable URL reports. */
    static final int ERROR_OPEN = 2;
    /** One frame at 25 fps, the step of MediaStep. */
    private static final double FRAME_MS = 40;

    private static final Object lock = new Object();
    private static int nextHandle = 1;
    private static final Map<Integer, Media> media = new HashMap<Integer, Media>();
    private static final Map<Integer, MediaSource> infos = new HashMap<Integer, MediaSource>();
    private static final Map<Thread, Integer> threadIds = new WeakHashMap<Thread, Integer>();
    private static final Map<Integer, WeakReference<Thread>> threads = new HashMap<Integer, WeakReference<Thread>>();
    private static final Set<Integer> cancelable = new HashSet<Integer>();

    @RealObject
    private Object lib;

    /** One opened media: its clock and what it was told. */
    private static final class Media implements Runnable {
        final int handle;
        final MediaSource source;
        final boolean plEngine;
        final Object lib;
        final boolean failed;
        final Handler handler = new Handler(Looper.getMainLooper());
        boolean audio;
        double basePos;
        long baseTime;
        boolean playing;
        boolean started;
        boolean ended;
        float rate = 1;
        int audioTrack;
        int subtitleTrack = -1;
        int stereo;
        int videoTrack;
        boolean stepMode;
        boolean seekMode;
        double previewPos = -1;
        int bufferSize;
        int networkRestrict;
        Surface surface;

        Media(int handle, MediaSource source, boolean plEngine, Object lib, boolean audio) {
            this.handle = handle;
            this.source = source;
            this.plEngine = plEngine;
            this.lib = lib;
            this.failed = !source.reachable;
            this.audio = audio;
        }

        /** Position in ms. */
        double pos() {
            if (!playing)
                return basePos;
            double p = basePos + (SystemClock.uptimeMillis() - baseTime) * rate;
            if (!source.live && source.durationMs > 0 && p > source.durationMs)
                p = source.durationMs;
            return p;
        }

        void rebase() {
            basePos = pos();
            baseTime = SystemClock.uptimeMillis();
        }

        double clamp(double ms) {
            if (ms < 0)
                ms = 0;
            if (!source.live && source.durationMs > 0 && ms > source.durationMs)
                ms = source.durationMs;
            return ms;
        }

        /** Called with lock held: (re)arms the end of a playing VOD. */
        void scheduleEnd() {
            handler.removeCallbacks(this);
            if (playing && !source.live && source.durationMs > 0) {
                double remaining = (source.durationMs - pos()) / rate;
                handler.postDelayed(this, Math.max(0, (long) Math.ceil(remaining)));
            }
        }

        /** The end of the media. */
        @Override
        public void run() {
            synchronized (lock) {
                if (media.get(handle) != this || !playing)
                    return;
                if (pos() < source.durationMs) {
                    scheduleEnd();
                    return;
                }
                basePos = source.durationMs;
                baseTime = SystemClock.uptimeMillis();
                playing = false;
                ended = true;
            }
            deliver(this, EVENT_END, 0);
        }
    }

    /** Forgets every media, info and thread handle (for tests). */
    public static void reset() {
        synchronized (lock) {
            for (Media m : media.values())
                m.handler.removeCallbacks(m);
            media.clear();
            infos.clear();
            threadIds.clear();
            threads.clear();
            cancelable.clear();
        }
    }

    // ---------------------------------------------------------------- open and close

    @Implementation
    protected int MediaOpen2(String url, double position, String user, String password, String moliId, int lockMode, int searchFirstAudio) {
        return open(url, position, false, true);
    }

    @Implementation
    protected int MediaOpen3(String url, double position, String user, String password, String moliId, int lockMode, int searchFirstAudio, String options) {
        boolean audio = options == null || !options.replace(" ", "").contains("\"audio_enable\":\"disable\"");
        return open(url, position, false, audio);
    }

    @Implementation
    protected int plOpen(int manager, String path, double position, int isClickPlay, int isWifi) {
        return open(path, position, true, true);
    }

    private int open(String url, double positionSeconds, boolean plEngine, boolean audio) {
        Media m;
        synchronized (lock) {
            m = new Media(nextHandle++, MediaSource.of(url), plEngine, lib, audio);
            m.basePos = m.clamp(positionSeconds * 1000);
            m.baseTime = SystemClock.uptimeMillis();
            media.put(m.handle, m);
        }
        deliver(m, EVENT_BEFORE_LOAD, m.handle);
        if (m.failed) {
            Log.d(TAG, "open failed: " + url);
            deliver(m, EVENT_ERROR, ERROR_OPEN);
            return 0;
        }
        deliver(m, EVENT_OPEN, 0);
        deliver(m, EVENT_BUFFERING, 100);
        return m.handle;
    }

    @Implementation
    protected void MediaClose(int handle) {
        close(handle);
    }

    @Implementation
    protected void MediaAbort(int handle) {
        close(handle);
    }

    @Implementation
    protected int plClose(int handle) {
        close(handle);
        return 0;
    }

    private static void close(int handle) {
        synchronized (lock) {
            Media m = media.remove(handle);
            if (m != null)
                m.handler.removeCallbacks(m);
        }
    }

    // ---------------------------------------------------------------- playback

    @Implementation
    protected void MediaPlay(int handle) {
        play(handle);
    }

    @Implementation
    protected void plPlay(int handle) {
        play(handle);
    }

    private static void play(int handle) {
        Media m;
        boolean first;
        synchronized (lock) {
            m = live(handle);
            if (m == null || m.playing || m.ended)
                return;
            m.baseTime = SystemClock.uptimeMillis();
            m.playing = true;
            first = !m.started;
            m.started = true;
            m.scheduleEnd();
        }
        post(m, EVENT_PLAY, 0);
        if (first)
            post(m, EVENT_FIRST_FRAME, 0);
    }

    @Implementation
    protected void MediaPause(int handle) {
        pause(handle);
    }

    @Implementation
    protected void plPause(int handle) {
        pause(handle);
    }

    private static void pause(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            if (m == null || !m.playing)
                return;
            m.rebase();
            m.playing = false;
            m.handler.removeCallbacks(m);
        }
    }

    @Implementation
    protected void MediaSeek(int handle, double position) {
        seek(handle, position);
    }

    @Implementation
    protected void plSeek(int handle, double position) {
        seek(handle, position);
    }

    private static void seek(int handle, double positionSeconds) {
        Media m;
        synchronized (lock) {
            m = live(handle);
            if (m == null)
                return;
            m.basePos = m.clamp(positionSeconds * 1000);
            m.baseTime = SystemClock.uptimeMillis();
            m.ended = false;
            m.scheduleEnd();
        }
        post(m, EVENT_SEEK, 0);
    }

    @Implementation
    protected double MediaGetPos(int handle) {
        return getPos(handle);
    }

    @Implementation
    protected double plGetPos(int handle) {
        return getPos(handle);
    }

    private static double getPos(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? 0 : m.pos() / 1000.0;
        }
    }

    @Implementation
    protected double MediaGetDuration(int handle) {
        return getDuration(handle);
    }

    @Implementation
    protected double plGetDuration(int handle) {
        return getDuration(handle);
    }

    private static double getDuration(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? 0 : m.source.durationMs / 1000.0;
        }
    }

    @Implementation
    protected float MediaGetRate(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? 1 : m.rate;
        }
    }

    @Implementation
    protected void MediaSetRate(int handle, float rate) {
        synchronized (lock) {
            Media m = live(handle);
            if (m == null || rate <= 0)
                return;
            m.rebase();
            m.rate = rate;
            m.scheduleEnd();
        }
    }

    @Implementation
    protected void MediaSetStepMode(int handle, int step) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.stepMode = step != 0;
        }
    }

    /** One frame forward or back, while paused. */
    @Implementation
    protected void MediaStep(int handle, int forward) {
        synchronized (lock) {
            Media m = live(handle);
            if (m == null || m.playing)
                return;
            m.basePos = m.clamp(m.basePos + (forward != 0 ? FRAME_MS : -FRAME_MS));
        }
    }

    @Implementation
    protected void MediaSetSeekMode(int handle, int fast) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.seekMode = fast != 0;
        }
    }

    /** The frame shown while seeking; the position moves with MediaSeek. */
    @Implementation
    protected void MediaSeekPreview(int handle, int fast, double position) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.previewPos = m.clamp(position * 1000);
        }
    }

    // ---------------------------------------------------------------- video, audio, subtitles

    @Implementation
    protected int MediaHasVideo(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m != null && m.source.hasVideo ? 1 : 0;
        }
    }

    @Implementation
    protected int MediaGetVideoWidth(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? 0 : m.source.width;
        }
    }

    @Implementation
    protected int MediaGetVideoHeight(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? 0 : m.source.height;
        }
    }

    @Implementation
    protected double MediaGetVideoSAR(int handle) {
        return 1.0;
    }

    @Implementation
    protected int plGetVideoWidth(int handle) {
        return MediaGetVideoWidth(handle);
    }

    @Implementation
    protected int plGetVideoHeight(int handle) {
        return MediaGetVideoHeight(handle);
    }

    @Implementation
    protected double plGetSampleAspect(int handle) {
        return 1.0;
    }

    @Implementation
    protected void SetSurface(int handle, Surface surface, int width, int height) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.surface = surface;
        }
    }

    @Implementation
    protected void plSetSurface(int handle, Surface surface) {
        SetSurface(handle, surface, 0, 0);
    }

    @Implementation
    protected void SetVideoTrack(int handle, int index) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.videoTrack = index;
        }
    }

    @Implementation
    protected byte[] GetAudioTracks(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            if (m == null)
                return null;
            return utf8(m.audio ? "[{\"id\":0,\"name\":\"Audio 1\"}]" : "[]");
        }
    }

    @Implementation
    protected int GetAudioTrack(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? 0 : m.audioTrack;
        }
    }

    @Implementation
    protected void SetAudioTrack(int handle, int index) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.audioTrack = index;
        }
    }

    @Implementation
    protected int GetAudioStereo(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? 0 : m.stereo;
        }
    }

    @Implementation
    protected void SetAudioStereo(int handle, int stereo) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.stereo = stereo;
        }
    }

    @Implementation
    protected byte[] GetSubtitleTracks(int handle) {
        synchronized (lock) {
            return live(handle) == null ? null : utf8("[]");
        }
    }

    @Implementation
    protected int GetSubtitleTrack(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? -1 : m.subtitleTrack;
        }
    }

    @Implementation
    protected void SetSubtitleTrack(int handle, int index) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.subtitleTrack = index;
        }
    }

    @Implementation
    protected void setBufferSize(int handle, int sizeInBytes) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.bufferSize = sizeInBytes;
        }
    }

    @Implementation
    protected void plSetNetworkRestrict(int handle, int rate) {
        synchronized (lock) {
            Media m = live(handle);
            if (m != null)
                m.networkRestrict = rate;
        }
    }

    /** No frame is decoded, so there is nothing to capture. */
    @Implementation
    protected int MediaCapture(int handle) {
        return 0;
    }

    @Implementation
    protected int plCapture(int handle) {
        return 0;
    }

    // ---------------------------------------------------------------- media info

    @Implementation
    protected byte[] GetFilename(int handle) {
        synchronized (lock) {
            Media m = media.get(handle);
            if (m != null)
                return utf8(m.source.url);
            MediaSource info = infos.get(handle);
            return info == null ? null : utf8(info.url);
        }
    }

    @Implementation
    protected byte[] getMInfo(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            return m == null ? null : utf8(m.source.info());
        }
    }

    @Implementation
    protected byte[] getMFormat(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            String format = m == null ? null : m.source.format();
            return format == null ? null : utf8(format);
        }
    }

    @Implementation
    protected byte[] getMState(int handle) {
        synchronized (lock) {
            Media m = live(handle);
            if (m == null)
                return null;
            String state = m.ended ? "ended" : m.playing ? "playing" : "paused";
            return utf8(String.format(java.util.Locale.US, "{\"state\":\"%s\",\"position\":%.3f,\"duration\":%.3f}",
                    state, m.pos() / 1000.0, m.source.durationMs / 1000.0));
        }
    }

    @Implementation
    protected int MInfoOpen(String url) {
        return openInfo(url);
    }

    @Implementation
    protected int plInfoOpen(int manager, String videoFile, int isWifi) {
        return openInfo(videoFile);
    }

    private static int openInfo(String url) {
        MediaSource source = MediaSource.of(url);
        if (!source.reachable)
            return 0;
        synchronized (lock) {
            int handle = nextHandle++;
            infos.put(handle, source);
            return handle;
        }
    }

    @Implementation
    protected void MInfoClose(int info) {
        synchronized (lock) {
            infos.remove(info);
        }
    }

    @Implementation
    protected void plInfoClose(int info) {
        MInfoClose(info);
    }

    /** Milliseconds. */
    @Implementation
    protected long MInfoGetDuration(int info) {
        synchronized (lock) {
            MediaSource source = infos.get(info);
            return source == null ? 0 : source.durationMs;
        }
    }

    @Implementation
    protected byte[] MInfoGetMetadata(int info) {
        synchronized (lock) {
            MediaSource source = infos.get(info);
            return source == null ? null : utf8(source.info());
        }
    }

    @Implementation
    protected byte[] MInfoGetThumnailBits(int info) {
        return null;
    }

    @Implementation
    protected int MInfoGetThumnailWidth(int info) {
        return 0;
    }

    @Implementation
    protected int MInfoGetThumnailHeight(int info) {
        return 0;
    }

    // ---------------------------------------------------------------- threads

    @Implementation
    protected int nativeGetCurrentThreadHandle() {
        synchronized (lock) {
            return threadId(Thread.currentThread());
        }
    }

    @Implementation
    protected void nativeEnableThreadCancel() {
        synchronized (lock) {
            cancelable.add(threadId(Thread.currentThread()));
        }
    }

    @Implementation
    protected void nativeCancelThread(int handle) {
        Thread thread = null;
        synchronized (lock) {
            WeakReference<Thread> ref = threads.get(handle);
            if (ref != null && cancelable.contains(handle))
                thread = ref.get();
        }
        if (thread != null)
            thread.interrupt();
    }

    private static int threadId(Thread thread) {
        Integer id = threadIds.get(thread);
        if (id == null) {
            id = nextHandle++;
            threadIds.put(thread, id);
            threads.put(id, new WeakReference<Thread>(thread));
        }
        return id;
    }

    // ---------------------------------------------------------------- helpers

    /** Called with lock held: the open media with this handle, or null. */
    private static Media live(int handle) {
        Media m = media.get(handle);
        return m == null || m.failed ? null : m;
    }

    private static byte[] utf8(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /** Later events come on the main looper, while the media is still open. */
    private static void post(final Media m, final int event, final int arg) {
        m.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (media.get(m.handle) != m)
                        return;
                }
                deliver(m, event, arg);
            }
        });
    }

    /** Calls the library's Java callback as the native code does. */
    private static void deliver(Media m, int event, int arg) {
        try {
            Method callback = m.lib.getClass().getMethod(m.plEngine ? "plNativeNotify" : "NativeNofify", int.class, int.class, int.class);
            callback.invoke(m.lib, m.handle, event, arg);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "event " + event + " not delivered", e);
        }
    }
}
