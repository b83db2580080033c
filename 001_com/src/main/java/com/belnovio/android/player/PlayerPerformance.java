package com.belnovio.android.player;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

/**
 * Watchdog for one player. PlayerManager makes a new one for each player it creates, sets the
 * timeouts (in ms), and feeds it the play events. Once a second it checks the step the playback
 * is waiting in: parsing the URL (parse timeout), opening up to the first frame (loading
 * timeout), buffering (buffering timeout), or, while playing, a position that does not move with
 * almost no data coming in (zero-KB timeout, 0 turns the check off). When a wait runs too long it
 * stops itself and posts event 503 with arg2 2 (a timeout) to the "notify_playevent" observers,
 * which makes PlayerManager reconnect or switch source. Nothing is checked while paused or while
 * no player is set.
 */
public final class PlayerPerformance {
	private static final long CHECK_INTERVAL = 1000;
	private static final int STEP_OPENING = 0;
	private static final int STEP_PARSING = 1;
	private static final int STEP_PLAYING = 2;
	private static final int STEP_BUFFERING = 3;

	private long parseTimeout = 0;
	private long loadingTimeout = 0;
	private long bufferingTimeout = 0;
	private long zeroKbTimeout = 0;
	private int playIndex = 0;
	private int sourceCount = 1;
	private boolean live = false;
	/**
	 * Receive rate in KB/s the current definition needs; while playing, less than this with a
	 * stuck position counts toward the zero-KB timeout. 0 means only no data at all counts.
	 */
	private int bitrate = 0;
	private BasePlayer player = null;

	private boolean running = false;
	private boolean paused = false;
	private int step = STEP_OPENING;
	private long stepStart = 0;
	private long lastRxBytes = -1;
	private int lastPosition = -1;
	private long stallStart = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable checkTask = new CheckTask();

	public final synchronized void setPlayIndex(int index) {
		playIndex = index;
	}

	public final synchronized void setParseTimeout(long ms) {
		parseTimeout = ms;
	}

	public final synchronized void setLoadingTimeout(long ms) {
		loadingTimeout = ms;
	}

	public final synchronized void setBufferingTimeout(long ms) {
		bufferingTimeout = ms;
	}

	public final synchronized void setZeroKbTimeout(long ms) {
		zeroKbTimeout = ms;
	}

	public final synchronized void setSourceSize(int count) {
		sourceCount = count;
	}

	public final synchronized void setLive(boolean isLive) {
		live = isLive;
	}

	public final synchronized void applyBitrate(int kbPerSecond) {
		bitrate = kbPerSecond;
	}

	/**
	 * Back to the state before start(): opening, not paused, no stall seen.
	 */
	public final synchronized void init() {
		step = STEP_OPENING;
		stepStart = 0;
		paused = false;
		lastRxBytes = -1;
		lastPosition = -1;
		stallStart = 0;
	}

	public final synchronized void start() {
		running = true;
		enterStep(STEP_OPENING);
		handler.removeCallbacks(checkTask);
		handler.postDelayed(checkTask, CHECK_INTERVAL);
	}

	public final synchronized void stop() {
		running = false;
		handler.removeCallbacks(checkTask);
	}

	public final synchronized void setPlayer(BasePlayer basePlayer) {
		player = basePlayer;
	}

	/**
	 * A pause holds every clock; on resume the current wait starts again.
	 */
	public final synchronized void setPaused(boolean isPaused) {
		if (paused && !isPaused)
			enterStep(step);
		paused = isPaused;
	}

	/**
	 * Event 509: the P2P plug-in has started working out the real URL, so the parse timeout
	 * applies until loading starts.
	 */
	public final synchronized void onParseFailed() {
		if (step == STEP_OPENING)
			enterStep(STEP_PARSING);
	}

	/**
	 * Event 315: the player starts loading (after a parse or a seek). A parse that was running is
	 * over and the loading timeout applies from now.
	 */
	public final synchronized void onSeekSucceed() {
		if (step == STEP_PARSING)
			enterStep(STEP_OPENING);
	}

	/**
	 * Restarts the clock of the current wait.
	 */
	public final synchronized void onSeekFinished() {
		enterStep(step);
	}

	/**
	 * A seek throws the buffered data away: the stall check starts again.
	 */
	public final synchronized void onSeek() {
		stallStart = 0;
		lastPosition = -1;
	}

	/**
	 * Event 308 (buffering) with its arg2: -1 when buffering starts, 100 when it ends, a
	 * percentage in between.
	 */
	public final synchronized void onMediaOpened(int bufferState) {
		if (bufferState < 0) {
			if (step == STEP_PLAYING)
				enterStep(STEP_BUFFERING);
		} else if (bufferState >= 100) {
			if (step == STEP_BUFFERING)
				enterStep(STEP_PLAYING);
		}
	}

	/**
	 * Event 317: the first frame is shown, so opening is over.
	 */
	public final synchronized void onMediaEos() {
		if (step == STEP_OPENING || step == STEP_PARSING)
			enterStep(STEP_PLAYING);
	}

	private void enterStep(int newStep) {
		step = newStep;
		stepStart = System.currentTimeMillis();
		stallStart = 0;
		lastPosition = -1;
		lastRxBytes = TrafficStats.getTotalRxBytes();
	}

	final void check() {
		String reason = null;
		long elapsed = 0;
		synchronized (this) {
			if (!running)
				return;
			if (!paused && player != null) {
				long now = System.currentTimeMillis();
				elapsed = now - stepStart;
				switch (step) {
				case STEP_OPENING:
					if (loadingTimeout > 0 && elapsed > loadingTimeout)
						reason = "loading";
					break;
				case STEP_PARSING:
					if (parseTimeout > 0 && elapsed > parseTimeout)
						reason = "parse";
					break;
				case STEP_BUFFERING:
					if (bufferingTimeout > 0 && elapsed > bufferingTimeout)
						reason = "buffering";
					break;
				default:
					if (zeroKbTimeout > 0 && isStalled(now))
						reason = "zerokb";
					break;
				}
			}
			if (reason == null) {
				handler.postDelayed(checkTask, CHECK_INTERVAL);
				return;
			}
			stop();
			Utility.LogD("PlayerPerformance", String.format("timeout %s after %d ms (play %d, sources %d, live %b)",
					reason, elapsed, playIndex, sourceCount, live));
		}
		// Posted outside the lock: observers may call back into this object.
		Message msg = new Message();
		msg.arg1 = 503;
		msg.arg2 = 2;
		ObserverManager.getInstance().notify("notify_playevent", null, msg);
	}

	/**
	 * True once the position has not moved and less than bitrate KB/s (or nothing, with no
	 * bitrate) came in for longer than the zero-KB timeout.
	 */
	private boolean isStalled(long now) {
		int position = player.GetPos();
		long rxBytes = TrafficStats.getTotalRxBytes();
		boolean slow = true;
		if (rxBytes >= 0 && lastRxBytes >= 0) {
			long kbPerSecond = (rxBytes - lastRxBytes) / 1024 * 1000 / CHECK_INTERVAL;
			slow = bitrate > 0 ? kbPerSecond < bitrate : kbPerSecond <= 0;
		}
		lastRxBytes = rxBytes;
		boolean stuck = position == lastPosition;
		lastPosition = position;
		if (!stuck || !slow) {
			stallStart = 0;
			return false;
		}
		if (stallStart == 0)
			stallStart = now;
		return now - stallStart > zeroKbTimeout;
	}

	private final class CheckTask implements Runnable {
		@Override
		public void run() {
			check();
		}
	}
}
