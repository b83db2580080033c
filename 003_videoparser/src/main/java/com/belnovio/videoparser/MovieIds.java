package com.belnovio.videoparser;

/**
 * The movie id and sub id read from a kankan page.
 */
final class MovieIds {
	public String movieId;
	public String subId;
	final KankanParser owner;

	MovieIds(KankanParser parser) {
		this.owner = parser;
		this.movieId = "";
		this.subId = "";
	}
}
