package com.jalronor.android.model;

/**
 * How a collection (season) of a video is organised; WebVideoCollection.getCollectionType gives
 * the ordinal.
 */
public enum WebVideoCollectionType {
	Single, Season, Year, List
}
