package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * An ordered list of play items with a current position: the files of a folder, the episodes of
 * a video, the channels of a category, or one set of a video play list with its title, text,
 * icon and tags.
 */
public class PlayList extends ArrayList<PlayItem> implements PlayListProvider {
	/** Sequence stops after the last item, Loop goes back to the first. */
	public enum PlayListStyle { Sequence, Loop }

	/** Whether playback may go on while the player is in the background. */
	public enum PlayInBackgroundStyle { Forbidden, All }

	public ArrayList<String> tags = new ArrayList<String>();
	private int id;
	private String title;
	private String desc;
	private String icon;
	private int currentPos = 0;

	public PlayList() {
	}

	/**
	 * The files of one folder, positioned on the file at path.
	 */
	public PlayList(List<FileItem> files, String path) {
		if (files != null) {
			for (FileItem file : files) {
				if (file == null || Utility.stringIsEmpty(file.FilePath))
					continue;
				PlayItem item = new PlayItem();
				item.videoPath = file.FilePath;
				item.title = new File(file.FilePath).getName();
				item.subTitle = file.subtitle;
				add(item);
				if (file.FilePath.equalsIgnoreCase(path))
					this.currentPos = size() - 1;
			}
		}
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return this.desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int getPlayCount() {
		return size();
	}

	@Override
	public int getCurrentPos() {
		return this.currentPos;
	}

	@Override
	public void setCurrentPos(int pos) {
		if (pos >= 0 && pos < size())
			this.currentPos = pos;
	}

	@Override
	public PlayItem getItem(int pos) {
		return pos >= 0 && pos < size() ? get(pos) : null;
	}

	@Override
	public PlayItem getCurrentItem() {
		return getItem(this.currentPos);
	}

	@Override
	public PlayItem getStartItem() {
		return getCurrentItem();
	}

	@Override
	public PlayItem getNext() {
		return getNext(PlayListStyle.Loop, true);
	}

	@Override
	public PlayItem getPreview() {
		if (size() == 0)
			return null;
		this.currentPos = this.currentPos <= 0 ? size() - 1 : this.currentPos - 1;
		return getCurrentItem();
	}

	@Override
	public PlayItem getNext(PlayListStyle style, boolean moveTo) {
		if (size() == 0)
			return null;
		int next = this.currentPos + 1;
		if (next >= size()) {
			if (style != PlayListStyle.Loop)
				return null;
			next = 0;
		}
		if (moveTo)
			this.currentPos = next;
		return get(next);
	}

	/**
	 * Position of the web video episode with this episode id, -1 when the list lacks it.
	 */
	public int getPosByEid(int episodeId) {
		for (int i = 0; i < size(); i++) {
			PlayItem item = get(i);
			if (item instanceof WebVideoPlayItem && ((WebVideoPlayItem) item).episodeId == episodeId)
				return i;
		}
		return -1;
	}

	/**
	 * The subtitle files among the list's entries that belong to the video: same name, a subtitle
	 * extension. Sorted by name after the "off" entry.
	 */
	@Override
	public String[] getSubTitles(String videoPath) {
		if (Utility.stringIsEmpty(videoPath))
			return null;
		String baseName = fileName(videoPath);
		int dot = baseName.lastIndexOf('.');
		if (dot > 0)
			baseName = baseName.substring(0, dot);
		baseName = baseName.toLowerCase(Locale.getDefault());
		ArrayList<String> found = new ArrayList<String>();
		for (PlayItem item : this) {
			String path = item == null ? null : Utility.decode(item.videoPath);
			if (Utility.stringIsEmpty(path) || !Utility.isSubTitle(Utility.getExtension(path)))
				continue;
			if (fileName(path).toLowerCase(Locale.getDefault()).startsWith(baseName + "."))
				found.add(path);
		}
		if (found.size() == 0)
			return null;
		Collections.sort(found, new PlayListNameComparator(this));
		String[] result = new String[found.size() + 1];
		result[0] = Utility.getContext() == null ? "" : Utility.getContext().getString(R.string.close_subtitle);
		for (int i = 0; i < found.size(); i++)
			result[i + 1] = found.get(i);
		return result;
	}

	/**
	 * A play list is one set with its own id, not a value: two lists with the same items are
	 * different sets, and a list keeps its identity while items are added.
	 */
	@Override
	public boolean equals(Object other) {
		return this == other;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	private static String fileName(String path) {
		int query = path.indexOf('?');
		String name = query >= 0 ? path.substring(0, query) : path;
		return name.substring(name.lastIndexOf('/') + 1);
	}
}
