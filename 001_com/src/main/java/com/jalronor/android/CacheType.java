/*
 * Cache categories; each constant's name is also its cache subdirectory name.
 */
package com.jalronor.android;

public enum CacheType {
    WebVideoData,
    Image
}
