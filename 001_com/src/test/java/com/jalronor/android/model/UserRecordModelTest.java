/*
 * Both tests call the static record methods of WebPlayHistory and MyFavorite directly, with no
 * screen involved. The first test writes a play record and runs WebVideoDatabase.init before
 * reading it back, so every field must survive that start-up step. The second test inserts
 * favourites, repeating one id, and then checks the count, the order, the filtering by data type
 * and the deletion.
 */
package com.jalronor.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalronor.android.library.WebVideoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local records of webvideo.db: a play record and a favourite kept, read back, listed and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRecordModelTest {

	@Test
	public void aPlayRecordIsReadBackAfterReopeningAndRemovedOnRequest() {
		WebPlayHistory.insertHistory(2001, "http://a/b.m3u8", 120000, 600000, 20012, 3, 2001203, "第3集", "desc", false);
		// what a later start finds: the tables made again if missing, the rows kept
		WebVideoDatabase.init();
		WebPlayHistory history = WebPlayHistory.getHistory(2001);
		assertEquals("http://a/b.m3u8", history.url);
		assertEquals(120000, history.position);
		assertEquals(600000, history.duration);
		assertEquals(20012, history.season);
		assertEquals(3, history.episode);
		assertEquals(2001203, history.episodeId);
		assertEquals("第3集", history.episodeTitle);
		// The percent is the position over the duration: 120000 / 600000 gives 0.2.
		assertEquals(0.2f, history.getPlayPercent(), 0.0001f);

		WebPlayHistory.deletePlayHistory(2001);
		assertNull(WebPlayHistory.getHistory(2001, false));
	}

	@Test
	public void aFavouriteIsAddedOnceListedNewestFirstAndRemoved() {
		MyFavorite.insertFavorite(1001, 1000, VideoDataType.WebVideo, false);
		MyFavorite.insertFavorite(2002, 2000, VideoDataType.WebVideo, false);
		// Adding 1001 again with 3000 adds no row, since the count stays 2. It also moves 1001
		// ahead of 2002, which has 2000, so the list is ordered by that value, largest first.
		MyFavorite.insertFavorite(1001, 3000, VideoDataType.WebVideo, false);
		assertEquals(2, MyFavorite.getAllFavorites(VideoDataType.WebVideo).size());
		assertEquals(1001, ((MyFavorite) MyFavorite.getAllFavorites(VideoDataType.WebVideo).get(0)).getId());
		// The same id under another data type finds nothing, so favourites are kept per type.
		assertNull(MyFavorite.getFavoriteByWebVideoId(1001, VideoDataType.VodPlayList));

		MyFavorite.deleteFavorite(1001, VideoDataType.WebVideo, false);
		assertNull(MyFavorite.getFavoriteByWebVideoId(1001, VideoDataType.WebVideo));
		// Only 2002 is left.
		assertEquals(1, MyFavorite.getAllFavorites(VideoDataType.WebVideo).size());
	}
}
