package com.jalronor.android.model;

/**
 * One tile of a launcher page: where it sits on the grid, what it shows and what a click opens.
 */
public class TileData {
	/**
	 * What a tile or a transfer opens. TransferData.type holds the ordinal, so the order is part
	 * of the data the server sends (WebVideo 0, WebVideoInfo 1, ...).
	 */
	public enum TileDataType {
		WebVideo, WebVideoInfo, Live, Topic, User, Setting, Star, Episode, LiveChannel, LiveUrl, VideoUrl, MediaUrl, PageUrl, Activity, App, VodPlayList
	}

	public int tag;
	public TileDataType type;
	public String title;
	public String subTitle;
	public String image;
	public String icon;
	public String arg;
	public int left;
	public int top;
	public int width;
	public int height;
	public int startColor;
	public int endColor;
	public int colorOrientation;
}
