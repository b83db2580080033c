/*
 * Each overridden call locks on the list, but a size check followed by removeFirst is two separate
 * locks unless the caller synchronizes on the list around both.
 */
package com.belnovio.android.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * LinkedList whose operations are synchronized, for queues shared between threads. The
 * iterator walks a copy.
 */
public class LockLinkedList<E> extends LinkedList<E> {
	private static final long serialVersionUID = 1L;

	@Override
	public synchronized boolean add(E e) {
		return super.add(e);
	}

	@Override
	public synchronized boolean contains(Object o) {
		return super.contains(o);
	}

	@Override
	public synchronized E getFirst() {
		// Throws NoSuchElementException on an empty list, as LinkedList does.
		return super.getFirst();
	}

	@Override
	public synchronized E removeFirst() {
		return super.removeFirst();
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
		// The copy is taken under the lock; removing through this iterator leaves the list itself
		// unchanged.
		return new ArrayList<E>(this).iterator();
	}
}
