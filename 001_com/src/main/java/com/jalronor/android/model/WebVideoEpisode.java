package com.jalronor.android.model;

/**
 * The episode a transfer asks to play, with the titles shown while it is prepared.
 */
public class WebVideoEpisode {
	public int videoId;
	public int collectionId;
	public int episodeId;
	public int number;
	public String videoTitle;
	public String collectionTitle;
	public String episodeTitle;
	public String episodeDesc;

	public WebVideoEpisode(int videoId, int collectionId, int episodeId, int number, String videoTitle, String collectionTitle, String episodeTitle, String episodeDesc) {
		this.videoId = videoId;
		this.collectionId = collectionId;
		this.episodeId = episodeId;
		this.number = number;
		this.videoTitle = videoTitle;
		this.collectionTitle = collectionTitle;
		this.episodeTitle = episodeTitle;
		this.episodeDesc = episodeDesc;
	}

	/**
	 * Takes ids, number, title and description from the episode item.
	 */
	public WebVideoEpisode(WebVideoItem item, String videoTitle, String collectionTitle) {
		this(item.videoId, item.collectionId, item.episodeId, item.number, videoTitle, collectionTitle, item.title, item.desc);
	}
}
