package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The order in which sites are preferred, taken from the "siteorder" setting (site names
 * separated by commas, best first), and the choice of the source to play.
 */
public class WebVideoSourceOrder {
	private static ArrayList<String> siteOrder = null;

	/**
	 * Reads the site order from the settings. With keepLoaded, an order already read is kept.
	 */
	public static synchronized void initData(boolean keepLoaded) {
		if (keepLoaded && siteOrder != null)
			return;
		ArrayList<String> order = new ArrayList<String>();
		String value = AppConfig.getConfig("siteorder", "");
		if (!Utility.stringIsEmpty(value)) {
			for (String site : value.split(",")) {
				String name = site.trim();
				if (name.length() > 0 && !order.contains(name))
					order.add(name);
			}
		}
		siteOrder = order;
	}

	/**
	 * The site's place in the order, from 0; sites not listed come after all listed ones.
	 */
	public static synchronized int getSiteIndex(String siteName) {
		if (siteOrder == null)
			initData(true);
		int index = siteName == null ? -1 : siteOrder.indexOf(siteName);
		return index >= 0 ? index : siteOrder.size();
	}

	/**
	 * Picks the web source to play: among the sources of siteName (of any site when siteName is
	 * empty or has none), the one of the earliest site in the order, and within a site the one
	 * whose definition is closest to vd, or to the configured definition when vd is not positive
	 * (HD2 when none is configured). Null when the list holds no web source.
	 */
	public static WebVideoSource getPlaySource(List sources, String siteName, int vd) {
		if (sources == null || sources.size() == 0)
			return null;
		int definition = vd > 0 ? vd : AppConfig.getConfigInt("config_videodefinition", VideoDefinition.VideoDefinition_None.ordinal());
		if (definition <= VideoDefinition.VideoDefinition_None.ordinal())
			definition = VideoDefinition.VideoDefinition_HD2.ordinal();
		int wanted = VideoDefinition.merge(definition);
		boolean siteListed = false;
		if (!Utility.stringIsEmpty(siteName)) {
			for (Object o : sources) {
				if (o instanceof WebVideoSource && siteName.equals(((WebVideoSource) o).getSiteName())) {
					siteListed = true;
					break;
				}
			}
		}
		WebVideoSource best = null;
		int bestSite = 0;
		int bestDistance = 0;
		for (Object o : sources) {
			if (!(o instanceof WebVideoSource))
				continue;
			WebVideoSource source = (WebVideoSource) o;
			if (siteListed && !siteName.equals(source.getSiteName()))
				continue;
			int site = getSiteIndex(source.getSiteName());
			int distance = source.vd < 0 ? Integer.MAX_VALUE : Math.abs(VideoDefinition.merge(source.vd) - wanted);
			if (best == null || site < bestSite || (site == bestSite && distance < bestDistance)) {
				best = source;
				bestSite = site;
				bestDistance = distance;
			}
		}
		return best;
	}
}
