package com.jalronor.android.model;

/**
 * What a collection (season) of a video holds; WebVideoCollection.getContentType gives the
 * ordinal.
 */
public enum WebVideoContentType {
	OfficialMovie, Other
}
