/*
 * Holds a cached value and its absolute expiry in epoch milliseconds; without an expiry,
 * Long.MAX_VALUE means ExpiringCache.get never drops it.
 */
package com.belnovio.android.util;

final class CacheEntry {
    public long expiresAt;
    public Object value;
    final ExpiringCache owner;

    public CacheEntry(ExpiringCache owner, Object value) {
        this.owner = owner;
        this.value = value;
        this.expiresAt = Long.MAX_VALUE;
    }

    public CacheEntry(ExpiringCache owner, Object value, long expiresAt) {
        this.owner = owner;
        this.value = value;
        this.expiresAt = expiresAt;
    }
}
