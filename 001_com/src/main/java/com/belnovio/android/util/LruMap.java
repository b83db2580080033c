package com.belnovio.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map of at most maxElements entries; adding one more drops the least recently used. Access is
 * synchronized, since reads reorder the entries too.
 */
public final class LruMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
	private final int maxElements;

	public LruMap(int maxElements) {
		super(16, 0.75f, true);
		this.maxElements = maxElements;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxElements;
	}

	@Override
	public synchronized V get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized V put(K key, V value) {
		return super.put(key, value);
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
