package com.belnovio.android.player;

import com.jalronor.android.model.PlayExperience;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quality-of-service record of one player: how long opening took, how often and how long it
 * buffered, seeks, reconnects, why the source was reset and how playback ended. PlayerManager
 * makes one per player, feeds it the play events and, when the player closes, sends buildLog()
 * with getQosJson() under "QoS" (and the P2P plug-in's log under "LiveParser") and appends
 * getQueryString() to the play-log URL. Times are in ms from the creation of the record. The
 * source's PlayExperience is told when playing starts and ends, so it counts the time the source
 * played.
 */
public final class PlayerQosLog {
	private static final int STATE_OPENING = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_ENDED = 2;

	private long createTime = System.currentTimeMillis();
	private JSONObject playInfo = null;
	private PlayExperience experience = null;
	private JSONObject p2pLog = null;
	private int state = STATE_OPENING;
	private long beginPlayingTime = 0;
	private long firstFrameTime = 0;
	private int bufferCount = 0;
	private long bufferStart = 0;
	private long bufferTime = 0;
	private int seekCount = 0;
	private int lastSeekPosition = -1;
	private long seekStart = 0;
	private long seekTime = 0;
	private int reconnectCount = 0;
	private int resetType = 0;
	/**
	 * -1 until the end is known: 0 a normal end (media end or stop), 1 ended by an error or
	 * without a media end.
	 */
	private int endType = -1;

	public final synchronized void setPlayInfo(Object info) {
		playInfo = info instanceof JSONObject ? (JSONObject) info : null;
	}

	public final synchronized void setExperience(PlayExperience sourceExperience) {
		experience = sourceExperience;
	}

	public final synchronized void setP2PLog(JSONObject log) {
		p2pLog = log;
	}

	/**
	 * Event 308 (buffering) with its arg2: -1 when buffering starts, 100 when it ends.
	 */
	public final synchronized void onMediaOpened(int bufferState) {
		if (bufferState < 0) {
			bufferCount++;
			bufferStart = System.currentTimeMillis();
		} else if (bufferState >= 100 && bufferStart > 0) {
			bufferTime += System.currentTimeMillis() - bufferStart;
			bufferStart = 0;
		}
	}

	/**
	 * Event 300: playback has begun.
	 */
	public final synchronized void onBeginPlaying() {
		if (beginPlayingTime == 0)
			beginPlayingTime = System.currentTimeMillis() - createTime;
		onPlaying();
	}

	/**
	 * Event 317: the first frame is shown.
	 */
	public final synchronized void onMediaEos() {
		if (firstFrameTime == 0)
			firstFrameTime = System.currentTimeMillis() - createTime;
		onPlaying();
	}

	private void onPlaying() {
		if (state != STATE_OPENING)
			return;
		state = STATE_PLAYING;
		if (experience != null)
			experience.onPlayStart();
	}

	public final synchronized void onSeek(int position) {
		seekCount++;
		lastSeekPosition = position;
		seekStart = System.currentTimeMillis();
	}

	/**
	 * Event 315: the player loads again; a seek that was running is over.
	 */
	public final synchronized void onSeekSucceed() {
		if (seekStart > 0) {
			seekTime += System.currentTimeMillis() - seekStart;
			seekStart = 0;
		}
	}

	public final synchronized void onReconnect() {
		reconnectCount++;
	}

	/**
	 * The reason of the last source reset, as PlayerManager.resetPlayItem maps it.
	 */
	public final synchronized void setResetType(int type) {
		resetType = type;
	}

	public final synchronized void setEndType(int type) {
		endType = type;
		state = STATE_ENDED;
		if (experience != null)
			experience.onPlayEnd();
	}

	public final synchronized int getState() {
		return state;
	}

	/**
	 * A copy of the play info, or null when none was set.
	 */
	public final synchronized Object buildLog() {
		if (playInfo == null)
			return null;
		try {
			return new JSONObject(playInfo.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	public final synchronized Object getQosJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("starttime", firstFrameTime);
			json.put("playtime", beginPlayingTime);
			json.put("buffercount", bufferCount);
			json.put("buffertime", bufferTime);
			json.put("seekcount", seekCount);
			json.put("seektime", seekTime);
			json.put("seekpos", lastSeekPosition);
			json.put("reconnect", reconnectCount);
			json.put("resettype", resetType);
			json.put("endtype", endType);
			json.put("duration", System.currentTimeMillis() - createTime);
			if (experience != null) {
				json.put("sourceplaytime", experience.getPlayTime());
				json.put("sourceretry", experience.retryCount);
			}
		} catch (JSONException e) {
		}
		return json;
	}

	/**
	 * The P2P plug-in's log for this play (it holds the URL the plug-in worked out as
	 * "parsedURL"), or null when the source did not go through it.
	 */
	public final synchronized Object getLiveParserJson() {
		return p2pLog;
	}

	/**
	 * The main figures of getQosJson as "key=value" pairs joined by '&'.
	 */
	public final synchronized String getQueryString() {
		return "starttime=" + firstFrameTime
				+ "&buffercount=" + bufferCount
				+ "&buffertime=" + bufferTime
				+ "&seekcount=" + seekCount
				+ "&reconnect=" + reconnectCount
				+ "&resettype=" + resetType
				+ "&endtype=" + endType;
	}

	/**
	 * Drops everything recorded, as for a new player.
	 */
	public final synchronized void clear() {
		if (experience != null)
			experience.onPlayEnd();
		createTime = System.currentTimeMillis();
		playInfo = null;
		experience = null;
		p2pLog = null;
		state = STATE_OPENING;
		beginPlayingTime = 0;
		firstFrameTime = 0;
		bufferCount = 0;
		bufferStart = 0;
		bufferTime = 0;
		seekCount = 0;
		lastSeekPosition = -1;
		seekStart = 0;
		seekTime = 0;
		reconnectCount = 0;
		resetType = 0;
		endType = -1;
	}
}
