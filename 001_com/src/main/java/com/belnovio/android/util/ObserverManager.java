package com.belnovio.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's notification hub: observers register under a key and notify() delivers to each of
 * them on the UI thread.
 */
public final class ObserverManager {
	private static final String TAG = "ObserverManager";
	private static ObserverManager instance = null;

	private final HashMap<String, ArrayList<MRObserver>> observers = new HashMap<String, ArrayList<MRObserver>>();

	private ObserverManager() {
	}

	public static synchronized ObserverManager getInstance() {
		if (instance == null)
			instance = new ObserverManager();
		return instance;
	}

	/**
	 * An observer is added once per key.
	 */
	public synchronized void addObserver(String key, MRObserver observer) {
		if (key == null || observer == null)
			return;
		ArrayList<MRObserver> list = observers.get(key);
		if (list == null) {
			list = new ArrayList<MRObserver>();
			observers.put(key, list);
		}
		if (!list.contains(observer))
			list.add(observer);
	}

	/**
	 * Removes the observer from every key.
	 */
	public synchronized void removeObserver(MRObserver observer) {
		for (Iterator<Map.Entry<String, ArrayList<MRObserver>>> it = observers.entrySet().iterator(); it.hasNext();) {
			ArrayList<MRObserver> list = it.next().getValue();
			list.remove(observer);
			if (list.isEmpty())
				it.remove();
		}
	}

	/**
	 * Removes every observer of the key.
	 */
	public synchronized void removeObserver(String key) {
		observers.remove(key);
	}

	public synchronized boolean hasObserver(String key) {
		ArrayList<MRObserver> list = observers.get(key);
		return list != null && !list.isEmpty();
	}

	/**
	 * Delivers to the observers registered now, in the order they were added, on the UI thread
	 * (at once when already on it).
	 */
	public void notify(String key, Object data, Object sender) {
		ArrayList<MRObserver> list;
		synchronized (this) {
			ArrayList<MRObserver> registered = observers.get(key);
			if (registered == null || registered.isEmpty())
				return;
			list = new ArrayList<MRObserver>(registered);
		}
		Utility.runInUIThread(new NotifyObserversTask(this, list, key, data, sender));
	}

	/**
	 * Logs each key with its observers.
	 */
	public synchronized void log() {
		for (Map.Entry<String, ArrayList<MRObserver>> entry : observers.entrySet()) {
			StringBuilder sb = new StringBuilder(entry.getKey()).append(":");
			for (MRObserver observer : entry.getValue())
				sb.append(' ').append(observer.getClass().getSimpleName());
			Utility.LogD(TAG, sb.toString());
		}
	}
}
