package com.jalronor.android.model;

import org.json.JSONObject;

/**
 * A keyword suggestion: type 1 comes from a video name of the results, type 2 from the related
 * search of the parser plug-in. Two suggestions with the same text are equal.
 */
public class SearchKeyword {
	public String keyword;
	public int type;

	public SearchKeyword(String keyword, int type) {
		this.keyword = keyword;
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof SearchKeyword))
			return false;
		String other = ((SearchKeyword) o).keyword;
		return keyword == null ? other == null : keyword.equals(other);
	}

	@Override
	public int hashCode() {
		return keyword == null ? 0 : keyword.hashCode();
	}

	/**
	 * The JSON object the search scene shows, e.g. {"keyword":"abc","type":1}.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("keyword", keyword == null ? "" : keyword);
			json.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
