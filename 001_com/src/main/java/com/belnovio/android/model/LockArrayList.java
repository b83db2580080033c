/*
 * Each overridden method locks on the list itself, so these calls from different threads do not
 * interleave; methods not overridden here, such as set, contains or remove(Object), stay plain
 * ArrayList calls.
 */
package com.belnovio.android.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * ArrayList whose operations are synchronized, for lists filled from worker threads. The
 * iterator walks a copy.
 */
public class LockArrayList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	@Override
	public synchronized boolean add(E e) {
		return super.add(e);
	}

	@Override
	public synchronized void add(int index, E e) {
		super.add(index, e);
	}

	@Override
	public synchronized boolean addAll(Collection<? extends E> c) {
		return super.addAll(c);
	}

	@Override
	public synchronized E get(int index) {
		return super.get(index);
	}

	@Override
	public synchronized E remove(int index) {
		return super.remove(index);
	}

	@Override
	public synchronized int size() {
		return super.size();
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}

	@Override
	public synchronized Iterator<E> iterator() {
		// The copy is taken under the lock, so a later add on another thread cannot disturb the
		// iteration, and remove through this iterator changes only the copy.
		return new ArrayList<E>(this).iterator();
	}
}
