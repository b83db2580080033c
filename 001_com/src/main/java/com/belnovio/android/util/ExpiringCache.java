/*
 * Key-value cache on top of LruMap in which each value is wrapped in a CacheEntry that carries an
 * absolute expiry. put stores entries that never expire, and putWithTtl stores ones that expire
 * ttl milliseconds from now. When get meets an expired entry, it removes it and reports a miss.
 * put, putWithTtl and remove return the previous value or null, and a null key or value throws
 * NullPointerException.
 */
package com.belnovio.android.util;

import java.util.Date;

public final class ExpiringCache {
    private LruMap store;

    public ExpiringCache(int maxElements) {
        store = new LruMap(maxElements);
    }

    public final Object get(Object key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        CacheEntry entry = (CacheEntry) store.get(key);
        if (entry == null) {
            return null;
        }
        // An entry whose expiresAt equals the current time is still returned.
        if (entry.expiresAt < (new Date()).getTime()) {
            store.remove(key);
            return null;
        }
        return entry.value;
    }

    public final Object put(Object key, Object value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        CacheEntry entry = new CacheEntry(this, value);
        entry = (CacheEntry) store.put(key, entry);
        return entry == null ? null : entry.value;
    }

    public final Object putWithTtl(Object key, Object value, long ttl) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        // For example, ttl 60000 at time 1000000 gives expiresAt 1060000.
        long expiresAt = ttl + (new Date()).getTime();
        CacheEntry entry = new CacheEntry(this, value, expiresAt);
        entry = (CacheEntry) store.put(key, entry);
        return entry == null ? null : entry.value;
    }

    public final void clear() {
        store.clear();
    }

    public final Object remove(Object key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        CacheEntry entry = (CacheEntry) store.remove(key);
        return entry == null ? null : entry.value;
    }
}
