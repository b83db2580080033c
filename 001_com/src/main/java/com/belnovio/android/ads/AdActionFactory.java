package com.belnovio.android.ads;

import com.belnovio.android.ad.custom.CustomAdActionFactory;
import com.belnovio.android.ad.model.AdActionParser;
import com.belnovio.android.common.BaseContentProvider;

import org.json.JSONObject;

/**
 * Builds the AdAction an ad JSON object ("act_click", "act_ok") describes. The app's own factory
 * (BaseContentProvider.getCustomAdActionFactory) is asked first; without one the built-in
 * AdActionParser is used.
 */
public final class AdActionFactory {
	private static final AdActionFactory instance = new AdActionFactory();
	private final AdActionParser defaultParser = new AdActionParser();

	public static AdActionFactory getInstance() {
		return instance;
	}

	private AdActionFactory() {
	}

	/**
	 * Returns null for null json or a type nobody knows.
	 */
	public final AdAction createAction(JSONObject json) {
		if (json == null)
			return null;
		CustomAdActionFactory factory = BaseContentProvider.Default != null
				? BaseContentProvider.Default.getCustomAdActionFactory() : null;
		if (factory == null)
			factory = defaultParser;
		return factory.parseAction(json);
	}
}
