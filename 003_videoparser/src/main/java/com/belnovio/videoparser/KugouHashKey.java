/*
 * Holds a hash and the key derived from it; both start empty.
 */
package com.belnovio.videoparser;

final class KugouHashKey
{
    public String key;
    public String hash;
    public KugouHashKey(KugouVideoParser kugouStore)
    {
        key = "";
        hash = "";
    }
}
