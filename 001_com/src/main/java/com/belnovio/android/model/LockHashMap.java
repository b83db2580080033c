/*
 * Only get, put, containsKey, remove and clear lock on the map; size, keySet and iteration over
 * entries keep plain HashMap behaviour.
 */
package com.belnovio.android.model;

import java.util.HashMap;

/**
 * HashMap whose operations are synchronized.
 */
public class LockHashMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;

	@Override
	public synchronized V get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized V put(K key, V value) {
		return super.put(key, value);
	}

	@Override
	public synchronized boolean containsKey(Object key) {
		return super.containsKey(key);
	}

	@Override
	public synchronized V remove(Object key) {
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}
}
