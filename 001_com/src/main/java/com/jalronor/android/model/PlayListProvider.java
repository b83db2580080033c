package com.jalronor.android.model;

/**
 * What the player plays from: an ordered set of items with a current position.
 */
public interface PlayListProvider {
	PlayItem getCurrentItem();

	int getCurrentPos();

	void setCurrentPos(int pos);

	/** The item the player starts with. */
	PlayItem getStartItem();

	PlayItem getItem(int pos);

	int getPlayCount();

	int indexOf(Object item);

	/** Moves to the next item, after the last back to the first. */
	PlayItem getNext();

	/** Moves to the previous item, before the first round to the last. */
	PlayItem getPreview();

	/** The next item in the given style; moveTo makes it the current one. */
	PlayItem getNext(PlayList.PlayListStyle style, boolean moveTo);

	/** Subtitle choices for a network video, "off" first; null when there are none. */
	String[] getSubTitles(String videoPath);
}
