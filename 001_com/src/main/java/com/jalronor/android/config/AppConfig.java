/*
 * Builds the request URLs for the app's video, live, user-binding and log services, and reads and
 * writes app settings through the getConfig/setConfig store it inherits from BaseSetting. Most
 * URLs take their host from a configurable domain (getServerDomain, getLiveDomain, getUserDomain,
 * getLogDomain or the "binddomain" setting) and end with the shared query string from
 * getArguments. Location data flows from refreshIpInfo, through a data plugin's "ipinfo" method or
 * an HTTP request, into applyIpInfo, which stores it as the comma-separated "config_ipinfo"
 * setting that getIpInfoParams, getProvince and getEncodedIpInfo read back. Province, ISP, client
 * IP and the MiBox check are cached in static fields once computed. Other members choose decode
 * modes, page sizes and storage folders, and clear playback records in the video database.
 */
package com.jalronor.android.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.belnovio.android.common.AppType;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.library.VideoLibrary;
import com.jalronor.android.library.WebVideoDatabase;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.WebVideoPlayItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig extends BaseSetting {

	/**
	 * 获取首页列表的地址
	 */
	public static String getHomeUrl(String strSpider) {
		// The home list shares the TV home URL, so it carries the same spider value and
		// screen-size parameters.
		return getTvHomeUrl(strSpider);
	}

	/**
	 * 获取搜索的地址
	 */
	public static String getSearchUrl(String strText, int page, int pagesize) {
		// Only the search text is URI-component encoded; page and size go in as plain numbers.
		return String.format(
				"http://%s/tv20/tv-api/search?page=%d&size=%d&key=%s&%s",
				getServerDomain(), page, pagesize,
				Utility.encodeURIComponent(strText), getArguments());
	}

	/**
	 * 获取分类搜索的地址
	 * 
	 * @param type
	 *            分类名称
	 */
	public static String getTypedSearchUrl(String strText, String type,
			int page, int pagesize) {
		// The type value is inserted as given, so it must already be safe inside a query string.
		return String.format(
				"http://%s/tv20/tv-api/search?page=%d&size=%d&key=%s&type=%s&%s",
				getServerDomain(), page, pagesize,
				Utility.encodeURIComponent(strText), type, getArguments());
	}

	/**
	 * 获取标签对应视频
	 */
	public static String getTopicVideoUrl(int topicId) {
		return String.format("http://%s/tv20/tv-api/topicvideo?topic=%d&%s",
				getServerDomain(), topicId, getArguments());
	}

	/**
	 * 获取第几页上的主题
	 */
	public static String getTopicPageUrl(int topicPage, int pagesize, String tv) {
		// tv goes directly after the size number with no separator, so callers pass either "" or a
		// string starting with "&"; for example "&tv=1" gives "...size=24&tv=1&...".
		return String.format(
				"http://%s/tv20/tv-api/gettopic?page=%d&size=%d%s&%s",
				getServerDomain(), topicPage, pagesize, tv, getArguments());
	}

	/**
	 * 获取频道下的影片
	 */
	public static String getVideoListUrl(int page, int pagesize, String args,
			int channel, int areaFilter) {
		// args is appended straight after the channel number, so like tv above it must be empty or
		// begin with "&".
		return String.format(
				"http://%s/tv20/tv-api/getvideo?page=%d&size=%d&_channel=%d%s&_tag=%d&%s",
				getServerDomain(), page, pagesize, channel, args, areaFilter,
				getArguments());
	}

	/**
	 * 获取top list
	 */
	public static String getTopListUrl(int page, int size) {
		return String.format("http://%s/tv20/tv-api/top?page=%d&size=%d&%s",
				getServerDomain(), page, size, getArguments());
	}

	/**
	 * 获取影片分集
	 */
	public static String getSourceListUrl(int iVideoID) {
		return String.format("http://%s/tv20/tv-api/sourcelist-2?cid=%d&%s",
				getServerDomain(), iVideoID, getArguments());
	}

	/**
	 * 获取单个播放源
	 */
	public static String getSingleSourceUrl(int mid) {
		return String.format("http://%s/tv20/tv-api/singlesource-3?mid=%d&%s",
				getServerDomain(), mid, getArguments());
	}

	/**
	 * 获取影片分集简介
	 */
	public static String getVideoItemUrl(int eid) {
		return String.format("http://%s/tv20/tv-api/videoitem-3?eid=%d&%s",
				getServerDomain(), eid, getArguments());
	}

	public static String getVideoIntroUrl(int vid) {
		return String.format("http://%s/tv20/tv-api/videointro-2?vid=%d&%s",
				getServerDomain(), vid, getArguments());
	}

	public static String getMoreVideoUrl(int vid, int iSize) {
		return String.format(
				"http://%s/tv20/tv-api/morevideo?vid=%d&size=%d&%s",
				getServerDomain(), vid, iSize, getArguments());
	}

	public static String getDefaultMoreVideoUrl(int vid) {
		// Asks for 7 related videos.
		return getMoreVideoUrl(vid, 7);
	}

	public static String getStarInfoUrl(int sid) {
		return String.format("http://%s/tv20/tv-api/starinfo?sid=%d&%s",
				getServerDomain(), sid, getArguments());
	}

	public static String getStarVideoUrl(int iPage, int iSize, int sid) {
		return String.format(
				"http://%s/tv20/tv-api/starvideo?page=%d&size=%d&sid=%d&%s",
				getServerDomain(), iPage, iSize, sid, getArguments());
	}

	/**
	 * 直播源
	 */
	public static String getLiveSourceUrl(String strData) {
		// Region and ISP parameters are added only when stored IP info exists; otherwise the URL
		// carries just the channel and the shared arguments.
		String strIpInfo = getIpInfoParams();
		if (!Utility.stringIsEmpty(strIpInfo))
			return String.format(
					"http://%s/tv20/tv-api/videolive-source?channel=%s&%s&%s",
					getLiveDomain(), strData, getArguments(), strIpInfo);
		return String.format(
				"http://%s/tv20/tv-api/videolive-source?channel=%s&%s",
				getLiveDomain(), strData, getArguments());
	}

	/**
	 * EPG地址
	 */
	public static String getEpgUrl(String strData) {
		return String.format("http://%s/tv20/tv-api/epg?channel=%s&%s",
				getLiveDomain(), strData, getArguments());
	}

	/**
	 * Get live video
	 */
	public static String getLiveVideoUrl(String strData) {
		// The time value is encoded, and a null time becomes an empty time parameter rather than
		// the text "null".
		String strIpInfo = getIpInfoParams();
		if (!Utility.stringIsEmpty(strIpInfo))
			return String.format(
					"http://%s/tv20/tv-api/videolive?time=%s&%s&%s",
					getLiveDomain(), strData == null ? "" : Utility.encode(strData),
					getArguments(), strIpInfo);
		return String.format("http://%s/tv20/tv-api/videolive?time=%s&%s",
				getLiveDomain(), strData == null ? "" : Utility.encode(strData),
				getArguments());
	}

	public static String getLiveLightVideoUrl(String strData) {
		String strIpInfo = getIpInfoParams();
		if (!Utility.stringIsEmpty(strIpInfo))
			return String.format(
					"http://%s/tv20/tv-api/videolive-light?time=%s&%s&%s",
					getLiveDomain(), strData == null ? "" : Utility.encode(strData),
					getArguments(), strIpInfo);
		return String.format(
				"http://%s/tv20/tv-api/videolive-light?time=%s&%s",
				getLiveDomain(), strData == null ? "" : Utility.encode(strData),
				getArguments());
	}

	/**
	 * 获取配置的地址
	 */
	public static String getSettingUrl(int iSettingVersion, boolean isService) {
		// With isService the URL gains "&service=1" after the shared arguments; for example
		// version 3 gives "...setting?sv=3&<args>&service=1".
		return String.format("http://%s/tv20/tv-api/setting?sv=%d&%s%s",
				getServerDomain(), iSettingVersion, getArguments(),
				isService ? "&service=1" : "");
	}

	public static String getAppSettingUrl(int iSettingVersion) {
		return getSettingUrl(iSettingVersion, false);
	}

	/**
	 * 获取源信息
	 */
	public static String getSourceInfoUrl(int vid, int cid, int eid, int episode) {
		// A positive eid selects sourceinfo-3, which carries eid; an eid of 0 or less selects
		// sourceinfo-2, which leaves it out.
		return eid > 0 ? String.format(
				"http://%s/tv20/tv-api/sourceinfo-3?vid=%d&cid=%d&eid=%d&episode=%d&%s",
				getServerDomain(), vid, cid, eid, episode, getArguments())
				: String.format(
						"http://%s/tv20/tv-api/sourceinfo-2?vid=%d&cid=%d&episode=%d&%s",
						getServerDomain(), vid, cid, episode, getArguments());
	}

	/**
	 * 获取弹幕的地址
	 */
	public static String getDanmakuUrl(PlayItem item) {

		// A null item, or one that yields no id below, produces "" instead of a URL.
		if (item == null)
			return "";

		String strId = "";
		int iSourceType = 0;
		// Live channels send their channel id with source type 0; web videos count only when
		// videoId is positive and use source type 1; any other item type leaves strId empty.
		if (item instanceof LiveChannel) { // 直播
			strId = ((LiveChannel) item).channelId;
			iSourceType = 0;
		} else if (item instanceof WebVideoPlayItem
				&& ((WebVideoPlayItem) item).videoId > 0) { // web video
			strId = String.valueOf(((WebVideoPlayItem) item).videoId);
			iSourceType = 1;
		}
		if (Utility.stringIsEmpty(strId))
			return "";

		// A new formatter is built on each call because SimpleDateFormat instances are not
		// thread-safe; the current local time is then encoded, since it contains a space and
		// colons.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String strDate = dateFormat.format(new Date());
		return String.format(
				"http://%s/tv20/tv-api/danmaku?id=%s&sourceType=%d&datetime=%s&%s",
				getServerDomain(), strId, iSourceType,
				Utility.encode(strDate), getArguments());
	}

	/**
	 * 获取主题
	 */
	public static String getTvTopicNavUrl(int iTag, int iType) {
		return String.format(
				"http://%s/tv20/tv-api/tvtopicnav?_tag=%d&type=%d&%s",
				getServerDomain(), iTag, iType, getArguments());
	}

	public static String getTopicUrl(int page, int size, String arg) {
		return String.format(
				"http://%s/tv20/tv-api/gettopic?iv=2&page=%d&size=%d%s&%s",
				getServerDomain(), page, size, arg, getArguments());
	}

	public static String getTvFilterUrl(int channel) {
		return String.format("http://%s/tv20/tv-api/tvfilter?_channel=%d&%s",
				getServerDomain(), channel, getArguments());
	}

	public static String getTvHomeUrl(String strSpider) {
		if (strSpider == null)
			strSpider = "";

		// def starts as the short screen side and is capped at 720 unless the screen is large; for
		// example a 1920x1080 phone sends def=720&defw=1920, while a large screen of the same size
		// sends def=1080.
		int side = AppStartupHelper.getScreenLongSide();
		int shortside = AppStartupHelper.getScreenShortSide();
		int def = shortside;
		// 非大屏时清晰度最高取 720
		if (!AppStartupHelper.isLargeScreen())
			if (shortside > 720) {
				def = 720;
			}

		return String.format(
				"http://%s/tv20/tv-api/tvhome?fv=%s&def=%d&defw=%d&%s",
				getServerDomain(), strSpider, def, side, getArguments());
	}

	/**
	 * 获取电影电视导航的地址
	 * 
	 * @param iTag
	 *            分类id
	 */
	public static String getTvNavUrl(int iTag) {
		return String.format("http://%s/tv20/tv-api/tvnav?_tag=%d&%s",
				getServerDomain(), iTag, getArguments());
	}

	/**
	 * 返回该id指定的图片的URL
	 */
	public static String getImageUrl(int id) {
		// Images sit in a folder named by id / 1000 (integer division), so id 123456 maps to
		// "/123/123456.jpg"; ids of 0 or less give "".
		return id <= 0 ? "" : String.format("http://%s/%d/%d.jpg",
				AppConfig.getConfig("imagedomain", "img.tvportal.example"), id / 1000, id);
	}

	/**
	 * 获取设备绑定的url
	 */
	public static String getDeviceBindingUrl() {
		// The action is fixed at 0; the user id and device model are encoded because they can
		// contain spaces or symbols.
		return String.format(
				"http://%s/api/binding.aspx?deviceid=%s&userid=%s&devicename=%s&action=%d&%s",
				getUserDomain(), getDeviceID(),
				Utility.encode(getUserID()),
				Utility.encode(Build.MODEL), 0, getArguments());
	}

	/**
	 * 同步我的频道
	 */
	public static String getSyncChannelUrl(String strUserId, String strArg,
			int iConfigVersion) {
		// An empty code leaves the code parameter out; iConfigVersion is sent as the action value
		// in both forms.
		if (Utility.stringIsEmpty(strArg))
			return String.format(
					"http://%s/api/syncchannel.aspx?userid=%s&deviceid=%s&action=%d&%s",
					getUserDomain(), Utility.encode(strUserId), getDeviceID(),
					iConfigVersion, getArguments());
		else
			return String.format(
					"http://%s/api/syncchannel.aspx?userid=%s&deviceid=%s&code=%s&action=%d&%s",
					getUserDomain(), Utility.encode(strUserId), getDeviceID(),
					strArg, iConfigVersion, getArguments());
	}

	/**
	 * 获取绑定码的url
	 */
	public static String getBindingCodeUrl(String strData, int iConfigVersion) {
		return String.format(
				"http://%s/api/binding.aspx?deviceid=%s&userid=%s&code=%s&action=%d&%s",
				getUserDomain(), getDeviceID(), Utility.encode(getUserID()),
				strData, iConfigVersion, getArguments());
	}

	public static String getUserDataPostUrl(UserDataType type) {
		// The data type is sent as the lower-cased enum constant name, so type must not be null.
		return String.format(
				"https://%s/tv20/tv-api/user.aspx?method=post&dataType=%s&%s",
				getConfig("binddomain", "user.tvportal.example"),
				type.name().toLowerCase(), getArguments());
	}

	/**
	 * 获取绑定的结果
	 */
	public static String getBindResultUrl() {
		return String.format(
				"https://%s/tv20/tv-api/user.aspx?method=bindresult&%s",
				getConfig("binddomain", "user.tvportal.example"), getArguments());
	}

	public static String getQrCodeUrl() {
		return String.format(
				"https://%s/tv20/tv-api/user.aspx?method=qrcode&%s",
				getConfig("binddomain", "user.tvportal.example"), getArguments());
	}

	/**
	 * 取消绑定
	 */
	public static String getUnbindUrl() {
		return String.format(
				"https://%s/tv20/tv-api/user.aspx?method=unbind&%s",
				getConfig("binddomain", "user.tvportal.example"), getArguments());
	}

	public static String getBindStatusUrl() {
		return String.format(
				"https://%s/tv20/tv-api/User.aspx?method=bindstatus&%s",
				getConfig("binddomain", "user.tvportal.example"), getArguments());
	}

	public static String getLoginUrl() {
		return String.format(
				"https://%s/tv20/tv-api/User.aspx?method=login&%s",
				getConfig("binddomain", "user.tvportal.example"), getArguments());
	}

	public static String getVideoIdsUrl(Integer[] ids) {
		// Ids are joined with commas and no trailing comma, e.g. {3, 5, 8} gives "3,5,8"; a null
		// or empty array sends an empty vids value.
		StringBuilder buff = new StringBuilder("");
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				buff.append(ids[i].intValue());
				if (i != ids.length - 1)
					buff.append(",");
			}
		}
		return String.format("http://%s/tv20/tv-api/getvideo?vids=%s&%s",
				getServerDomain(), buff.toString(), getArguments());
	}

	/**
	 * Same comma joining as getVideoIdsUrl, but sent as ids to the play-list endpoint.
	 */
	public static String getTvPlayListUrl(Integer[] ids) {
		StringBuilder buff = new StringBuilder("");
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				buff.append(ids[i].intValue());
				if (i != ids.length - 1)
					buff.append(",");
			}
		}
		return String.format("http://%s/tv20/tv-api/tvplaylist.aspx?ids=%s&%s",
				getServerDomain(), buff.toString(), getArguments());
	}

	/**
	 * Set only by applyIpInfo when the response has an "ip" field; null until then.
	 */
	private static String clientIp = null;

	private static String getLiveDomain() {
		// Live requests fall back to the main server domain when "livedomain" is not set.
		return getConfig("livedomain", getServerDomain());
	}

	/**
	 * 获取ip信息
	 */
	public static String getIpInfoParams() {
		String strIpRegion = "";
		String strIpProvince = "";
		String strIpISP = "";
		// Debug builds send the province and ISP picked through getProvince/getIsp instead of the
		// stored IP lookup.
		if (Utility.DEBUG) {
			strIpRegion = getProvince();
			strIpISP = getIsp();

			return "Region=" + Utility.encodeURI(strIpRegion)
					+ "&ISP=" + Utility.encodeURI(strIpISP);
		} else {
			// config_ipinfo holds "region,province,city,isp"; the city field (index 2) is not
			// sent. For "A,,C,D" the empty province takes the region, giving Region=A&ISP=D.
			// Because split drops trailing empty fields, "A,B,," yields two fields and the ISP
			// stays "".
			String strIpInfo = AppConfig.getConfig("config_ipinfo");
			if (!Utility.stringIsEmpty(strIpInfo)) {
				String[] strInfo = strIpInfo.split(",");
				if (strInfo.length > 0)
					strIpRegion = strInfo[0];
				if (strInfo.length > 1)
					strIpProvince = strInfo[1];
				if (strInfo.length > 3)
					strIpISP = strInfo[3];
				strIpRegion = Utility.correctNullString(strIpRegion);
				strIpProvince = Utility.correctNullString(strIpProvince);
				// 没有省份的情况下，用国家代替省份
				if (Utility.stringIsEmpty(strIpProvince)
						&& !Utility.stringIsEmpty(strIpRegion))
					strIpProvince = strIpRegion;
				strIpISP = Utility.correctNullString(strIpISP);
				return "Region=" + Utility.encodeURI(strIpProvince)
						+ "&ISP=" + Utility.encodeURI(strIpISP);
			}
			// With no stored IP info the live URL builders leave the region parameters out.
			return "";
		}
	}

	/**
	 * Encodes the whole stored four-field string as one value.
	 */
	public static String getEncodedIpInfo() {
		String str = AppConfig.getConfig("config_ipinfo");
		if (!Utility.stringIsEmpty(str))
			return Utility.encodeURI(str);
		return "";
	}

	/**
	 * 获取log地址
	 */
	public static String getLogUrl(String str) {
		return String.format("http://%s/log2.aspx?f=%s&%s",
				getLogDomain(), str, getArguments());
	}

	public static String getLibUpgradeUrl() {
		return String.format("http://%s/tv20/tv-api/libupgrade?type=%s&%s",
				getServerDomain(), Utility.getLibType().name(),
				getArguments());
	}

	public static String getSimpleLogUrl(String str) {
		return String.format("http://%s/log.aspx?f=%s&%s",
				getLogDomain(), str, getArguments());
	}

	/**
	 * 错误日志的上报地址
	 */
	public static String getErrorLogUrl() {
		String strPluginPath = null;
		IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
		// 10008: 插件提供的日志地址
		if (dataPlugin != null)
			strPluginPath = (String) dataPlugin.getData(10008, null);
		// The plugin's address wins when it is non-empty; otherwise the fixed error-log endpoint
		// is used.
		if (Utility.stringIsEmpty(strPluginPath))
			return "http://log1.tvportal.example:9312/apierr";
		else
			return strPluginPath;
	}

	public static String getUserQueryUrl() {
		return String.format(
				"https://%s/tv20/tv-api/user.aspx?method=query&queryType=%d&%s",
				getConfig("binddomain", "user.tvportal.example"), 2, getArguments());
	}

	public static boolean isFullFeatureApp() {
		// The two baby app types and MiBox devices get the reduced feature set.
		if (Utility.getAppType()==AppType.JalroNorBaby
				|| Utility.getAppType()==AppType.JalroNorBabyHD
				|| isMiBoxDevice())
			return false;
		return true;
	}

	/**
	 * The boot-start setting row is offered where the boot-start prompt is (BootStartupHelper):
	 * full-feature apps off MiBox devices.
	 */
	public static boolean isBootStartupSupported() {
		return isFullFeatureApp() && !isMiBoxDevice();
	}

	/**
	 * The server setting "upgrade_enable" turns the app's own upgrade off; on by default.
	 */
	public static boolean isUpgradeEnabled() {
		return getConfigBoolean("upgrade_enable", true);
	}

	/**
	 * The installed package's name, "" before a Context is known.
	 */
	public static String getPackageName() {
		Context context = Utility.getContext();
		return context == null ? "" : context.getPackageName();
	}

	/**
	 * The package of an app of the given type: this app's own for its own type, else the package
	 * AppContentProvider knows that type by; "" for a type whose package is not known here.
	 */
	public static String getPackageName(AppType type) {
		// The running app's own type is checked first, so it always reports its real installed
		// package, even when it is one of the types listed below.
		if (type == Utility.getAppType())
			return getPackageName();
		switch (type) {
		case JalroNorBaby:
			return "com.molibaby.android";
		case JalroNorBabyHD:
			return "com.molibabyhd.android";
		case MoliTVHD:
			return "com.molitvhd.android";
		default:
			return "";
		}
	}

	/**
	 * Index into fast_by_percentage or fast_by_time of the player's rewind and fast forward jump;
	 * -1 until it is set.
	 */
	public static int getFastByIndex() {
		return getConfigInt("config_fastby_index", -1);
	}

	public static void setFastByIndex(int index) {
		setConfig("config_fastby_index", String.valueOf(index));
	}

	/**
	 * Folder for the signed-in user's files (header images); signing out deletes it.
	 */
	public static String getUserPath() {
		// The folder is created on demand, and its path is returned whether or not mkdirs
		// succeeds.
		File user = new File(Utility.combinePath(getAppDataPath(), "user"));
		if (!user.exists())
			user.mkdirs();
		return user.getAbsolutePath();
	}

	/**
	 * Cached province; null means it has not been looked up yet, and setProvince replaces it.
	 */
	private static String province = null;

	public static String getProvince() {
		// Lookup order: the saved config_province, then the province field of config_ipinfo, which
		// is kept only if it matches an entry of R.array.province_items ignoring case; an empty or
		// unmatched value becomes the first list entry. For example, a stored "A,Foo,C,D" where
		// Foo is not listed yields items[0].
		if (province == null) {
			province = AppConfig.getConfig("config_province", "");
			if (Utility.stringIsEmpty(province)) {
				String str = AppConfig.getConfig("config_ipinfo");
				if (!Utility.stringIsEmpty(str)) {
					String[] strInfo = str.split(",");
					if (strInfo.length > 1)
						province = strInfo[1];
				}

				Context context = Utility.getContext();
				if (context != null) {
					String[] items = context.getResources().getStringArray(
							R.array.province_items);
					boolean hit = false;
					if (!Utility.stringIsEmpty(province))
						for (int i = 0; i < items.length; i++) {
							if (items[i].equalsIgnoreCase(province)) {
								hit = true;
								break;
							}
						}
					// items[0] assumes the province array resource is not empty.
					if (!hit)
						province = items[0];

				}
			}
		}
		return province;
	}

	/**
	 * Updates both the cache and the saved setting, so the next getProvince returns the value
	 * without repeating the lookup.
	 */
	public static void setProvince(String value) {
		AppConfig.province = value;
		AppConfig.setConfig("config_province", value);
	}

	private static String isp = null;

	/**
	 * Unlike province, the ISP does not read config_ipinfo: it is the saved config_isp or else the
	 * first entry of R.array.isp_items.
	 */
	public static String getIsp() {
		if (isp == null) {
			isp = AppConfig.getConfig("config_isp", "");
			if (Utility.stringIsEmpty(isp)) {
				Context context = Utility.getContext();
				if (context != null) {
					String[] items = context.getResources().getStringArray(
							R.array.isp_items);
					isp = items[0];
				}
			}
		}
		return isp;
	}

	public static void setIsp(String value) {
		AppConfig.isp = value;
		AppConfig.setConfig("config_isp", value);
	}

	/**
	 * 广告域
	 */
	public static String getAdDomain() {
		return AppConfig.getConfig("addomain", "ad.tvportal.example");
	}

	/**
	 * Tri-state cache: null means not computed yet.
	 */
	private static Boolean miBoxCache = null;

	public static boolean isMiBoxDevice() {
		if (miBoxCache == null) {
			Context context = Utility.getContext();
			if (context != null) {
				// A stored flag of 1 marks the device directly; otherwise the model name is
				// checked for "mibox" or "mitv" ignoring case. That check runs even without a
				// Context, so the cache is set on the first call and never recomputed.
				miBoxCache = Utility.parseInt(SharedPrefs.getString(context,
						"shared_jalronor", "key_duokanplayer")) == 1;
			}
			if (miBoxCache == null || !miBoxCache) {
				String strModel = Build.MODEL.toLowerCase();
				miBoxCache = strModel.contains("mibox")
						|| strModel.contains("mitv");
			}
		}
		return miBoxCache != null ? miBoxCache.booleanValue() : false;
	}

	/**
	 * 进入程序就升级
	 */
	public static boolean shouldUpgradeWithoutLaunch() {
		// Two market channels never upgrade on entry; otherwise upgrade_withoutlaunch decides
		// (default true), and MiBox devices also need upgrade_withoutlaunch_mibox to be true.
		if ("Market_Xunma".equals(getMarketChannel())
				|| "Market_Xunma_HD".equals(getMarketChannel()))
			return false;

		boolean must = AppConfig.getConfigBoolean(
				"upgrade_withoutlaunch", true);
		if (must && isMiBoxDevice())
			must = AppConfig.getConfigBoolean(
					"upgrade_withoutlaunch_mibox", true);
		return must;

	}

	public static void refreshIpInfo() {

		// Stays true only when the plugin is missing, lacks "ipinfo", returns null or throws; in
		// those cases the HTTP request below runs instead.
		boolean needRequest = true;

		try {
			JSONObject ipInfo = null;
			// A single-pass block, so break can leave as soon as the plugin supplies a result.
			do {
				IDataPlugin dataPlugin = PluginFactory.single()
						.getDataPlugin();
				if (dataPlugin != null && dataPlugin.hasMethod("ipinfo")) {
					ipInfo = (JSONObject) dataPlugin.callMethod(
							"ipinfo",
							new Object[] { AppConfig.getConfig(
									"ipinfo_url",
									"http://api.tvportal.example/tv20/tv-api/ipinfo.aspx") });
					if (ipInfo != null) {
						needRequest = false;
						break;
					}
				}
			} while (false);

			// needRequest is already false here, so if applyIpInfo throws, the empty catch ends
			// the call without falling back to the network request.
			if (ipInfo != null) {
				applyIpInfo(ipInfo);
				needRequest = false;
			}
		} catch (Throwable e) {
		}

		if (needRequest)
			requestIpInfo();
	}

	private static void requestIpInfo() {
		// The response arrives asynchronously and is applied by RemoteConfigResponseHandler;
		// context 0 is passed to the handler unchanged.
		WebDataApi.loadString(AppConfig.getConfig("ipinfo_url",
				"http://api.tvportal.example/tv20/tv-api/ipinfo.aspx"),
				new RemoteConfigResponseHandler(), 0);
	}

	private static class RemoteConfigResponseHandler extends
			AbstractResponseHandler {

		@Override
		public void successString(int ctx, String string) {
			// A body that is not valid JSON throws before applyIpInfo runs, so config_ipinfo keeps
			// its earlier value.
			try {
				applyIpInfo(new JSONObject(string));
			} catch (Throwable e) {
			}
		}

	}

	public static String getIpInfoUrl() {
		return AppConfig.getConfig("ipinfo_url",
				"http://api.tvportal.example/tv20/tv-api/ipinfo.aspx");
	}

	/**
	 * Empty or JSON-null ("null") fields are normalized to "", then merged with the stored
	 * "region,province,city,isp" record. An empty new region keeps the old one; a different region
	 * marks a change. Each later field is compared when it is non-empty or a change is already
	 * marked, and the new value is kept even when empty; otherwise the old one is kept. For old
	 * "A,B,C,D", a response with only isp "E" stores "A,B,C,E", but one with only country "X"
	 * stores "X,,,".
	 */
	static void applyIpInfo(JSONObject result) throws JSONException {
		if (result.has("ip"))
			clientIp = result.getString("ip");
		String strRegion = "";
		if (result.has("country"))
			strRegion = result.getString("country");
		if (strRegion == null || strRegion.equalsIgnoreCase("null"))
			strRegion = "";

		String strProvince = "";
		if (result.has("province"))
			strProvince = result.getString("province");
		if (strProvince == null || strProvince.equalsIgnoreCase("null"))
			strProvince = "";

		String strCity = "";
		if (result.has("city"))
			strCity = result.getString("city");
		if (strCity == null || strCity.equalsIgnoreCase("null"))
			strCity = "";

		String strISP = "";
		if (result.has("isp"))
			strISP = result.getString("isp");
		if (strISP == null || strISP.equalsIgnoreCase("null"))
			strISP = "";

		String strConfig = getConfig("config_ipinfo");
		String strOldRegion = "";
		String strOldProvince = "";
		String strOldCity = "";
		String strOldISP = "";
		if (!Utility.stringIsEmpty(strConfig)) {
			String[] strInfo = strConfig.split(",");
			if (strInfo != null && strInfo.length > 0) {
				if (strInfo.length > 0)
					strOldRegion = strInfo[0];
				if (strInfo.length > 1)
					strOldProvince = strInfo[1];
				if (strInfo.length > 2)
					strOldCity = strInfo[2];
				if (strInfo.length > 3)
					strOldISP = strInfo[3];
			}
		}

		boolean bChanged = false;
		if (Utility.stringIsEmpty(strRegion))
			strRegion = strOldRegion;
		else if (!strRegion.equalsIgnoreCase(strOldRegion))
			bChanged = true;
		if (!Utility.stringIsEmpty(strProvince)
				|| bChanged)
			if (!strProvince.equalsIgnoreCase(strOldProvince))
				bChanged = true;
			else
				;
		else
			strProvince = strOldProvince;

		if (!Utility.stringIsEmpty(strCity)
				|| bChanged)
			if (!strCity.equalsIgnoreCase(strOldCity))
				bChanged = true;
			else
				;
		else
			strCity = strOldCity;

		if (!Utility.stringIsEmpty(strISP) || bChanged) {
			if (!strISP.equalsIgnoreCase(strOldISP))
				bChanged = true;
			else
				;
		} else
			strISP = strOldISP;

		// Always writes four comma-separated fields, some of which may be empty; readers therefore
		// guard each index by the array length.
		strConfig = String.format("%s,%s,%s,%s",
				strRegion == null ? "" : strRegion,
				strProvince == null ? "" : strProvince,
				strCity == null ? "" : strCity, strISP == null ? "" : strISP);
		setConfig("config_ipinfo", strConfig);
		MoliLogHelper.sendInfo("ipinfo: " + strConfig);

		// Only a real change reloads data: the live channel list is downloaded now if its manager
		// exists, or flagged so the next manager forces a download.
		if (bChanged) {
			if (LiveChannelManager.hasInstance())
				LiveChannelManager.getInstance().downloadLiveChannel(true);
			else
				LiveChannelManager.setNeedForced();
			// 如果ip信息有变化，应该重新上传一次配置信息
			MoliStatHelper.saveDeviceInfo();
		}

	}

	public static String getClientIp() {
		return clientIp;
	}

	public static String getCheckListUrl() {
		return String.format("http://%s/checklist.txt", getServerDomain());
	}

	public static void setUpgradeTime(long value) {
		// Stored as a string; getUpgradeTime returns 0 when it is missing or not a number.
		AppConfig.setConfig("config_upgrade_lasttime", String.valueOf(value));
	}

	public static long getUpgradeTime() {
		long lastTime = 0;
		String str = AppConfig.getConfig("config_upgrade_lasttime");
		if (!Utility.stringIsEmpty(str)) {
			try {
				lastTime = Long.valueOf(str);
			} catch (Exception e) {
			}
		}
		return lastTime;
	}

	public static String getAppFileDirectory() {
		return getAppFilePath();
	}

	public static String getDownloadFolder() {
		// The custom folder is used if it exists or can be created; a creation failure or
		// SecurityException falls back to the default Download folder, which is created without
		// checking the result.
		String customPath = getConfig("download_folder");
		if (customPath != null && customPath.length() > 0) {
			File folder = new File(customPath);
			if (!folder.exists()) {
				try {
					if (!folder.mkdirs())
						customPath = null;
				} catch (SecurityException e) {
					e.printStackTrace();
					customPath = null;
				}
			}
		} else
			customPath = null;
		if (customPath == null) {
			customPath = Utility.combinePath("/mnt/sdcard/TvPortal/", "Download");
			File downloadFolder = new File(customPath);
			if (!downloadFolder.exists())
				downloadFolder.mkdirs();
		}
		return customPath;
	}

	public static String getLibsDirectory() {
		// Created on demand, like the user folder.
		File libs = new File(Utility.combinePath(getAppDataPath(), "libs"));
		if (!libs.exists())
			libs.mkdirs();
		return libs.getAbsolutePath();
	}

	/**
	 * The four index paths sit under the app data folder and are not created here.
	 */
	public static String getIndexNewPath() {
		return Utility.combinePath(getAppDataPath(), "index_new");
	}

	public static String getIndexCachePath() {
		return Utility.combinePath(getAppDataPath(), "index");
	}

	public static String getIndexTmpPath() {
		return Utility.combinePath(getAppDataPath(), "index_tmp");
	}

	public static String getIndexBakPath() {
		return Utility.combinePath(getAppDataPath(), "index_bak");
	}

	public static void setPlayDecode(int decode) {
		AppConfig.setConfig("config_play_decode", String.valueOf(decode));
	}

	/**
	 * The server's defaultdecode is accepted only as 0 or 1; any other value, including a missing
	 * one, gives 0 on TV devices and 1 elsewhere.
	 */
	public static int getDefaultDecode() {
		String str = AppConfig.getConfig("defaultdecode");
		int iDecdoe = -1;
		if (str != null && str.length() > 0) {
			iDecdoe = Utility.parseInt(str);
		}
		if (iDecdoe == 0 || iDecdoe == 1)
			return iDecdoe;
		else {
			if (Utility.isTV())
				return 0;
			return 1;
		}
	}

	/**
	 * Same rule as getDefaultDecode, read from defaultdecode_live for live playback.
	 */
	public static int getDefaultLiveDecode() {
		String str = AppConfig.getConfig("defaultdecode_live");
		int iDecdoe = -1;
		if (str != null && str.length() > 0) {
			iDecdoe = Utility.parseInt(str);
		}
		if (iDecdoe == 0 || iDecdoe == 1)
			return iDecdoe;
		else {
			if (Utility.isTV())
				return 0;
			return 1;
		}
	}

	public static int getPlayDecode() {
		// The user's saved decode choice wins; an empty setting falls back to the server or device
		// default.
		String str = AppConfig.getConfig("config_play_decode");
		if (Utility.stringIsEmpty(str)) {
			return getDefaultDecode();
		} else {
			return Integer.valueOf(str);
		}
	}

	public static int getPlayerFontSize() {
		String str = AppConfig.getConfig("PlayerFontSize");
		int iSize = 0;
		if (str == null || str == "") {
			iSize = 0;
		} else {
			try {
				iSize = Integer.valueOf(str);
			} catch (Exception e) {
			}
		}

		// A missing, unparsable, zero or negative setting gives 21.
		if (iSize <= 0)
			return 21;
		return iSize;
	}

	public static int getPlayInterval() {
		return AppConfig.getConfigInt("config_play_interval", 2);
	}

	public static Boolean clearPlayPositions() {
		// Clears every saved resume position but keeps the VideoFile rows.
		return WebVideoDatabase.execSql("update VideoFile set PlayPosition=NULL",
				null);
	}

	/**
	 * Only the RecentVideoFile delete decides the return value; the per-file deletes and the
	 * position reset that follow are not checked.
	 */
	public static boolean clearRecentAndVideoFiles() {
		Boolean result;
		// 清空历史
		result = WebVideoDatabase.execSql("delete from RecentVideoFile", null);
		// 清空播放记录(VideoFile表)
		ArrayList<FileItem> sources = VideoLibrary.getRootVideos();
		if (sources.size() > 0) {
			for (FileItem file : sources) {
				WebVideoDatabase.execSql(
						"delete from VideoFile where FileName=?",
						new Object[] { file.FilePath });
			}
		}
		WebVideoDatabase.execSql("update VideoFile set PlayPosition=NULL", null);
		// Runs after all table changes so VideoLibrary does not keep showing the removed entries.
		VideoLibrary.invalidateVideos();
		return result;
	}

	public static void setHasException(Boolean b) {
		AppConfig.setConfig("IsHasException", b.toString());
	}

	public static Boolean getHasException() {
		return AppConfig.getConfigBoolean("IsHasException");
	}

	public static void setExceptionString(String str) {
		try {
			AppConfig.setConfig("config_exception_string", str);
		} catch (Exception e) {
		}
	}

	public static String getExceptionString() {
		// An empty stored string is reported as null, so callers need to test only for null.
		String str = null;
		try {
			str = AppConfig.getConfig("config_exception_string");
		} catch (Exception e) {
			str = null;
		}
		if (Utility.stringIsEmpty(str)) {
			return null;
		} else {
			return str;
		}
	}

	public static void refreshSettings() {
		// With no current Context the request is treated as coming from the service and adds
		// "&service=1".
		boolean bService = Utility.getCurrentContext() == null;
		int iSettingVersion = getConfigInt("setting_version", 0);
		int iCachedTime = getConfigInt("setting_rt", 0);
		// setting_rt is compared in seconds; while it lies in the future the cached settings are
		// applied in the background without a request. For example, setting_rt 1000 against a
		// current time of 900 skips the download.
		long iTime = System.currentTimeMillis() / 1000;
		// setting_rt 未到期时不重新请求配置
		if (iCachedTime + 0 > iTime) {
			Utility.runInBackgroundAsync(new UpgradeConfigApplier());
		} else {
			String url = getSettingUrl(iSettingVersion, bService);
			WebDataApi.loadSetting(url);
		}
	}

	public static void uploadException(final String strException) {
		// Empty or null text is ignored; anything else is handed to ConfigJsonApplier on a
		// background thread.
		if (!Utility.stringIsEmpty(strException))
			Utility.runInBackgroundAsync(new ConfigJsonApplier(strException));
	}

	public static String getGameCacheDirectory() {

		// The path is built under external storage but not created here.
		return Utility.combinePath(
				Utility.combinePath(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath(), "TvPortal"), "GameCache");
	}

	public static int getPageSize() {
		// The server settings can override the default page sizes of 40, 30 and 24.
		return AppConfig.getConfigInt("pagesize", 40);
	}

	public static int getSearchPageSize() {
		return AppConfig.getConfigInt("searchpagesize", 30);
	}

	public static int getTopicPageSize() {
		return AppConfig.getConfigInt("topicpagesize", 24);
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getServerDomain() {
		// The baby app types default to their own API host; a "serverdomain" setting overrides the
		// default for every app type.
		String serverDomain;
		if (Utility.getAppType() == AppType.JalroNorBaby
				|| Utility.getAppType() == AppType.JalroNorBabyHD) {
			serverDomain = AppConfig.getConfig("serverdomain",
					"baby.api.tvportal.example");
		} else {
			serverDomain = AppConfig.getConfig("serverdomain", "api.tvportal.example");
		}
		return serverDomain;
	}

	public static String getUserDomain() {
		return AppConfig.getConfig("userdomain", "my.tvportal.example");
	}

	public static String getMobileDomain() {
		return AppConfig.getConfig("mobiledomain", "m.tvportal.example");
	}

	public static String getLogDomain() {
		String logDomain;
		// Same split as getServerDomain: baby app types default to their own log host unless
		// "logdomain" is set.
		if (Utility.getAppType() == AppType.JalroNorBaby
				|| Utility.getAppType() == AppType.JalroNorBabyHD) {
			logDomain = AppConfig.getConfig("logdomain",
					"baby.log.tvportal.example");
		} else {
			logDomain = AppConfig.getConfig("logdomain", "log.tvportal.example");
		}
		return logDomain;
	}
}
