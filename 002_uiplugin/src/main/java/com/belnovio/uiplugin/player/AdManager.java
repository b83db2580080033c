/*
 * Fetches one image ad per video id in the background, caches its image on disk and reports how
 * long it was shown. getAd resets the state, queries the ad server and stores the image path and
 * log URL in static fields. startAd returns that path and stamps the start time. endAd sends the
 * log URL with the elapsed milliseconds, and clearAd drops everything. A request counter makes
 * sure only the latest getAd result is stored, and a log that fails to send is saved to a file in
 * the ad log folder.
 */
package com.belnovio.uiplugin.player;

import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
	private static String mLogUrl = null;
	private static String mImagePath = null;
	private static long mAdStartTime = 0;
	private static int mRequestId = 0;

	public static synchronized void getAd(final int id){
		mImagePath = null;
		mLogUrl = null;
		mAdStartTime = 0;
		// The task captures this id and compares it under the class lock before storing, so an
		// older, slower request can't overwrite a newer one. For example, getAd(7) then getAd(9)
		// get ids 1 and 2; if request 1 finishes last, mRequestId is 2 and its result is dropped.
		final int requestId = ++mRequestId;
		Utility.runInBackground(new Runnable(){

			@Override
			public void run() {
				String logUrl = null;
				String imagePath = null;
				try{
					
					int iVersionCode = Utility.getVersionCode();
					String strUUID = BaseSetting.getMyUUID();
					String strAppKey = BaseSetting.getAppArg();
					String strFirmware = Build.VERSION.RELEASE;
					String strOS = "android";
					int iBuildType = BaseSetting.getBuildType().ordinal();
					String strVersionName = Utility.getVersionName();
					String strDeviceID = BaseSetting.getDeviceID();
					String strUserID = BaseSetting.getUserID();
					String strModel = Build.MODEL;
					String strChannel = BaseSetting.getMarketChannel();
					
					// The same query string is appended to the ad request and later to the log
					// URL, so the log carries the same device fields.
					String strArg = String.format("&v=%d&u=%s&app=%s&os=%s&c=%s&bt=%s&vn=%s&did=%s&uid=%s&md=%s&mc=%s", 
							iVersionCode, 
							strUUID,
							strAppKey,
							Utility.encode(strFirmware),
							strOS,
							iBuildType,
							strVersionName,
							strDeviceID,
							Utility.encode(strUserID),
							Utility.encode(strModel),
							strChannel);
					
					String strAdDomain = BaseSetting.getConfig("addomain", "ad.adservice.example");
					String strUrl = String.format("http://%s/getad.aspx?p=%s&%s%s", strAdDomain, 
							"pexercise",
							"svid=" + id,
							strArg);
					
					Utility.LogD("VideoAdLog", "request " + strUrl);
					
					String strResult = HttpRequest.httpRequestString(strUrl);
					if (!Utility.stringIsEmpty(strResult)){
						Object objJSON = Utility.parseJSONObject(strResult);
						if (objJSON != null && objJSON instanceof JSONObject){
							JSONObject objData = (JSONObject)objJSON;
							if (objData.has("code") && objData.has("resources")){
								int iCode = Utility.parseInt(objData.get("code"));
								// A nonzero code means an ad is offered; zero leaves both results
								// null.
								if (iCode != 0){
									Utility.LogD("VideoAdLog", "get ad");
									logUrl = objData.getString("log");
									if (!Utility.stringIsEmpty(logUrl)){
										logUrl += strArg;
									}
									JSONArray list = objData.getJSONArray("resources");
									// Only the first resource is used, and if its image can't be
									// stored the log URL is dropped as well, so a log URL is never
									// kept without an image.
									if (list.length() > 0){
										JSONObject item = list.getJSONObject(0);
										String strImageUrl = item.getString("url");
										Utility.LogD("VideoAdLog", "downloadImageRes");
										imagePath = downloadImageRes(strImageUrl);
									}
									
									if (imagePath == null){
										logUrl = null;
									}else{
										Utility.LogD("VideoAdLog", "ad ready");
									}
								}
							}
						}
					}
				}catch(Throwable t){
					// Any parse, network or file error clears both results, so this request yields
					// no ad.
					logUrl = imagePath = null;
				}
				synchronized (AdManager.class){
					if (requestId == mRequestId){
						mLogUrl = logUrl;
						mImagePath = imagePath;
					}
				}
			}

		});
	}
	
	public static synchronized String startAd(){
		// Returns null when no ad is ready (pending, failed or cleared), yet still stamps the
		// time.
		mAdStartTime = System.currentTimeMillis();
		return mImagePath;
	}
	
	public static synchronized void clearAd(){
		mImagePath = null;
		mLogUrl = null;
		mAdStartTime = 0;
	}
	
	public static synchronized void endAd(){
		// Nothing is reported without a prior startAd, or twice for the same one. For example,
		// startAd at 10,000 ms and endAd at 13,500 ms append &duration=3500.
		if (mAdStartTime == 0){
			return;
		}
		
		long duration = System.currentTimeMillis() - mAdStartTime;
		mAdStartTime = 0;
		
		if (!Utility.stringIsEmpty(mLogUrl)){
			final String url = mLogUrl + "&duration=" + String.valueOf(duration);
			Utility.runInBackground(new Runnable(){

				@Override
				public void run() {
					sendAdLog(url);
				}
				
			});
			// The ad is used up once its log is queued; if the log URL is empty, the image path
			// stays and a later startAd returns it again.
			mImagePath = null;
			mLogUrl = null;
		}
	}
	
	private static String downloadImageRes(String url){
		String fileName = null;
		if (!Utility.stringIsEmpty(url)){
			// Naming the file by the MD5 of the URL lets a repeated image URL reuse the cached
			// file and skip the download.
			fileName = Utility.combinePath(getAdResFolder(), MD5Util.getMD5String(url));
			if (!Utility.isFileExists(fileName)){
				// Downloading under a .tmp name and renaming on success keeps a partial download
				// from passing the exists check later.
				String tempFile = fileName + ".tmp";
				if (HttpRequest.downloadFile(url, tempFile)){
					Utility.RenameFile(tempFile, fileName);
				}else{
					Utility.deleteFile(new File(tempFile));
				}
			}
			
			// The second check also catches a rename that didn't happen; null tells getAd there is
			// no image.
			if (Utility.isFileExists(fileName)){
				Utility.LogD("VideoAdLog", "downloadImageRes success: " + url);
			}else{
				Utility.LogD("VideoAdLog", "downloadImageRes fail: " + url);
				fileName = null;
			}
		}
		return fileName;
	}
	
	private static String getAdFolder(){
		// The ad folder sits under the app data path, with log and res below it; each getter
		// creates its folder on first use.
		File folder = new File(Utility.combinePath(BaseSetting.getAppDataPath(), "ad"));
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}
	
	private static String getAdLogFolder(){
		File folder = new File(Utility.combinePath(getAdFolder(), "log"));
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}
	
	private static String getAdResFolder(){
		File folder = new File(Utility.combinePath(getAdFolder(), "res"));
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}
	
	private static void sendAdLog(String url){
		boolean bSuccess = false;
		// Without a real network, no send is tried and the URL goes straight to a file.
		if (Utility.checkRealNetwork()){
			bSuccess = HttpRequest.checkHttpConnected(url);
		}
		
		if (bSuccess){
			Utility.LogD("VideoAdLog", "sendLogSuccess: " + url);
		}else{
			Utility.LogD("VideoAdLog", "sendLogFail: " + url);
			// pick a file name not yet taken in the log folder
			long time = System.currentTimeMillis();
			File file = new File(Utility.combinePath(getAdLogFolder(), String.valueOf(time)));
			// For example, if files 5000 and 5001 already exist, the URL is saved as 5002.
			while(file.exists()){
				time ++;
				file = new File(Utility.combinePath(getAdLogFolder(), String.valueOf(time)));
			}
			// The file holds only the URL, with the duration already appended.
			Utility.saveFile(file.getAbsolutePath(), url);
			Utility.LogD("VideoAdLog", "saveLogToFile: " + file.getAbsolutePath());
		}
	}
}
