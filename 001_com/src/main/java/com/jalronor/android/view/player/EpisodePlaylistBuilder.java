/*
 * Rebuilds the PlayerManager's playlist from an episode collection for the web video now playing.
 * run reads the player's shared currentItem and playList. It returns early unless both have the
 * expected types and the collection belongs to the current episode. It then walks the collection,
 * adding a new play item for each other episode and refreshing and re-adding the current one. It
 * finishes by pointing the playlist position at the current item. Any exception ends the run
 * quietly, leaving the playlist as far as it got.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.model.WebVideoPlayItem;

import java.util.ArrayList;
import java.util.Iterator;

final class EpisodePlaylistBuilder implements Runnable
{
	final PlayerManager player;
	final Object collection;
	final Object episodeIdText;

	EpisodePlaylistBuilder(PlayerManager pm, Object collectionObj, Object episodeIdTextObj)
	{
		this.player = pm;
		this.collection = collectionObj;
		this.episodeIdText = episodeIdTextObj;
	}

	@Override
	public final void run()
	{
		try {
			// The run stops without changing anything unless the current item is a
			// WebVideoPlayItem and the playlist a PlayList.
			if (this.player.currentItem == null || this.collection == null
					|| this.player.playList == null
					|| !(this.player.currentItem instanceof WebVideoPlayItem)
					|| !(this.player.playList instanceof PlayList)) {
				return;
			}

			int episodeId = Utility.parseInt(episodeIdText);
			WebVideoPlayItem webPlayItem = (WebVideoPlayItem) this.player.currentItem;
			// episodeIdText is parsed and compared with the current item's episodeId. A collection
			// for another episode, for example id 12 while item 15 now plays, is dropped.
			if (episodeId != webPlayItem.episodeId) {
				return;
			}

			WebVideoItemCollection webVideoItemCollection = (WebVideoItemCollection) this.collection;
			if (webVideoItemCollection != null && webVideoItemCollection.getItems() != null && webVideoItemCollection.getItems().size() > 0) {
				boolean equalsId;
				ArrayList<WebVideoItem> playItemList = webVideoItemCollection.getItems();
				WebVideoItem webVideoItem;
				int i;
				// With order 0 the collection is walked from its last entry to its first,
				// otherwise from first to last. Both loops do the same work, so items reach add in
				// reversed or natural order. Example: numbers 1, 2, 3 are added as 3, 2, 1 under
				// order 0.
				if (webVideoItemCollection.getOrder() == 0) {
					for (i = playItemList.size() - 1; i >= 0; i--) {
						webVideoItem = playItemList.get(i);
						if (webVideoItem != null) {
							// An entry counts as the current episode when either its number equals
							// the item's episode or its episodeId matches. Only when both differ
							// is it treated as another episode.
							if (webVideoItem.number != webPlayItem.episode && webVideoItem.episodeId != webPlayItem.episodeId) {
								equalsId = false;
							} else {
								equalsId = true;
							}
							if (!equalsId) {
								// Each other episode gets a fresh play item that inherits videoId
								// and collectionId from the current item. Its title joins
								// webVideoTitle, collectionTitle and the entry title, and Java
								// string concatenation writes any null part as the text null.
								WebVideoPlayItem tempWebPlayItem = new WebVideoPlayItem();
								tempWebPlayItem.title = webPlayItem.webVideoTitle + webPlayItem.collectionTitle + webVideoItem.title;
								tempWebPlayItem.episodeTitle = webVideoItem.title;
								tempWebPlayItem.videoId = webPlayItem.videoId;
								tempWebPlayItem.collectionId = webPlayItem.collectionId;
								tempWebPlayItem.episode = webVideoItem.number;
								tempWebPlayItem.episodeDesc = webVideoItem.desc;
								tempWebPlayItem.episodeId = webVideoItem.episodeId;
								((PlayList) (this.player.playList)).add(tempWebPlayItem);
							} else {
								((PlayList) (this.player.playList)).remove(webPlayItem);
								// The current item is removed before its fields are refreshed and
								// is then added back, so it takes its place in loop order among
								// its siblings instead of keeping its old slot. If two entries
								// match, this happens twice and the later entry's values stay.
								webPlayItem.episodeTitle = webVideoItem.title;
								webPlayItem.episodeDesc = webVideoItem.desc;
								webPlayItem.collectionId = webVideoItem.collectionId;
								// Only an item whose episode is still 0 takes the entry's number,
								// and only then is a history row written with the filled-in
								// values.
								if (webPlayItem.episode == 0) {
									webPlayItem.episode = webVideoItem.number;
									WebPlayHistory.insertHistory(webPlayItem.videoId, webPlayItem.videoPath, webPlayItem.position, 0,
											webPlayItem.collectionId, webPlayItem.episode, webPlayItem.episodeId, webPlayItem.episodeTitle, webPlayItem.episodeDesc);
								}
								((PlayList) (this.player.playList)).add(webPlayItem);
							}
						}
					}
				} else {
					for (Iterator<WebVideoItem> localIterator = playItemList.iterator(); localIterator.hasNext();) {
						webVideoItem = localIterator.next();
						if (webVideoItem != null) {
							if (webVideoItem.number != webPlayItem.episode && webVideoItem.episodeId != webPlayItem.episodeId) {
								equalsId = false;
							} else {
								equalsId = true;
							}
							if (!equalsId) {
								WebVideoPlayItem tempWebPlayItem = new WebVideoPlayItem();
								tempWebPlayItem.title = webPlayItem.webVideoTitle + webPlayItem.collectionTitle + webVideoItem.title;
								tempWebPlayItem.episodeTitle = webVideoItem.title;
								tempWebPlayItem.videoId = webPlayItem.videoId;
								tempWebPlayItem.collectionId = webPlayItem.collectionId;
								tempWebPlayItem.episode = webVideoItem.number;
								tempWebPlayItem.episodeDesc = webVideoItem.desc;
								tempWebPlayItem.episodeId = webVideoItem.episodeId;
								((PlayList) (this.player.playList)).add(tempWebPlayItem);
							} else {
								((PlayList) (this.player.playList)).remove(webPlayItem);
								webPlayItem.episodeTitle = webVideoItem.title;
								webPlayItem.episodeDesc = webVideoItem.desc;
								webPlayItem.collectionId = webVideoItem.collectionId;
								if (webPlayItem.episode == 0) {
									webPlayItem.episode = webVideoItem.number;
									WebPlayHistory.insertHistory(webPlayItem.videoId, webPlayItem.videoPath, webPlayItem.position, 0,
											webPlayItem.collectionId, webPlayItem.episode, webPlayItem.episodeId, webPlayItem.episodeTitle, webPlayItem.episodeDesc);
								}
								((PlayList) (this.player.playList)).add(webPlayItem);
							}
						}
					}

				}
			}
			// This also runs when the collection is empty, so the position is re-derived from
			// where the current item sits in the playlist.
			this.player.playList.setCurrentPos(this.player.playList.indexOf(webPlayItem));
		} catch (Exception e) {
		}
	}
}
