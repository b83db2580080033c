package com.jalronor.android.model;

/**
 * What a favourite or history record refers to: a web video or a VOD playlist.
 */
public enum VideoDataType {
	WebVideo, VodPlayList
}
