/*
 * Immutable search request that carries a keyword, page number and page count to ITVSearchSource
 * consumers, and keeps a reference to the manager that created it.
 */
package com.belnovio.android.plugin;

final class TVSearchRequest implements ITVSearchSource {
	final TVSearchManager manager;
	final String keyword;
	final int pageNumber;
	final int pageCount;

	TVSearchRequest(TVSearchManager manager, String query, int pageNumber, int pageCount) {
		this.manager = manager;
		this.keyword = query;
		this.pageNumber = pageNumber;
		this.pageCount = pageCount;
	}

	@Override
	public final String getKeyword() {
		return this.keyword;
	}

	@Override
	public final int getPageCount() {
		return this.pageCount;
	}

	@Override
	public final int getPageNumber() {
		return this.pageNumber;
	}
}
