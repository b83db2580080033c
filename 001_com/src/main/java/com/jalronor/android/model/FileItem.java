package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.library.FileItemComparator;
import com.jalronor.android.library.VideoLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A local video file or folder of the media library, with what is known about it: size, length,
 * thumbnail, media info and, for a folder, the number of videos in it.
 */
public class FileItem {
	/** Orders items by file name. */
	public static final Comparator compareByName = new FileItemComparator();
	private static final List<String> MUSIC_EXTENSIONS = Arrays.asList("mp3", "wma", "wav", "flac", "mid", "rma");

	public int Id;
	public String FilePath;
	public long FileSize;
	public int Duration;
	public String Sample;
	public String MediaInfo;
	public int FileCount;
	public String subtitle;

	public FileItem() {
	}

	/**
	 * True when the file lies directly in the folder.
	 */
	public static boolean isSubFolder(String folderPath, String filePath) {
		if (Utility.stringIsEmpty(folderPath) || Utility.stringIsEmpty(filePath))
			return false;
		String parent = new File(filePath).getParent();
		return parent != null && new File(folderPath).getPath().equalsIgnoreCase(parent);
	}

	/**
	 * The video files directly in a folder, by name.
	 */
	public static List<FileItem> getVideoFiles(String folderPath) {
		ArrayList<FileItem> result = new ArrayList<FileItem>();
		File[] files = Utility.stringIsEmpty(folderPath) ? null : new File(folderPath).listFiles();
		if (files == null)
			return result;
		for (File file : files) {
			if (file.isFile() && VideoLibrary.isVideoFileName(file.getName())) {
				FileItem item = new FileItem();
				item.FilePath = file.getAbsolutePath();
				item.FileSize = file.length();
				result.add(item);
			}
		}
		Collections.sort(result, compareByName);
		return result;
	}

	/**
	 * An audio file, by its extension.
	 */
	public boolean isMusic() {
		return MUSIC_EXTENSIONS.contains(Utility.getExtension(this.FilePath));
	}
}
