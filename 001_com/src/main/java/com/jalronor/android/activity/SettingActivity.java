/*
 * Builds the rows of a settings screen as FunctionItemData entries and routes the user's choices
 * on them to SettingsActions. Each row gets a title and a numeric tag. A row may also get a label
 * array with a parallel value array and a selected index, read back from the current config or
 * shared preferences. showLoading builds the general rows and buildLiveSettingItems builds the
 * live rows. onItemAction receives a tag and value and forwards them to
 * SettingsActions.handleAction. onCreate reads the title and startIndex from the intent and
 * attaches a FunctionItemAdapter, and onAttachedToWindow then starts a SettingListLoader in the
 * background. A finished list comes back through postSettingList, which posts a SettingListUpdater
 * on the activity's handler.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.TextView;

import com.device.smartbar.util.SmartBarSupport;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.SettingsActions;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.config.AppConfig;
import com.belnovio.android.common.AppType;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.ItemActionListener;
import com.jalronor.android.view.SettingListView;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends MRBaseActivity implements ItemActionListener {
	public SettingListView listView = null;
	private TextView titleView;
	int startIndex = 0;
	private String title = null;

	/**
	 * When the activity's handler is null the list is dropped without any update being posted;
	 * otherwise the SettingListUpdater runs on the handler's thread.
	 */
	static void postSettingList(SettingActivity activity, ArrayList list) {
		if (activity.handler != null) {
			activity.handler.post(new SettingListUpdater(activity, list));
		}
	}

	/**
	 * Rows appear in the order they are added here, and several are added only under config or
	 * build checks, so positions are not fixed. A row built with setItems offers choices: labels
	 * and values must line up index by index, and index picks the current one. A row without items
	 * is a plain action row. The tag is the code that onItemAction later switches on.
	 */
	protected final ArrayList<FunctionItemData> showLoading() {
		ArrayList arraylist;
		arraylist = new ArrayList();
		FunctionItemData functionitemdata;
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_category_account);
		functionitemdata.tag = 5001;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		
		functionitemdata.title = getString(R.string.settings_hardwaredecode);
		// The decode value is used directly as the index, so stored value 1 selects the second
		// label; this holds only while the values stay 0 and 1 in that order.
		String as[] = getResources().getStringArray(R.array.decode_options);
		Object aobj[] = new Object[2];
		aobj[0] = Integer.valueOf(0);
		aobj[1] = Integer.valueOf(1);
		functionitemdata.setItems(as, aobj);
		functionitemdata.index = AppConfig.getPlayDecode();
		functionitemdata.tag = 5003;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_frame);
		// The labels auto, normal and full carry stored values 1, 3 and 2, not in label order, so
		// the index is mapped back by hand below.
		String as1[] = new String[3];
		as1[0] = getString(R.string.settings_frame_auto);
		as1[1] = getString(R.string.settings_frame_normal);
		as1[2] = getString(R.string.settings_frame_full);
		Object aobj1[] = new Object[3];
		aobj1[0] = Integer.valueOf(1);
		aobj1[1] = Integer.valueOf(3);
		aobj1[2] = Integer.valueOf(2);
		functionitemdata.setItems(as1, aobj1);
		// Stored 1 gives index 0 and 3 gives index 1; the default 2, and any other value, falls to
		// index 2 (full).
		int k = AppConfig.getConfigInt("config_frame", 2);
		if (k == 1)
			functionitemdata.index = 0;
		else if (k == 3)
			functionitemdata.index = 1;
		else
			functionitemdata.index = 2;

		functionitemdata.tag = 5004;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		
		functionitemdata.title = getString(R.string.setting_videodefinition);
		String as2[] = getResources().getStringArray(R.array.setting_videodefinition_options);
		// Values are VideoDefinition ordinals in the order None, BluRay, HD2, HD, SD, and the
		// chain below maps a stored ordinal back to its position. Example: a stored HD ordinal
		// gives index 3. An unknown ordinal shows as None (index 0).
		Object aobj3[] = new Object[5];
		aobj3[0] = Integer.valueOf(VideoDefinition.VideoDefinition_None.ordinal());
		aobj3[1] = Integer.valueOf(VideoDefinition.VideoDefinition_BluRay.ordinal());
		aobj3[2] = Integer.valueOf(VideoDefinition.VideoDefinition_HD2.ordinal());
		aobj3[3] = Integer.valueOf(VideoDefinition.VideoDefinition_HD.ordinal());
		aobj3[4] = Integer.valueOf(VideoDefinition.VideoDefinition_SD.ordinal());
		functionitemdata.setItems(as2, aobj3);
		int j = AppConfig.getConfigInt("config_videodefinition", VideoDefinition.VideoDefinition_None.ordinal());
		if (j == VideoDefinition.VideoDefinition_BluRay.ordinal())
			functionitemdata.index = 1;
		else if (j == VideoDefinition.VideoDefinition_HD2.ordinal())
			functionitemdata.index = 2;
		else if (j == VideoDefinition.VideoDefinition_HD.ordinal())
			functionitemdata.index = 3;
		else if (j == VideoDefinition.VideoDefinition_SD.ordinal())
			functionitemdata.index = 4;
		else
			functionitemdata.index = 0;

		functionitemdata.tag = 5012;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.setting_videosource);
		String as3[] = getResources().getStringArray(R.array.setting_videosource_options);
		
		Object aobj4[] = new Object[2];
		aobj4[0] = Integer.valueOf(0);
		aobj4[1] = Integer.valueOf(1);
		functionitemdata.setItems(as3, aobj4);
		// Only a stored 1 selects the second option; 0, the default and any other number select
		// the first.
		int i = AppConfig.getConfigInt("config_webvideosourcechoicemethod", 0);
		if (i == 1)
			functionitemdata.index = 1;
		else
			functionitemdata.index = 0;
		functionitemdata.tag = 5018;
		arraylist.add(functionitemdata);
		// Shown only when boot startup is supported or in a DEBUG build.
		if (AppConfig.isBootStartupSupported() || Utility.DEBUG) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.settings_android42_startup);
			String as4[] = getResources().getStringArray(R.array.bootstartup_options);
			// Values 1, 0 and -1 sit at indexes 0, 1 and 2.
			Object aobj5[] = new Object[3];
			aobj5[0] = Integer.valueOf(1);
			aobj5[1] = Integer.valueOf(0);
			aobj5[2] = Integer.valueOf(-1);
			functionitemdata.setItems(as4, aobj5);
			// The preference is a string parsed with -1 as the default. A missing or unparsable
			// entry therefore lands on index 2, and stored "0" lands on index 1.
			int l = Utility.parseInt(SharedPrefs.getString(this, "shared_jalronor", "key_bootstartup"), -1);
			if (l == 0)
				functionitemdata.index = 1;
			else if (l == 1)
				functionitemdata.index = 0;
			else
				functionitemdata.index = 2;
			functionitemdata.tag = 5017;
			arraylist.add(functionitemdata);
		}
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_networkcheck);
		String as5[] = getResources().getStringArray(R.array.switch_options);
		Object aobj6[] = new Object[2];
		aobj6[0] = Integer.valueOf(0);
		aobj6[1] = Integer.valueOf(1);
		functionitemdata.setItems(as5, aobj6);
		// Enabled (the default true) selects index 0, whose value is 0; disabled selects index 1.
		functionitemdata.index = AppConfig.getConfigBoolean("NetworkConfig", true) ? 0 : 1;
		functionitemdata.tag = 5019;
		arraylist.add(functionitemdata);
		// Requires API level 11 or higher and SmartBarSupport. The values here are Booleans, with
		// true at index 1, so enabled maps to the second label.
		if (android.os.Build.VERSION.SDK_INT >= 11 && SmartBarSupport.isSupported()) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.key_smartbar_setting);
			String as6[] = getResources().getStringArray(R.array.switch_options);
			Object aobj7[] = new Object[2];
			aobj7[0] = Boolean.valueOf(false);
			aobj7[1] = Boolean.valueOf(true);
			functionitemdata.setItems(as6, aobj7);
			functionitemdata.index = AppConfig.getConfigBoolean("config_smartbar_enable", true) ? 1 : 0;
			functionitemdata.tag = 5024;
			arraylist.add(functionitemdata);
		}
		// The update-check action row exists only when AppConfig reports upgrades enabled.
		if (AppConfig.isUpgradeEnabled()) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.menu_check_update);
			functionitemdata.tag = 5002;
			arraylist.add(functionitemdata);
		}
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_clear_cache);
		functionitemdata.tag = 5011;
		// The cache size is computed inline with SettingsActions.calcSize on the cache path, on
		// whatever thread calls this method. Any exception leaves desc null, so the row still
		// appears, without a size.
		try {
			functionitemdata.desc = Formatter.formatFileSize(this, SettingsActions.calcSize(new File(AppConfig.getCachePath())));
		} catch (Exception exception) {
			functionitemdata.desc = null;
		}
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.menu_source_change);
		functionitemdata.tag = 5025;
		arraylist.add(functionitemdata);
		// The video library download row appears only when AppConfig.hasDefaultLibs returns false.
		if (!AppConfig.hasDefaultLibs()) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.menu_video_lib_down);
			functionitemdata.tag = 5026;
			arraylist.add(functionitemdata);
		}
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.menu_about);
		functionitemdata.tag = 5028;
		arraylist.add(functionitemdata);
		// The rows below need a DEBUG, Dev or Beta build, and some add further checks.
		if (Utility.DEBUG || AppConfig.getBuildType() == BuildType.Dev || AppConfig.getBuildType() == BuildType.Beta) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.fork_info);
			functionitemdata.tag = 5029;
			arraylist.add(functionitemdata);
		}
		// Besides a DEBUG, Dev or Beta build, this row needs API level 14 or higher, a non-TV
		// device and the one AppType tested here.
		if ((Utility.DEBUG || AppConfig.getBuildType() == BuildType.Dev || AppConfig.getBuildType() == BuildType.Beta) && android.os.Build.VERSION.SDK_INT >= 14 && (!Utility.isTV()) && com.belnovio.android.util.Utility.getAppType() == AppType.MoliTVHD) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.menu_hd);
			functionitemdata.tag = 5031;
			arraylist.add(functionitemdata);
		}
		if (Utility.DEBUG || AppConfig.getBuildType() == BuildType.Dev || AppConfig.getBuildType() == BuildType.Beta) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.beta);
			functionitemdata.tag = 5014;
			arraylist.add(functionitemdata);
		}
		// This row is added for Dev builds only; DEBUG alone does not add it.
		if (AppConfig.getBuildType() == BuildType.Dev) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.weibo);
			functionitemdata.tag = 5015;
			arraylist.add(functionitemdata);
		}
		// DEBUG-only rows: a config editor action and two 0/1 switches. Both switches are off
		// (index 0) unless their config boolean is set.
		if (Utility.DEBUG) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.edit_config);
			functionitemdata.tag = 5027;
			arraylist.add(functionitemdata);
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.lua_parse_webvideo_support);
			String as7[] = getResources().getStringArray(R.array.switch_options);
			Object aobj8[] = new Object[2];
			aobj8[0] = Integer.valueOf(0);
			aobj8[1] = Integer.valueOf(1);
			functionitemdata.setItems(as7, aobj8);
			functionitemdata.index = AppConfig.getConfigBoolean("config_enable_lua_parse", false) ? 1 : 0;
			functionitemdata.tag = 5021;
			arraylist.add(functionitemdata);
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.parse_service_webvideo_support);
			String as8[] = getResources().getStringArray(R.array.switch_options);
			Object aobj9[] = new Object[2];
			aobj9[0] = Integer.valueOf(0);
			aobj9[1] = Integer.valueOf(1);
			functionitemdata.setItems(as8, aobj9);
			functionitemdata.index = AppConfig.getConfigBoolean("config_enable_parse_service", false) ? 1 : 0;
			functionitemdata.tag = 5022;
			arraylist.add(functionitemdata);
		}
		return arraylist;
	}

	@Override
	public final void onItemAction(int i, Object obj) {
		switch(i) {
		case 5001: 
			SettingsActions.handleAction(5001, obj, this);
			break;
		case 5002: 
			SettingsActions.handleAction(5002, obj, this);
			break;
		case 5003: 
			SettingsActions.handleAction(5003, obj, null);
			break;
		case 5004: 
			SettingsActions.handleAction(5004, obj, null);
			break;
		case 5005:
			SettingsActions.handleAction(5005, obj, this);
			break;
		case 5006:
			SettingsActions.handleAction(5006, obj, null);
			break;
		case 5007:
			SettingsActions.handleAction(5007, obj, null);
			break;
		case 5008:
			SettingsActions.handleAction(5008, obj, null);
			break;
		case 5009:
			SettingsActions.handleAction(5009, obj, null);
			break;
		case 5010:
			SettingsActions.handleAction(5010, obj, this);
			break;
		case 5011:
			SettingsActions.handleAction(5011, obj, this);
			break;
		case 5012:
			SettingsActions.handleAction(5012, obj, null);
			break;
		case 5013:
			SettingsActions.handleAction(5013, obj, null);
			break;
		case 5014:
			SettingsActions.handleAction(5014, null, this);
			break;
		case 5015:
			SettingsActions.handleAction(5015, obj, this);
			break;
		case 5016:
			SettingsActions.handleAction(5016, obj, null);
			break;
		case 5017:
			SettingsActions.handleAction(5017, obj, this);
			break;
		case 5018:
			SettingsActions.handleAction(5018, obj, null);
			break;
		case 5019:
			SettingsActions.handleAction(5019, obj, null);
			break;
		case 5020:
			SettingsActions.handleAction(5020, obj, this);
			break;
		case 5021:
			SettingsActions.handleAction(5021, obj, null);
			break;
		case 5022:
			SettingsActions.handleAction(5022, obj, null);
			break;
		case 5023:
			SettingsActions.handleAction(5023, obj, null);
			break;
		case 5024:
			SettingsActions.handleAction(5024, obj, this);
			break;
		case 5025:
			SettingsActions.handleAction(5025, obj, this);
			break;
		case 5026:
			SettingsActions.handleAction(5026, obj, this);
			break;
		case 5027:
			SettingsActions.handleAction(5027, null, this);
			break;
		case 5028:
			SettingsActions.handleAction(5028, null, this);
			break;
		case 5029:
			SettingsActions.handleAction(5029, null, this);
			break;
		case 5030:
			SettingsActions.handleAction(5030, null, this);
			break;
		case 5031:
			SettingsActions.handleAction(5031, null, this);
			break;
		case 5032:
			SettingsActions.handleAction(5032, obj, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the live-playback rows with the same row format and tag scheme as showLoading. Only
	 * the epg row depends on a build flag (DEBUG).
	 */
	protected final ArrayList<FunctionItemData> buildLiveSettingItems() {
		ArrayList arraylist;
		arraylist = new ArrayList();
		FunctionItemData functionitemdata;
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.live_switchsource_enabled);
		String as[] = getResources().getStringArray(R.array.switch_options);
		Object aobj[] = new Object[2];
		aobj[0] = Boolean.valueOf(false);
		aobj[1] = Boolean.valueOf(true);
		functionitemdata.setItems(as, aobj);
		// The values are Booleans false and true, so enabled (the default) selects index 1.
		functionitemdata.index = AppConfig.getConfigBoolean("config_switchsource", true) ? 1 : 0;
		functionitemdata.tag = 5006;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_hardwaredecode);
		String as1[] = getResources().getStringArray(R.array.decode_options);
		Object aobj1[] = new Object[2];
		aobj1[0] = Integer.valueOf(0);
		aobj1[1] = Integer.valueOf(1);
		functionitemdata.setItems(as1, aobj1);
		// The stored decode int is used directly as the index. With nothing stored,
		// AppConfig.getDefaultLiveDecode supplies the default.
		functionitemdata.index = AppConfig.getConfigInt("config_playlive_decode", AppConfig.getDefaultLiveDecode());
		functionitemdata.tag = 5007;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_frame);
		String as2[] = new String[3];
		as2[0] = getString(R.string.settings_frame_auto);
		as2[1] = getString(R.string.settings_frame_normal);
		as2[2] = getString(R.string.settings_frame_full);
		Object aobj2[] = new Object[3];
		aobj2[0] = Integer.valueOf(1);
		aobj2[1] = Integer.valueOf(3);
		aobj2[2] = Integer.valueOf(2);
		functionitemdata.setItems(as2, aobj2);
		// The default depends on the screen: 2 (full) when AppStartupHelper.is43Screen is true,
		// else 3 (normal). The mapping is 1 to index 0 and 2 to index 2, and everything else falls
		// to index 1. This fallback differs from the general frame row, which falls to full.
		int j = AppConfig.getConfigInt("config_frame_live", AppStartupHelper.is43Screen() ? 2 : 3);
		if (j == 1)
			functionitemdata.index = 0;
		else if (j == 2)
			functionitemdata.index = 2;
		else    
			functionitemdata.index = 1;
		functionitemdata.tag = 5009;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.timeshift_setting);
		String as3[] = getResources().getStringArray(R.array.timeshift_options);
		// The labels double as the values. The index is the first label matching the stored
		// province, ignoring case; an empty province or no match keeps index 0.
		functionitemdata.setItems(as3, as3);
		functionitemdata.index = 0;
		String s = AppConfig.getProvince();
		if (!Utility.stringIsEmpty(s)) {
			for (int k1 = 0; k1 < as3.length; k1++) {
				if (as3[k1].equalsIgnoreCase(s)) {
					functionitemdata.index = k1;
					break;
				}
			}
		}
		functionitemdata.tag = 5008;
		arraylist.add(functionitemdata);
		// DEBUG-only row, selected by matching the stored ISP against the labels in the same way
		// as the province row.
		if (Utility.DEBUG) {
			functionitemdata = new FunctionItemData();
			functionitemdata.title = getString(R.string.epg_parse);
			String as4[] = getResources().getStringArray(R.array.epgparse_options);
			functionitemdata.setItems(as4, as4);
			functionitemdata.index = 0;
			String s1 = AppConfig.getIsp();
			if (!Utility.stringIsEmpty(s1)) {
				for (int l1 = 0; l1 < as4.length; l1++) {
					if (as4[l1].equalsIgnoreCase(s1)) {
						functionitemdata.index = l1;
						break;
					}
				}
			}
			functionitemdata.tag = 5032;
			arraylist.add(functionitemdata);
		}
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_live_channel_list_order);
		String as5[] = getResources().getStringArray(R.array.settings_live_channel_list_order_options);
		Object aobj3[] = new Object[3];
		aobj3[0] = Integer.valueOf(0);
		aobj3[1] = Integer.valueOf(1);
		aobj3[2] = Integer.valueOf(2);
		functionitemdata.setItems(as5, aobj3);
		// The stored int is the index directly, so it must stay within the three options.
		functionitemdata.index = AppConfig.getConfigInt("config_innerlive", 0);
		functionitemdata.tag = 5013;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_live_play_priority);
		String as6[] = getResources().getStringArray(R.array.settings_live_play_priority_options);
		Object aobj4[] = new Object[3];
		aobj4[0] = Integer.valueOf(0);
		aobj4[1] = Integer.valueOf(1);
		aobj4[2] = Integer.valueOf(2);
		functionitemdata.setItems(as6, aobj4);
		// Play priority likewise uses the stored int as the index, with the default 0 meaning the
		// first option.
		int l = AppConfig.getConfigInt("config_live_playpriority", 0);
		functionitemdata.index = l;
		functionitemdata.tag = 5016;
		arraylist.add(functionitemdata);
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_customupdownbtn);
		String as7[] = getResources().getStringArray(R.array.customupdownbtn_options);
		Object aobj5[] = new Object[2];
		aobj5[0] = Integer.valueOf(0);
		aobj5[1] = Integer.valueOf(1);
		functionitemdata.setItems(as7, aobj5);
		functionitemdata.index = AppConfig.getConfigInt("config_customupdownbtn", 0);
		functionitemdata.tag = 5023;
		arraylist.add(functionitemdata);
		// Action row with no choices; tag 5010 passes the activity to its handler.
		functionitemdata = new FunctionItemData();
		functionitemdata.title = getString(R.string.settings_livechannellist);
		functionitemdata.tag = 5010;
		arraylist.add(functionitemdata);
		return arraylist;
	}

	public boolean dispatchKeyEvent(KeyEvent keyevent) {
		return super.dispatchKeyEvent(keyevent);
	}

	/**
	 * Starts SettingListLoader through Utility.runInBackground after attach, by which time
	 * onCreate has set listView and its adapter.
	 */
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Utility.runInBackground(new SettingListLoader(this));
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * With no extras, or no "index" key, startIndex stays 0 and the general settings title is
	 * used. Any non-zero index picks the live settings title, unless an explicit title was passed.
	 */
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.jalronor_activity_setting);
		titleView = (TextView)findViewById(R.id.settingTitle);
		listView = (SettingListView)findViewById(R.id.settingListView);
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			title = bundle1.getString("title");
			startIndex = bundle1.getInt("index");
		}
		if (Utility.stringIsEmpty(title)) {
			if (startIndex == 0)
				title = getString(R.string.menu_setting);
			else
				title = getString(R.string.menu_live_setting);
		}
		titleView.setText(title);
		listView.setAdapter(new FunctionItemAdapter(this));
	}

	/**
	 * listView can already be null here, hence the check. Its listener is released before the
	 * reference is dropped, and both view fields are cleared before super.onDestroy runs.
	 */
	protected void onDestroy() {
		titleView = null;
		if (listView != null) {
			listView.releaseListener();
			listView = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		return super.onKeyDown(i, keyevent);
	}

	public boolean onKeyUp(int i, KeyEvent keyevent) {
		return super.onKeyUp(i, keyevent);
	}
}
