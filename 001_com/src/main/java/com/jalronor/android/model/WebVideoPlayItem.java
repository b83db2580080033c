package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An episode of a web video (video, collection and episode ids with their titles). Its sources,
 * one per site and definition, are found by WebVideoUrlParserManager; the user can switch between
 * the sites and definitions found.
 */
public class WebVideoPlayItem extends PlayItem implements WebVideoUrlParserManager.IUrlParserManagerSource {
	public int videoId;
	public int collectionId;
	public int episodeId;
	/** The episode number. */
	public int episode;
	public String webVideoTitle;
	public String collectionTitle;
	public String episodeTitle;
	public String episodeDesc;
	/** Where the episode was opened from, for statistics. */
	public int statId;
	/** Image shown under the video, which then plays in the full frame. */
	public String ad_bottom;

	public WebVideoPlayItem() {
		this.playItemType = PlayItemType.Parse;
	}

	@Override
	public boolean isForParser() {
		return true;
	}

	@Override
	public int getWebVideoId() {
		return videoId;
	}

	@Override
	public int getCollectionId() {
		return collectionId;
	}

	@Override
	public int getEpisodeId() {
		return episodeId;
	}

	@Override
	public int getEpisode() {
		return episode;
	}

	/**
	 * Drops the sources found so far and the address chosen from them, before parsing again.
	 */
	public void clearSources() {
		this.sources.clear();
		this.sourceIndex = -1;
		this.videoPath = null;
		this.pageUrl = null;
	}

	/**
	 * Plays the source at index; the item's page is then the page that source is parsed from.
	 */
	@Override
	public void setSourceIndex(int index) {
		super.setSourceIndex(index);
		PlaySource source = getCurrentSource();
		if (source instanceof WebVideoSource)
			this.pageUrl = ((WebVideoSource) source).getParseSource();
	}

	/**
	 * Plays the given source if it is one of the item's sources.
	 */
	public void setSource(WebVideoSource source) {
		int index = this.sources.indexOf(source);
		if (index >= 0)
			setSourceIndex(index);
	}

	/**
	 * Plays the source with this address and definition; without such a source the address is
	 * played as it is.
	 */
	public void setSourceUrl(String url, int vd) {
		for (int i = 0; i < this.sources.size(); i++) {
			PlaySource source = this.sources.get(i);
			if (source != null && url != null && url.equals(source.url) && source.vd == vd) {
				setSourceIndex(i);
				return;
			}
		}
		this.videoPath = url;
	}

	private static String siteOf(PlaySource source) {
		return source instanceof WebVideoSource ? ((WebVideoSource) source).getSiteName() : null;
	}

	private static VideoDefinition definitionOf(PlaySource source) {
		if (!(source instanceof WebVideoSource))
			return null;
		return VideoDefinition.merge(((WebVideoSource) source).getParseResolution());
	}

	/**
	 * The media id of the page the current source comes from, 0 without one.
	 */
	public int getCurrentMediaId() {
		PlaySource source = getCurrentSource();
		return source instanceof WebVideoSource ? ((WebVideoSource) source).getMediaId() : 0;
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
		Collections.sort(sites, new WebVideoPlayItemSiteComparator(this));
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
		Collections.sort(definitions, new WebVideoPlayItemDefinitionComparator(this));
		return definitions;
	}

	/**
	 * Chooses the source to play. With nextSource it is the source after the current one.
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
