/*
 * Shows timestamped player log lines in a list while it is attached to a window. Lines arrive as
 * "notify_playerlog" notifications and are posted to an append task that works with the adapter
 * and the shared logs list. Attaching clears the list and starts logging; detaching unregisters
 * and stops it.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlayerLogView extends ListView implements MRObserver {
	final private int maxSize = 200;
	/**
	 * Raw list of lines shared with the adapter and append task, and cleared on each attach and
	 * detach.
	 */
	ArrayList logs = new ArrayList();
	LogListAdapter adapter;
	boolean logging;
	public PlayerLogView(Context context) {
		this(context, null, 0);
	}

	public PlayerLogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerLogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adapter = new LogListAdapter(this);
		setAdapter(adapter);
		logging = false;
	}
	
	@Override
	public void notify(String name, Object object, Object cookie) {
		// Ignores other names, null payloads and anything received while not logging.
		if (!name.equals("notify_playerlog"))
			return;
		if (cookie == null)
			return;
		String log = String.valueOf(cookie);
		if (!logging)
			return;
		SimpleDateFormat logTime = new SimpleDateFormat("HH:mm:ss.SSS");
		String timeString = logTime.format(new Date());
		// Example: payload "buffering" at noon gives "12:00:00.000 buffering".
		log = String.format("%s %s", timeString, log);
		Utility.LogD("PlayerLogView", log);
		// Appending is posted to the view's message queue, not done inside notify.
		post(new AppendLogTask(this, log));
	}

	@Override
	protected void onAttachedToWindow() {
		// Not focusable, so the log list never takes focus.
		setFocusable(false);
		logs.clear();
		logging = true;
		ObserverManager.getInstance().addObserver("notify_playerlog", this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ObserverManager.getInstance().removeObserver(this);
		logging = false;
		logs.clear();
		super.onDetachedFromWindow();
	}
}
