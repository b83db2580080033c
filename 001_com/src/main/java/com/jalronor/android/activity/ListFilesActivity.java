/*
 * Lists every file and directory under the app file path with sizes, and builds a device
 * description string. onCreate binds an empty adapter, disables the action button and schedules
 * the scan 500 ms later. scanFiles walks the tree depth first, posting each entry to the UI thread
 * and adding file sizes to totalSize. onDestroy nulls the adapter, which ends a scan still running
 * at its next check.
 */
package com.jalronor.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.player.CpuInfo;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.StringListAdapter;
import com.jalronor.android.config.AppConfig;

import java.io.File;

public class ListFilesActivity extends MRBaseActivity {
	Button actionButton;
	TextView titleText;
	private ListView fileList;
	StringListAdapter fileAdapter;
	/**
	 * Running byte total over every regular file scanned; it is never reset here.
	 */
	long totalSize = 0;
	
	/**
	 * Visits the node before its children; paths are shown relative to AppConfig.getAppFilePath(),
	 * so the root itself becomes "/". Regular files get a formatted size in parentheses appended.
	 */
	void scanFiles(File file){
		if(fileAdapter == null)
			return;
		
		String content = "";

		if(fileAdapter != null){
			if(file.isFile()){
				long len = file.length();
				totalSize += len;
				content = " ( " + Formatter.formatFileSize(ListFilesActivity.this, len) + " ) ";
			}
			String str = file.getAbsolutePath().replace(AppConfig.getAppFilePath(), "");
			if(Utility.stringIsEmpty(str))
				str = "/";
			str += content;
			final String filename = str;
			Utility.runInUIThread(new ListFilesAddRunnable(this, filename));
		}

		if(file.isDirectory()){
			File[] files = file.listFiles();
			// listFiles returns null when the directory cannot be read; such directories and empty
			// ones add no children.
			if(files != null && files.length > 0){
				for(File f : files){
					// The adapter is rechecked before each child, so destroying the activity
					// mid-scan stops the recursion.
					if(fileAdapter != null)
						scanFiles(f);
					else
						break;
				}
			}
		}
	}
	
	/**
	 * Returns comma-separated key=value pairs. Build.FINGERPRINT is read inside a catch for
	 * NoSuchFieldError, so a platform without that field just omits the key.
	 */
	static String buildDeviceInfo()
	{
		String info = "version=" + Utility.getVersionName();
		info += ", uuid=" + BaseSetting.getMyUUID();
		info += ", os=" + Build.VERSION.RELEASE;
		info += ", device=android";
		info += ", deviceid=" + BaseSetting.getDeviceID();
		info += ", userid=" + BaseSetting.getUserID();
		info += ", app=" + BaseSetting.getAppArg();
		info += ", region=" + BaseSetting.getConfig("config_ipinfo", "");
		info += ", model=" + Build.MODEL;

		info += ", buildboard=" + Build.BOARD;
		info += ", buildbrand=" + Build.BRAND;
		info += ", buildcpuabi=" + Build.CPU_ABI;
		info += ", builddevice=" + Build.DEVICE;
		info += ", builddisplay=" + Build.DISPLAY;
		try {
			info += ", buildfingerprint=" + Build.FINGERPRINT;
		}
		catch (NoSuchFieldError ex) {}
		info += ", buildhost=" + Build.HOST;
		info += ", buildid=" + Build.ID;
		info += ", buildmanufacturer=" + Build.MANUFACTURER;
		info += ", buildproduct=" + Build.PRODUCT;
		info += ", buildtags=" + Build.TAGS;
		info += ", buildtype=" + Build.TYPE;
		info += ", builduser=" + Build.USER;

		CpuInfo cpuInfo = new CpuInfo();
		info += ", cpuprocessor=" + cpuInfo.getProcessor();
		info += ", cpufeature=" + cpuInfo.getFeatures();

		return info;
	}
	
	@Override
	public void onBackPressed() {
		// On TV, the first back press moves focus to the enabled action button and a second press
		// leaves; elsewhere back leaves at once.
		if(!Utility.isTV() || this.actionButton == null || this.actionButton.isFocused() || !this.actionButton.isEnabled()){
			super.onBackPressed();
			return;
		}
		this.actionButton.requestFocus();
	}
	
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listfiles_main);
		this.actionButton = (Button) this.findViewById(R.id.button1);
		this.titleText = (TextView) this.findViewById(R.id.text1);
		this.fileList = (ListView) this.findViewById(R.id.list1);
		
		fileAdapter = new StringListAdapter();
		fileList.setAdapter(fileAdapter);
		
		// Starts disabled and is enabled outside this class.
		actionButton.setEnabled(false);
		actionButton.setOnClickListener(new ListFilesUploadClickListener(this));
		
		// The scan is posted 500 ms after creation rather than run inline in onCreate.
		this.handler.postDelayed(new ListFilesScanRunnable(this), 500);
	}

	@Override
	protected void onDestroy() {
		if(fileAdapter != null){
			fileAdapter.clear();
			fileAdapter = null;
		}
		titleText = null;
		fileList = null;
		actionButton = null;
		super.onDestroy();
	}
}
