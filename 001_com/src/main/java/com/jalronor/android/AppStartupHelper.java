/*
 * Prepares the app on first use and holds the static helpers the rest of the app calls. prepareApp
 * runs once per process under a lock: it initializes the database, runs per-version migration
 * steps, copies UI assets into the index cache, rebuilds that cache when the screen's short side
 * changes, then starts cleanup work and the background task. Static fields carry state between
 * calls: the cached screen sides, the needCopyUiRes flag that copyUiAssets clears and
 * refreshUiCache reads, the persisted AppState and a lazily formatted date stamp.
 * startBackgroundTask does nothing until prepareApp has set appPrepared. The other helpers build
 * QR bitmaps, pick icons, show toasts and dialogs, and start APK downloads.
 */
package com.jalronor.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.android.common.AppType;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.WebVideoDatabase;
import com.jalronor.android.model.AppState;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AppStartupHelper {
    /**
     * Starts as None and changes only when refreshNetworkStatus stores a new value from
     * Reachability.
     */
    private static Reachability.NetworkStatus networkStatus = Reachability.NetworkStatus.None;
    /**
     * 屏幕长边
     */
    private static int screenLongSide = 0;
    /**
     * 屏幕短边
     */
    private static int screenShortSide = 0;
    /**
     * The in-memory state that saveAppState writes. It starts as None and is separate from
     * initialState, which holds what was saved on an earlier run.
     */
    private static AppState appState = AppState.None;
    /**
     * Read once, in the static block, when the class is first loaded; later calls to setAppState
     * or saveAppState do not change it.
     */
    public static final AppState initialState;
    /**
     * Set to the dialog built by the latest downloadApk call and replaced by each later call.
     */
    static DialogBuilder downloadDialog = null;
    private static String dateStamp = "";
    /**
     * Starts true. copyUiAssets sets it to false, after which refreshUiCache only deletes files
     * and no longer extracts the UI archive.
     */
    static boolean needCopyUiRes = true;
    /**
     * Guarded by prepareLock in prepareApp. It is set before startBackgroundTask is called,
     * because that method refuses to run while this is false.
     */
    private static boolean appPrepared = false;
    private static final Object prepareLock = new Object();
    static boolean backgroundStarted = false;
    public static boolean enabled = false;

    static
    {
    	// Runs at class load, so the config store must be usable before anything touches this
    	// class.
    	initialState = loadAppState();
    }
    
    /**
     * Clears the index cache and re-extracts the UI archive if needed. Files in the cache
     * directory are deleted unless their name matches, ignoring case, one of the nine background,
     * tab and loading images kept in the list below; subdirectories are left alone. Nothing
     * happens without an application context.
     */
    private static void refreshUiCache() {
        Context context = Utility.getContext();
        if (context == null) {
            return;
        }
        // The temporary, new and backup index files are removed first, so no partial index
        // survives the rebuild.
        Utility.deleteFile(new File(AppConfig.getIndexTmpPath()));
        Utility.deleteFile(new File(AppConfig.getIndexNewPath()));
        Utility.deleteFile(new File(AppConfig.getIndexBakPath()));

        File indexCacheDir = new File(AppConfig.getIndexCachePath());
        if (!indexCacheDir.exists()) {
            indexCacheDir.mkdirs();
        }
        else {
            File[] files = indexCacheDir.listFiles();
            for (File file : files) {
                if (file.isFile() && (!file.getName().equalsIgnoreCase("start.jpg"))
                        && (!file.getName().equalsIgnoreCase("bg.jpg"))
                        && (!file.getName().equalsIgnoreCase("bg.png"))
                        && (!file.getName().equalsIgnoreCase("tab_focused.png"))
                        && (!file.getName().equalsIgnoreCase("tab_default.png"))
                        && (!file.getName().equalsIgnoreCase("loading.png"))
                        && (!file.getName().equalsIgnoreCase("bg_prompt.png"))
                        && (!file.getName().equalsIgnoreCase("bg_videolist.png"))
                        && (!file.getName().equalsIgnoreCase("bg_videoinfo.jpg"))) {
                    file.delete();
                }
            }
        }

        String uiZipName = "MoliTVUI.zip";
        // Only true until copyUiAssets runs. In prepareApp the version-65 step calls this before
        // copyUiAssets, so that call still extracts the archive, while the later frame-height
        // refresh in the same run does not.
        if (needCopyUiRes) {
            // A larger archive is used when isLargeScreen holds; for example, 1920x1080 picks the
            // 1080 archive and 1280x720 the default one.
            if (AppStartupHelper.isLargeScreen()) {
                uiZipName = "MoliTVUI-1080.zip";
            }
            String uiZipPath = Utility.combinePath(AppConfig.getCachePath(),
                    uiZipName);
            Utility.copyAssets(context, uiZipName, uiZipPath, true);
            Utility.unZipFile(uiZipPath, Utility.combinePath(
                    AppConfig.getIndexCachePath(), "MoliTVUI"));
        }

    }
    
    public static Bitmap createQrCode(String text, int qsize){
    	// Uses opaque white for the background and opaque black for the modules, with no logo.
    	return createQrCodeWithLogo(text, qsize, null, 0xFFFFFFFF, 0xFF000000);
    }
    
    /**
     * Encodes text as a square QR code of qsize pixels with ZXing, trims the quiet zone with
     * padQrMatrix, and optionally paints a logo over the centre. It returns null for null text,
     * for arguments the encoder rejects, or when any other exception occurs before the bitmap is
     * built.
     */
    public static Bitmap createQrCodeWithLogo(String text, int qsize, Bitmap logo, int bgColor, int txtColor)
    {
    	// Replacing opaque white with Color.WHITE keeps the same value. A text colour of opaque
    	// white, however, is turned into black, so white modules cannot be requested.
    	if(bgColor == 0xFFFFFFFF)
    		bgColor = Color.WHITE;
    	if(txtColor == 0xFFFFFFFF)
    		txtColor = Color.BLACK;
    	Bitmap bitmap = null;
        if (text == null) {
            return bitmap;
        }
        try {
            int logoWidth = logo != null ? logo.getWidth() : 0;
            int logoHeight = logo != null ? logo.getHeight() : 0;
            Hashtable<com.google.zxing.EncodeHintType, Object> hints = new Hashtable<com.google.zxing.EncodeHintType, Object>();
            if (logo != null) {
                // The highest error-correction level is used only when a logo will cover the
                // centre, so the hidden modules can still be recovered by a reader.
                hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
            }
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            // A one-module margin is requested here; padQrMatrix may then replace it with a
            // ten-module border.
            hints.put(com.google.zxing.EncodeHintType.MARGIN, 1);
            com.google.zxing.common.BitMatrix matrix = null;
            
            try {
            	matrix = new com.google.zxing.MultiFormatWriter().encode(text,
                        com.google.zxing.BarcodeFormat.QR_CODE, qsize, qsize,
                        hints);
            }
            catch (IllegalArgumentException ex) {
                if (logo != null) {
                    // The logo is recycled here and again after a successful render, so the caller
                    // must not use that bitmap after this call.
                    logo.recycle();
                }
            	return null;
            }
            
            // The padded matrix can be a different size from qsize, so width and height are read
            // from the result, not from the argument.
            matrix = AppStartupHelper.padQrMatrix(matrix);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int data = y * width;
                for (int x = 0; x < width; x++) {
                    // The bounds are strict. With width 260 and a 60-pixel logo, x runs from 101
                    // to 159 and maps to logo columns 1 to 59, so the logo's first row and column
                    // are never drawn.
                    if (logo != null && (x > ((width - logoWidth) / 2))
                            && (x < ((width + logoWidth) / 2))
                            && (y > ((height - logoHeight) / 2))
                            && (y < ((height + logoHeight) / 2))) {
                        pixels[y * width + x] = logo.getPixel(
                                x - (width / 2) + (logoWidth / 2), y
                                        - (height / 2) + (logoHeight / 2));
                    }
                    else
                        pixels[data + x] = matrix.get(x, y) ? txtColor : bgColor;
                }
            }

            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                logo.recycle();
            }
        }
        catch (com.google.zxing.WriterException e) {
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * getEnclosingRectangle returns left, top, width and height of the set modules. When both left
     * and top exceed 10, the code is copied into a new matrix with a 10-module border on every
     * side. For example, a 300-wide matrix with rectangle [30,30,240,240] becomes 260 by 260.
     * Otherwise the matrix is returned unchanged.
     */
    private static com.google.zxing.common.BitMatrix padQrMatrix(com.google.zxing.common.BitMatrix matrix) {
        int[] enclos = matrix.getEnclosingRectangle();
        int sx = enclos[0];
        int sy = enclos[1];
        if ((10 < sx) && (10 < sy)) {
            int emWidth = 10 + enclos[2] + 10;
            int emHeight = 10 + enclos[3] + 10;
            com.google.zxing.common.BitMatrix emBitmap = new com.google.zxing.common.BitMatrix(
                    emWidth, emHeight);
            emBitmap.clear();
            for (int x = 0; x < enclos[2]; x++) {
                for (int y = 0; y < enclos[3]; y++) {
                    if (matrix.get(sx + x, sy + y)) {
                        emBitmap.set(10 + x, 10 + y);
                    }
                }
            }
            return emBitmap;
        } else {
            return matrix;
        }
    }

    /**
     * Builds a playlist from the video files in the given file's folder, starting at that file.
     * Empty paths, missing files and directories give null.
     */
    public static PlayList createPlayList(String path) {
        if (Utility.stringIsEmpty(path)) {
            return null;
        }
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) { }
        if ((file != null) && (!file.exists() || file.isDirectory())) {
            return null;
        }
        List<FileItem> fileList =FileItem.getVideoFiles(file.getParent());
        boolean hasFile = false;
        // The path is compared ignoring case. If the folder scan did not list the file, it is
        // appended at the end so the playlist still holds it.
        for (FileItem item : fileList) {
            if (item.FilePath.equalsIgnoreCase(path)) {
                hasFile = true;
                break;
            }
        }
        if (!hasFile) {
            FileItem item = new FileItem();
            item.FilePath = path;
            fileList.add(item);
        }
        return new PlayList(fileList, path);
    }

    /**
     * Serializes a raw map into a JSON object where every value becomes a string through
     * concatenation, so 5 becomes "5" and null becomes "null". A null or empty map yields "{}". An
     * entry that JSONObject rejects is skipped silently.
     */
    public static String toJsonString(HashMap map) {
        String jsonStr = "{}";
        if (map != null && (!map.isEmpty()))
        {
            JSONObject json = new JSONObject();
            for (Object obj : map.entrySet())
            {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) obj;
                String key = entry.getKey();
                Object value = entry.getValue();
                try { json.put(key, ""+value); } catch(Exception e) { }
            }
            jsonStr = json.toString();
        }
        return jsonStr;
    }
    public static void refreshNetworkStatus() {
        networkStatus = Reachability.getNetworkStatus();
    }

    public static void showMessageById(final int messageId) {
    	// Posted to the UI thread, so callers on any thread can use it.
    	Utility.runInUIThread(new ToastTask(messageId));
    }

    /**
     * A colorBegin of 0 leaves the background unchanged, so fully transparent black cannot be set
     * here. A colorEnd of 0 gives a solid colour. Otherwise orientation is used as an index into
     * GradientDrawable.Orientation, and an index outside its range is swallowed by the catch
     * without any change.
     */
    public static void setViewBackground(int colorBegin, int colorEnd, int orientation, View view) {
        if (view == null) {
            return;
        }
        if (colorBegin == 0) {
            return;
        }
        try {
            if (colorEnd == 0) {
                view.setBackgroundColor(colorBegin);
            } else {
                GradientDrawable.Orientation o = GradientDrawable.Orientation.values()[orientation];
                GradientDrawable gd = new GradientDrawable(o, new int[] { colorBegin, colorEnd});
                gd.setGradientType(GradientDrawable.RECTANGLE);
                view.setBackgroundDrawable(gd);
            }
        } catch (Exception e) { }
    }

    public static void showActivityToast(Context context, String msg) {
        if (context != null && context instanceof MRBaseActivity) {
            ((MRBaseActivity)context).showToast(msg, Gravity.BOTTOM);
        }
    }

    static Toast toast;

    /**
     * Picks a message by URI scheme, compared ignoring case. "market" gives the download-app text,
     * "http" the open-browser text, and any other scheme, "https" included, the open-app text.
     * Nothing is shown without a current context or a scheme.
     */
    public static void showSchemeToast(Uri uri) {
        Context context = Utility.getCurrentContext();
        if (context == null || uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }
        String msg = null;
        if (scheme.equalsIgnoreCase("market")) {
            msg = context.getString(R.string.cloud_error_action_downapp);
        }
        else if (scheme.equalsIgnoreCase("http")) {
            msg = context.getString(R.string.cloud_error_action_openbrowser);
        }
        else {
            msg = context.getString(R.string.cloud_error_action_openapp);
        }
        // The application context is used so the toast does not hold on to the current activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
    
	/**
	 * Sends an app-wide broadcast with the given extras under the record-changed action. It is
	 * skipped when no application context is set.
	 */
	public static void broadcastRecordChanged(Bundle extras){
		Intent intent = new Intent();
	 	intent.setAction("com.jalronor.android.action.RECORDCHANGED");			
	 	intent.putExtras(extras);
	 	if(Utility.getContext() != null)
	 	{
	 		Utility.getContext().sendBroadcast(intent);
	 	}
	}

    /**
     * Resets the shared ImageLoader, sets its limit and range, then unlocks it before the adapter
     * is told to redraw. That order means the getView calls triggered by notifyDataSetChanged see
     * the new settings. Without forceReset, only the loader is reconfigured.
     */
    public static void refreshAdapterLayout(BaseAdapter adapter, int beginPos, int endPos, int count, boolean forceReset) {
        if (adapter == null) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.reset();
        imageLoader.setLoadLimit(count);
        imageLoader.setLoadRange(beginPos, endPos);
        imageLoader.unlock();

        if (forceReset) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void setAppState(AppState newState) {
        appState = newState;
    }

    /**
     * Downloads an APK into external storage when getExternalCachePath returns a folder, otherwise
     * into the app's files directory. A progress dialog is shown whose cancel action stops the
     * download thread.
     */
    public static void downloadApk(String downloadUrl, String apkName, final String referer) {
        final Context context = Utility.getCurrentContext();
        if (context == null || Utility.stringIsEmpty(downloadUrl) || Utility.stringIsEmpty(apkName)) {
            return;
        }

        String cachePath = getExternalCachePath();
        boolean external = !Utility.stringIsEmpty(cachePath);
        if (!external) {
            cachePath = context.getFilesDir().getAbsolutePath();
        }
        // The millisecond suffix keeps repeated downloads from sharing a file name, for example
        // "player.<millis>.apk.tmp".
        String tempName = apkName + "." + System.currentTimeMillis() + ".apk.tmp";
        String filePath = Utility.combinePath(cachePath, tempName);
        downloadDialog = new DialogBuilder(context, R.layout.loading);
        final TextView tv = (TextView)downloadDialog.findViewById(R.id.loading_msg);
        final ProgressBar progress = (ProgressBar)downloadDialog.findViewById(R.id.progress);
        // For external storage the full path is passed. For internal storage only the bare name is
        // passed, with the internal flag set. The progress callback always receives the full path.
        Thread downloadThread = HttpRequest.downloadFile(downloadUrl, external?filePath:tempName, !external, new ApkDownloadProgress(progress, tv, filePath, referer));
        final CancelThreadDialogListener cancelTask = new CancelThreadDialogListener(downloadThread);
        // The confirm slot is labelled cancel and stops the thread. The other button runs the
        // download in the background. The same cancel listener is also handed to show.
        Utility.showDialog(downloadDialog.setAltButton(R.id.confirmButton, R.string.cancel, cancelTask)
                .setButton(R.id.cancelButton, R.string.run_in_background, new StopPlayerClickListener())
                .show(cancelTask, false));
    }

    /**
     * Treats the argument as an elapsed duration, not a clock time. It is true from 0 to
     * DAY_IN_MILLIS inclusive, so 86400000 passes and 86400001 or any negative value fails.
     */
    public static boolean isWithinOneDay(long timestamp) {
        if (timestamp < 0 || timestamp > DateUtils.DAY_IN_MILLIS) {
            return false;
        }
        return true;
    }

    public static boolean isActivityVisible(Context context) {
        // Answers whether the base activity's loading view is showing. A finishing activity or any
        // other context gives false.
        if (context != null && context instanceof MRBaseActivity && !((MRBaseActivity)context).isFinishing()) {
            return ((MRBaseActivity)context).isLoadingShowing();
        }
        return false;
    }

    /**
     * Accepts an existing regular file of at most 2 MiB (2097152 bytes). A larger file is deleted
     * and rejected. A missing path or a directory is rejected without deleting anything.
     */
    public static boolean checkFileSizeLimit(File tempFile) {
        boolean validFile = false;
        if (tempFile.exists() && tempFile.isFile()) {
            long fileSize = tempFile.length();
            if (fileSize > 2*1024*1024) {
                Utility.deleteFile(tempFile);
                validFile = false;
            } else {
                validFile = true;
            }
        }
        return validFile;
    }

    /**
     * Compares the ordinal against each VideoDefinition constant. HD gets its own icon; HD2 and
     * 720P share the SD icon; 1080P and BluRay share the 1080 icon; 4K has its own. Any other
     * ordinal returns -1, so callers must check for it before using the result as a resource id.
     */
    public static int getDefinitionIcon(int definition) {
        int resId = R.drawable.sd;
        if (definition == VideoDefinition.VideoDefinition_HD.ordinal()) {
            resId = R.drawable.hd;
        } else if (definition == VideoDefinition.VideoDefinition_HD2.ordinal()) {
            resId = R.drawable.sd;
        } else if (definition == VideoDefinition.VideoDefinition_720P.ordinal()) {
            resId = R.drawable.sd;
        } else if (definition == VideoDefinition.VideoDefinition_1080P.ordinal()) {
            resId = R.drawable.s_1080;
        } else if (definition == VideoDefinition.VideoDefinition_BluRay.ordinal()) {
            resId = R.drawable.s_1080;
        } else if (definition == VideoDefinition.VideoDefinition_4K.ordinal()) {
            resId = R.drawable.s_4k;
        } else {
            resId = -1;
        }
        return resId;
    }

    /**
     * Matches a substring anywhere in the URL, including the path or query, and the first match in
     * the order below wins. An empty URL or no match returns the default source icon.
     */
    public static int getSiteIcon(String url) {
        int resId = R.drawable.video_source_default;
        if (!Utility.stringIsEmpty(url)) {
            if (url.contains("letv.com")) {
                resId = R.drawable.letv;
            } else if (url.contains("sohu.com")) {
                resId = R.drawable.sohu;
            } else if (url.contains("youku.com")) {
                resId = R.drawable.youku;
            } else if (url.contains("tudou.com")) {
                resId = R.drawable.tudou;
            } else if (url.contains("iqiyi.com")) {
                resId = R.drawable.iqiyi;
            } else if (url.contains("qq.com")) {
                resId = R.drawable.qq;
            } else if (url.contains("pptv.com")) {
                resId = R.drawable.pplive;
            } else if (url.contains("ku6.com")) {
                resId = R.drawable.ku6;
            } else if (url.contains("1905.com")) {
                resId = R.drawable._1905;
            } else if (url.contains("cntv.cn")) {
                resId = R.drawable.cntv;
            } else if (url.contains("56.com")) {
                resId = R.drawable._56;
            } else if (url.contains("ifeng.com")) {
                resId = R.drawable.ifeng;
            } else if (url.contains("163.com")) {
                resId = R.drawable._163;
            } else if (url.contains("pps.tv")) {
                resId = R.drawable.pps;
            } else if (url.contains("sina.com.cn")) {
                resId = R.drawable.sina;
            } else if (url.contains("funshion.com")) {
                resId = R.drawable.funshion;
            } else if (url.contains("wasu.cn")) {
                resId = R.drawable.wasu;
            } else if (url.contains("61.com")) {
                resId = R.drawable._61;
            } else if (url.contains("kankan.com")) {
                resId = R.drawable.kankan;
            } else if (url.contains("yunpan.cn")) {
                resId = R.drawable.bdyp;
            } else if (url.contains("pan.baidu.com")) {
                resId = R.drawable.baidu;
            } else if (url.contains("yinyuetai.com")) {
                resId = R.drawable.yinyuetai;
            }else if (url.contains("opss.tv")) {
                resId = R.drawable.opps;
            }else if (url.contains("hunantv.com")) {
                resId = R.drawable.imgo;
            }else if (url.contains("zjstv.com")) {
                resId = R.drawable.zjstv;
            }else if (url.contains("5tv.com")) {
                resId = R.drawable.aiguan;
            } 
        }
        return resId;
    }

    public static void showNoNetworkPrompt() {
        if (Utility.getCurrentContext() != null) {
            showMessageById(R.string.no_network);
        }
    }

    public static void refreshActivity(Context context) {
        if (context != null && context instanceof MRBaseActivity && !((MRBaseActivity)context).isFinishing()) {
            ((MRBaseActivity)context).showLoadingSafely();
        }
    }

    /**
     * Matches only a running service whose class name equals serviceClassName and whose package is
     * this app's own. An empty class name never matches, so it always returns false.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
    	final String pkgName = context.getPackageName();
        final ActivityManager am = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = am
                .getRunningServices(Integer.MAX_VALUE);
        if (services != null && services.size() > 0) {
	        for (ActivityManager.RunningServiceInfo info : services) {
	            if (!TextUtils.isEmpty(serviceClassName)) {
	            	if(!serviceClassName.equals(info.service.getClassName())) continue;
	            	if (info.service.getPackageName().equals(pkgName)) return true;
	            }
	        }
        }
        return false;
    }

    /**
     * The long and short sides are measured together and cached. Zero means not yet measured, so
     * if no WindowManager is available both stay 0 and the next call tries again. Because max and
     * min are stored, rotating the device does not change the cached values.
     */
    public static int getScreenLongSide() {
        if (screenLongSide == 0) {
            WindowManager windowManager = getCurrentWindowManager();
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                screenShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return screenLongSide;
    }

    /**
     * Replaces newline, carriage return, tab, backspace and form feed with their two-character
     * backslash escapes; for example "a\tb" becomes "a\\tb". Other control characters pass
     * through. The order of replacements does not matter, since no replacement adds a control
     * character.
     */
    public static String escapeControlChars(String str) {
        if (Utility.stringIsEmpty(str)) {
            return str;
        }

        // 目前只处理常见字符
        if (str.contains("\n")) {
            str = str.replace("\n", "\\n");
        }

        if (str.contains("\r")) {
            str = str.replace("\r", "\\r");
        }

        if (str.contains("\t")) {
            str = str.replace("\t", "\\t");
        }

        if (str.contains("\b")) {
            str = str.replace("\b", "\\b");
        }

        if (str.contains("\f")) {
            str = str.replace("\f", "\\f");
        }

        return str;
    }

    public static void hideActivity(Context context) {
        // Asks the base activity to hide its loading view after a delay; other contexts are
        // ignored.
        if (context != null && context instanceof MRBaseActivity) {
            ((MRBaseActivity)context).dismissLoadingDelayed();
        }
    }

    /**
     * For key codes 2, 3 and 4 it shows the no-network prompt and reports the key as handled. Any
     * other code returns false so the caller handles it.
     */
    public static boolean handleBackKey(int keyCode) {
        if (keyCode == 2
                || keyCode == 3
                || keyCode == 4) {
            showNoNetworkPrompt();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shares its cache with getScreenLongSide, so whichever is called first fills both values.
     */
    public static int getScreenShortSide() {
        if (screenShortSide == 0) {
            WindowManager windowManager = getCurrentWindowManager();
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                screenShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return screenShortSide;
    }

    /**
     * Scales a size designed for a 1920-pixel long side to this screen. On a 1280-pixel long side,
     * 30 becomes 1280*30/1920 = 20, with integer division rounding down.
     */
    public static int scaleByWidth(int value) {
        final int baseW = 1920;
        return getScreenLongSide() * value / baseW;
    }

    public static String getTodayDateString() {
        // Uses the default locale and time zone, giving eight digits in year, month, day order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr = sdf.format(new Date());
        return dateStr;
    }

    public static void saveAppState() {
        // Stored by enum name, which loadAppState parses back on the next start.
        AppConfig.setConfig("config_appstate", appState.name());
    }

    /**
     * Integer test: the short side must exceed 720 and equal three quarters of the long side. At
     * 1440x1080, 3*1440/4 = 1080, so it is true; at 1920x1080 it gives 1440, so it is false.
     */
    public static boolean is43Screen() {
        int screenLength = getScreenLongSide();
        int screenWidth = getScreenShortSide();
        if(screenWidth<=720)
        	return false;
        return ((3 * screenLength) / 4) == screenWidth;
    }

    /**
     * Requires a short side over 720 and a long side over 1280. So 1920x1080 is large, while
     * 1280x800 is not, because its long side is not over 1280.
     */
    public static boolean isLargeScreen() {
        int screenLength = getScreenLongSide();
        int screenWidth = getScreenShortSide();
        if(screenWidth<=720)
        	return false;
        return screenLength > 1280;
    }

    /**
     * Returns the download/.jalronor folder on external storage, creating it if needed. Returns ""
     * when storage is not readable and writable or the folder cannot be made.
     */
    public static String getExternalCachePath() {
        File externalCache = Environment.getExternalStorageDirectory();
        if (externalCache.exists() && externalCache.canRead() && externalCache.canWrite()) {
            File downloadDir;
            try {
                downloadDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/download/.jalronor");
                // An existing path is returned without checking that it is a directory.
                if (downloadDir.exists()) {
                    return downloadDir.getAbsolutePath();
                }
                if (downloadDir.mkdirs()) {
                    return downloadDir.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Formatted on first use and then kept until refreshDateString runs again. If no context
     * exists, it stays empty and each call retries.
     */
    public static String getDateString() {
        if (Utility.stringIsEmpty(dateStamp)) {
            refreshDateString();
        }
        return dateStamp;
    }

    public static void refreshDateString() {
        if (Utility.getContext() != null) {
            dateStamp = new SimpleDateFormat(Utility.getContext().getString(R.string.secondary_date_format)).format(new Date());
        }
    }

    public static boolean isCopyUiResNeeded() {
        return needCopyUiRes;
    }

    /**
     * Copies the UI assets again whenever the stored resource version differs from the installed
     * version code; a missing value reads as 0.
     */
    public static void checkUiResVersion() {
        int uiResVersion = AppConfig.getConfigInt("config_uires_version", 0);
        if (uiResVersion != Utility.getVersionCode()) {
            copyUiAssets();
        }
    }

    /**
     * Runs its body at most once per process; concurrent callers wait on prepareLock and return
     * once appPrepared is set. Migration happens only when the stored app version is lower than
     * the installed one, and a stored version of 0 is treated as a fresh install.
     */
    public static void prepareApp() {
        synchronized (prepareLock) {
            if (appPrepared) {
                return;
            }
            Utility.LogD("Debug", "start prepareApp");
            WebVideoDatabase.init();

            AppConfig.getMyUUID();

            int lastVersion = Utility.parseInt(AppConfig.getConfig("config_appversion", "0"));
            int currentVersion = Utility.getVersionCode();
            String upgradeFlag = "latest";
            if (lastVersion < currentVersion) {
                BootStartupHelper.enableBootCheck();
                AppConfig.setConfig("config_fristTimeUse", String.valueOf(true));
                if (lastVersion == 0) {// 新安装
                    upgradeFlag = "new";
                    String localZip = Utility.combinePath(AppConfig.getAppDataPath(), "default_index_res.zip");
                    // The bundled index archive is copied to a temporary zip, extracted into the
                    // index images folder, and the zip is deleted.
                    Utility.copyAssets("index_res.zip", localZip, false);
                    Utility.unZipFile(localZip, IndexResourceUtils.getIndexImagesDir());
                    Utility.deleteFile(new File(localZip));
                } else {// 老用户升级
                    upgradeFlag = "upgrade";
                }
                // Each version after the stored one runs its own step. Going from 58 to 63 visits
                // 59 through 63, so the favorites step (59) and the history step (62) run. The
                // order of cases in the switch does not affect this.
                for (int ver = lastVersion + 1; ver <= currentVersion; ver++) {
                    // The two app types tested here have no per-version steps.
                    if( Utility.getAppType() == AppType.JalroNorBaby  || Utility.getAppType() == AppType.JalroNorBabyHD )
                    {
                        switch (ver) {
                            default:
                                break;
                        }
                    }
                    else
                    {
                        switch (ver) {
                            case 2:
                                if (lastVersion > 0) {
                                    Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppFilePath(), "cache")));
                                }
                                break;
    
                            case 59:
                                if (lastVersion > 0) {
                                    UserDataSync.syncFavorites(VideoDataType.WebVideo);
                                }
                                break;
    
                            case 62:
                                if (lastVersion > 0) {
                                    UserDataSync.syncHistory(VideoDataType.WebVideo);
                                }
                                break;
    
                            case 65:
                                // Runs only for a short side over 720 with a long side of at most
                                // 1280, for example 1280x800.
                                if ((lastVersion > 0) && (!isLargeScreen()) && (AppStartupHelper.getScreenShortSide() > 720)) {
                                    refreshUiCache();
                                }
                                break;
                            case 44:
                                if (lastVersion > 0) {
                                    Utility.runInBackgroundAsync(new CacheCleanupTask2());
                                }
                                break;
                        }
                    }
                }

                // Runs after the loop, so a version-65 refreshUiCache above still sees
                // needCopyUiRes as true and extracts the UI archive.
                copyUiAssets();

                Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "MoliTVP2PPlayer.jar")));
                Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "DefaultVideoParser.jar")));
                Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "DataPlugin.jar")));
                Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "UIPlugin.jar")));
                Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "LuaVideoParser.pkg")));

                // The new version is written only after all steps, so an interrupted run repeats
                // the migration on the next start.
                AppConfig.setConfig("config_appversion", String.valueOf(currentVersion));
            }

            final String upgrade = upgradeFlag;
             // The upgrade flag is "new", "upgrade" or "latest", and it is delivered 200 ms later
             // on the UI thread.
             Utility.postInUIThread(new UpgradeEventRunnable(upgrade), 200);
             
            int lastHeight = AppConfig.getConfigInt("config_frame_height", 0);
            final int frameHeight = AppStartupHelper.getScreenShortSide();
            // The first measured height is only stored. A later change, for example from 720 to
            // 1080, rebuilds the UI cache. A height of 0, meaning no measurement, skips this
            // block.
            if ((frameHeight > 0) && (frameHeight != lastHeight)) {
                if (lastHeight > 0) {
                    // 更新界面缓存
                    refreshUiCache();
                }
                AppConfig.setConfig("config_frame_height", String.valueOf(frameHeight));
            }

            new Thread(new StartupCleanupTask()).start();

            // Must be set before startBackgroundTask, which returns early while this is false.
            appPrepared = true;
            startBackgroundTask();

            Utility.LogD("Debug", "end prepareApp");
        }
    }

    public static void clearTempFolder() {
        // Passes the temp folder with one day in milliseconds as the age argument.
        Utility.clearFolder(AppConfig.getTempPath(), DateUtils.DAY_IN_MILLIS);
    }

    public static void startBackgroundTask() {
        // Needs both an application context and a finished prepareApp; otherwise the call does
        // nothing.
        if (!backgroundStarted && (Utility.getContext() != null) && appPrepared) {
            Utility.runInBackground(new LoginStatusChecker());
        }
    }

    /**
     * Deletes each regular file over 2 MiB directly in the log folder. Files of exactly 2097152
     * bytes and subfolders are kept.
     */
    public static void trimLogFiles() {
        File file = new File(AppConfig.getAppLogPath());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File logFile : files) {
                    if (logFile.isFile() && (logFile.length() > 2 * 1024 * 1024)) {
                        Utility.deleteFile(logFile);
                    }
                }
            }
        }
    }

    /**
     * Prefers the current activity's WindowManager. If the current context is null or not an
     * Activity, it falls back to the application context's window service, and it returns null if
     * neither context exists.
     */
    private static WindowManager getCurrentWindowManager() {
        Context context = Utility.getCurrentContext();
        WindowManager windowManager = null;
        if (context != null && context instanceof Activity) {
            windowManager = ((Activity)context).getWindowManager();
        } else {
            context = Utility.getContext();
            if (context != null) {
                windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            }
        }
        return windowManager;
    }

    /**
     * A missing or unknown stored name leaves the state as None instead of failing class loading.
     */
    private static AppState loadAppState() {
        String configString = AppConfig.getConfig("config_appstate");
        AppState state = AppState.None;
        if (!Utility.stringIsEmpty(configString)) {
            try {
                state = AppState.valueOf(configString);
            } catch (Exception e) {
            }
        }
        return state;
    }

    /**
     * Clears needCopyUiRes before copying, so later refreshUiCache calls skip the archive. It
     * copies background, tab, loading and animation assets into the index cache; the first four
     * pass true as the last argument and the rest pass false. It does nothing without a context.
     */
    private static void copyUiAssets() {
        Context context = Utility.getContext();
        if (context == null) {
            return;
        }
        needCopyUiRes = false;
        Utility.copyAssets(context, "bg.jpg", Utility.combinePath(AppConfig.getIndexCachePath(), "bg.jpg"), true);
        Utility.copyAssets(context, "bg.png", Utility.combinePath(AppConfig.getIndexCachePath(), "bg.png"), true);
        Utility.copyAssets(context, "tab_focused.png", Utility.combinePath(AppConfig.getIndexCachePath(), "tab_focused.png"), true);
        Utility.copyAssets(context, "tab_default.png", Utility.combinePath(AppConfig.getIndexCachePath(), "tab_default.png"), true);
        Utility.copyAssets(context, "loading.png", Utility.combinePath(AppConfig.getIndexCachePath(), "loading.png"), false);
        Utility.copyAssets(context, "bg_prompt.png", Utility.combinePath(AppConfig.getIndexCachePath(), "bg_prompt.png"), false);

        Utility.copyAssets(context, "InnerLiveLoading/InnerLiveLoading.ExportJson",
                Utility.combinePath(AppConfig.getIndexCachePath(), "InnerLiveLoading/InnerLiveLoading.ExportJson"), false);
        Utility.copyAssets(context, "InnerLiveLoading/InnerLiveLoading0.plist",
                Utility.combinePath(AppConfig.getIndexCachePath(), "InnerLiveLoading/InnerLiveLoading0.plist"), false);
        Utility.copyAssets(context, "InnerLiveLoading/InnerLiveLoading0.png",
                Utility.combinePath(AppConfig.getIndexCachePath(), "InnerLiveLoading/InnerLiveLoading0.png"), false);
        
        Utility.copyAssets(context, "LogoAnimation/LogoAnimation.ExportJson",
                Utility.combinePath(AppConfig.getIndexCachePath(), "LogoAnimation/LogoAnimation.ExportJson"), false);
        Utility.copyAssets(context, "LogoAnimation/LogoAnimation0.plist",
                Utility.combinePath(AppConfig.getIndexCachePath(), "LogoAnimation/LogoAnimation0.plist"), false);
        Utility.copyAssets(context, "LogoAnimation/LogoAnimation0.png",
                Utility.combinePath(AppConfig.getIndexCachePath(), "LogoAnimation/LogoAnimation0.png"), false);
        

        // Started after the copies above are issued; the rest of the installation runs in the
        // background.
        Utility.runInBackgroundAsync(new UiResourceInstaller());
    }
}
