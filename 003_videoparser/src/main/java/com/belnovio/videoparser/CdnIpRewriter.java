/*
 * Rewrites a stream URL whose host is a bare IPv4 address so that it points at a CDN address taken
 * from a cached list chosen by the viewer's location. The constructor reads a comma-separated
 * location setting once into four fields. rewriteCdnIp hashes those fields with the URL's mmsid
 * value into cache keys and tries up to three keys in turn. It then picks one cached candidate at
 * random and puts it in place of the old address. A failure or a missing piece yields an empty
 * string rather than an exception.
 */
package com.belnovio.videoparser;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CdnIpRewriter {
	private String province;
	private String isp;
	private String city;
	private String region;

	private VideoCache cache;

	/**
	 * The location fields start empty so that the cache keys can still be formatted when the
	 * setting is missing or malformed.
	 */
	public CdnIpRewriter() {
		this.province = "";
		this.isp = "";
		this.city = "";
		this.region = "";
		this.cache = new VideoCache();
		try {
			String finalRegionCode = BaseSetting.getConfig("config_ipinfo");
			if (!Utility.stringIsEmpty(finalRegionCode)) {
				String[] infos = finalRegionCode.split(",");
				// Only exactly four parts fill the fields. Java's split drops trailing empty
				// parts, so "r,p,c," gives three parts and leaves all four fields empty.
				if (infos.length == 4) {
					// AppConfig keeps it as "region,province,city,isp"
					this.province = infos[1];
					this.isp = infos[3];
					this.city = infos[2];
					this.region = infos[0];
				}
			} else {
				this.province = "";
				this.region = "";
			}
		} catch (Throwable ex) {
		}
	}

	public final String rewriteCdnIp(String url)
	{
		try
		{
			Pattern regexObj = null;
			Matcher matcher = null;
			regexObj = Pattern.compile("http://([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)/");
			matcher = regexObj.matcher(url);
			if (matcher != null && matcher.find() && matcher.groupCount() > 0)
			{
				String oldIp = matcher.group(1);
				// mmsid takes everything after "mmsid=" up to the next ampersand. Without it no
				// cache key can be built, so the method returns empty.
				regexObj = Pattern.compile("mmsid=([^&]+)");
				matcher = regexObj.matcher(url);
				String mmsid = null;
				if (matcher != null && matcher.find() && matcher.groupCount() > 0)
					mmsid = matcher.group(1);
				if (Utility.stringIsEmpty(mmsid))
					return "";
				String key = "";
				String cipCache = "";
				String[] cips = null;
				// cached CDN IP lists are looked up from the most to the least specific location
				key = MD5Util.getMD5String(String.format("%s:%s:%s:%s:%s:mmsid:%s",new Object[] { "cpti", province, isp, city, region, mmsid }));
                key = "" + key;
                cipCache = "";
                cipCache = cache.getValue(key, cipCache);
                if (!Utility.stringIsEmpty(cipCache))
                    cips = cipCache.split("\\|");
                if (cips == null || cips.length == 0)
                {
                    key = MD5Util.getMD5String(String.format("%s:%s:%s:mmsid:%s",new Object[] { "cp", province, isp, mmsid }));
                    key = "" + key;
                    cipCache = "";
                    cipCache = cache.getValue(key, cipCache);
                    if (!Utility.stringIsEmpty(cipCache))
                        cips = cipCache.split("\\|");
                }
                if (cips == null || cips.length == 0)
                {
                    key = MD5Util.getMD5String(String.format("%s:%s:%s:mmsid:%s", new Object[] { "ci", province, region, mmsid }));
                    key = "" + key;
                    cipCache = "";
                    cipCache = cache.getValue(key, cipCache);
                    if (!Utility.stringIsEmpty(cipCache))
                        cips = cipCache.split("\\|");
                }
                // When none of the three keys has a cached list, nothing is rewritten.
                if (cips == null || cips.length == 0)
                    return "";
                String filteredCdnIp = "";
                List ips = new ArrayList();
                Pattern cipRegex = Pattern.compile("");
                int i = 0;
                String currentFilter = "";
                for (i = 0; i < cips.length; i++)
                {
                    currentFilter = cips[i];
                    matcher = cipRegex.matcher(currentFilter);
                    if (matcher != null && matcher.find())
                        ips.add(currentFilter);
                }
                if (ips.size() <= 0)
                {
                    filteredCdnIp = "";
                }
                else
                {
                    // One candidate is chosen uniformly. String.replace swaps every occurrence of
                    // the old address, including any copy in the query string.
                    String randomIp = (String)ips.get((new Random(System.nanoTime())).nextInt(ips.size()));
                    filteredCdnIp = url.replace(oldIp, randomIp);
                }
                // Any cips parameter is stripped from the rewritten URL; an empty result passes
                // through unchanged.
                filteredCdnIp = filteredCdnIp.replaceAll("&cips=[^&]+","");
                return filteredCdnIp;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return "";
	}
}
