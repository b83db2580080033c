package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A video page whose playable addresses the parser plug-ins find. Every parse result becomes a
 * WebVideoSource of the item; the user can switch between the sites and definitions found.
 */
public class ParsePlayItem extends PlayItem implements WebVideoUrlParserManager.IUrlParserManagerSource {
	private final ArrayList iParseSources = new ArrayList();

	/**
	 * The page at pageUrl is the one page to parse.
	 */
	public ParsePlayItem(String title, String pageUrl) {
		this.title = title;
		this.pageUrl = pageUrl;
		this.playItemType = PlayItemType.Parse;
		if (!Utility.stringIsEmpty(pageUrl))
			this.iParseSources.add(new UrlParserItem(title, pageUrl));
	}

	/**
	 * The pages handed to the parser plug-ins.
	 */
	public ArrayList getIParseSources() {
		return this.iParseSources;
	}

	@Override
	public boolean isForParser() {
		return true;
	}

	// A page played on its own belongs to no web video, collection or episode: the ids are 0.

	@Override
	public int getWebVideoId() {
		return 0;
	}

	@Override
	public int getCollectionId() {
		return 0;
	}

	@Override
	public int getEpisodeId() {
		return 0;
	}

	@Override
	public int getEpisode() {
		return 0;
	}

	/**
	 * Plays the given source if it is one of the item's sources.
	 */
	public void setSource(PlaySource source) {
		int index = this.sources.indexOf(source);
		if (index >= 0)
			setSourceIndex(index);
	}

	private static String siteOf(PlaySource source) {
		return source instanceof WebVideoSource ? ((WebVideoSource) source).getSiteName() : null;
	}

	private static VideoDefinition definitionOf(PlaySource source) {
		if (!(source instanceof WebVideoSource) || ((WebVideoSource) source).getParseResolution() == null)
			return null;
		return VideoDefinition.merge(((WebVideoSource) source).getParseResolution());
	}

	public String getCurrentSiteName() {
		return siteOf(getCurrentSource());
	}

	public VideoDefinition getCurrentVideoDefinition() {
		PlaySource source = getCurrentSource();
		return source instanceof WebVideoSource ? ((WebVideoSource) source).getParseResolution() : null;
	}

	/**
	 * The sites found, each once, in the site order of WebVideoSourceOrder.
	 */
	public ArrayList getSiteNameArray() {
		ArrayList<String> sites = new ArrayList<String>();
		for (PlaySource source : this.sources) {
			String site = siteOf(source);
			if (!Utility.stringIsEmpty(site) && !sites.contains(site))
				sites.add(site);
		}
		Collections.sort(sites, new PlayItemSiteComparator(this));
		return sites;
	}

	/**
	 * The definitions the current site offers, each once, best first.
	 */
	public ArrayList getVideoDefinitionArray() {
		String site = getCurrentSiteName();
		ArrayList<VideoDefinition> definitions = new ArrayList<VideoDefinition>();
		for (PlaySource source : this.sources) {
			if (site != null && !site.equals(siteOf(source)))
				continue;
			VideoDefinition definition = definitionOf(source);
			if (definition != null && !definitions.contains(definition))
				definitions.add(definition);
		}
		Collections.sort(definitions, new PlayItemDefinitionComparator(this));
		return definitions;
	}

	/**
	 * Chooses the source to play. With nextSource it is simply the source after the current one.
	 * Otherwise it is a source of siteName (the current site when none is given, every source when
	 * the site has none) with the definition vd; when that definition is missing, the best one of
	 * the site. switchDefinition and switchSite tell which of the two the user changed; both are
	 * chosen by the same rule.
	 */
	public void setSourceUrlWithSiteNameAndVd(String siteName, int vd, boolean switchDefinition, boolean switchSite, boolean nextSource) {
		int size = this.sources.size();
		if (size == 0)
			return;
		if (nextSource) {
			setSourceIndex(this.sourceIndex < 0 ? 0 : (this.sourceIndex + 1) % size);
			return;
		}
		String site = Utility.stringIsEmpty(siteName) ? getCurrentSiteName() : siteName;
		boolean siteFound = false;
		for (PlaySource source : this.sources) {
			if (site != null && site.equals(siteOf(source))) {
				siteFound = true;
				break;
			}
		}
		int exact = -1;
		int best = -1;
		int bestOrdinal = -1;
		for (int i = 0; i < size; i++) {
			PlaySource source = this.sources.get(i);
			if (siteFound && !site.equals(siteOf(source)))
				continue;
			VideoDefinition definition = definitionOf(source);
			int ordinal = definition == null ? 0 : definition.ordinal();
			if (exact < 0 && vd >= 0 && ordinal == VideoDefinition.merge(vd))
				exact = i;
			if (ordinal > bestOrdinal) {
				bestOrdinal = ordinal;
				best = i;
			}
		}
		int index = exact >= 0 ? exact : best;
		if (index >= 0)
			setSourceIndex(index);
	}
}
