package com.jalronor.android.library;

import com.jalronor.android.model.FileItem;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders library items by file name, ignoring case, in the default locale. Items without a path
 * come first.
 */
public class FileItemComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		String name1 = nameOf((FileItem) o1);
		String name2 = nameOf((FileItem) o2);
		if (name1 == null || name2 == null)
			return name1 == null ? (name2 == null ? 0 : -1) : 1;
		return Collator.getInstance(Locale.getDefault()).compare(name1.toLowerCase(), name2.toLowerCase());
	}

	private static String nameOf(FileItem item) {
		return item == null || item.FilePath == null ? null : new File(item.FilePath).getName();
	}
}
