/*
 * One playable source: a definition code, a URL and an extra-info map, all filled from an
 * IParseResult by setData. getExtraValue returns null when no map is set.
 */
package com.belnovio.android.player;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;

import java.util.Map;

public class PlaySource2 {
	public int vd;
	public String url;
	public Map extraInfo;
	public PlaySource2() {
		
	}
	public String getExtraValue(String key) {
		if (extraInfo != null)
			return (String)extraInfo.get(key);
		return null;
	}
	public void setData(IParseResult parseResult) {
		vd = VideoDefinition.intValue(parseResult.getDefine());
		url = parseResult.getVideoUrl();
		extraInfo = parseResult.getExtraInfo();
	}
}
