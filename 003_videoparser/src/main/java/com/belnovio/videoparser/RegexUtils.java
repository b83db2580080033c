package com.belnovio.videoparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegexUtils {

	/**
	 * First match of regex in text: [0] is the whole match, [1]... its groups. Entries that did not
	 * match, and all of them when nothing matched, are "". The array always has at least two
	 * entries, so [1] can be read without a length check.
	 */
	public static String[] findGroups(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		String[] groups = new String[Math.max(2, matcher.groupCount() + 1)];
		boolean found = matcher.find();
		for (int i = 0; i < groups.length; i++) {
			String value = null;
			if (found && i <= matcher.groupCount())
				value = matcher.group(i);
			groups[i] = value == null ? "" : value;
		}
		return groups;
	}
}
