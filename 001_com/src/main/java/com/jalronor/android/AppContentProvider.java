package com.jalronor.android;

import android.app.Service;
import android.content.Context;

import com.belnovio.android.ad.custom.CustomAdActionFactory;
import com.belnovio.android.common.AppType;
import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.DatabaseHelper;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ad.AdFactory;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.VideoLibrary;
import com.jalronor.android.library.WebVideoDatabase;
import com.jalronor.android.model.Downloading;
import com.jalronor.android.model.FileItem;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Application content provider — the main controller for the JalroNor media service.
 */
public final class AppContentProvider extends BaseContentProvider implements MRObserver {
    /**
     * The single refresh worker. It is replaced whenever it is missing, finished or not running.
     */
    private RefreshThread worker;

    static {
        // The native libraries load once when the class loads, before any instance exists.
        LibManager.loadLib("ffmpeg");
        LibManager.loadLib("anchor3jni");
        LibManager.loadLib("cocos2d");
    }

    public AppContentProvider() {
        this.worker = null;
        // Any observer already registered for this key is removed before this instance is added.
        ObserverManager.getInstance().removeObserver("notify_context_empty");
        ObserverManager.getInstance().addObserver("notify_context_empty", this);
    }

    @Override
    public final InputStream getSmbConf() {
        return null;
    }

    /**
     * Initialize the content provider — sets up context, app type, handler, and starts the worker.
     */
    public final void initialize(Context context) {
        // Only a Service context marks the worker as started from a service.
        boolean isService = context != null && context instanceof Service;
        // The application context is stored, not the given one, and only when no context is set
        // yet.
        if (Utility.getContext() == null && context != null) {
            Utility.setContext(context.getApplicationContext());
        }

        // Determine app type from package name if it is not set yet
        if (Utility.getAppType() == AppType.Unknown) {
            String pkg = AppConfig.getPackageName();
            // Any package name not listed falls back to the base app type.
            if ("com.molibaby.android".equals(pkg)) {
                Utility.setAppType(AppType.JalroNorBaby);
            } else if ("com.molibabyhd.android".equals(pkg)) {
                Utility.setAppType(AppType.JalroNorBabyHD);
            } else if ("com.molitvhd.android".equals(pkg)) {
                Utility.setAppType(AppType.MoliTVHD);
            } else {
                Utility.setAppType(AppType.JalroNor);
            }
        }

        // The handler is installed once; later calls keep the existing one.
        if (Utility.getMessageHandler() == null) {
            Utility.setMessageHandler(new AppMessageHandler(this));
        }

        // Make sure the shared player launcher instance exists
        PlayerLauncher.getInstance();

        // Start the main refresh worker thread
        if (this.worker == null || this.worker.isFinished() || !this.worker.isRunning()) {
            // Uses the same liveness test as stopWorker.
            this.worker = new RefreshThread(isService);
            this.worker.start();
        }

        // Initialize web source order data on background thread
        Utility.runInBackground(new SourceOrderInitTask(this));
    }

    @Override
    public final void loadPlayerLibrary() {
        // Reloads the same three libraries in the same order as the static initializer.
        LibManager.reloadLib("ffmpeg");
        LibManager.reloadLib("anchor3jni");
        LibManager.reloadLib("cocos2d");
    }

    public final void stopWorker() {
        // Does nothing when there is no live worker. Otherwise the worker is asked to restart its
        // server.
        if (this.worker == null || this.worker.isFinished() || !this.worker.isRunning()) {
            return;
        }
        this.worker.restartServer();
    }

    @Override
    public final DatabaseHelper getDB() {
        return WebVideoDatabase.getInstance();
    }

    @Override
    public final CustomAdActionFactory getCustomAdActionFactory() {
        return AdFactory.getInstance();
    }

    @Override
    public final int getCacheManager() {
        return 0;
    }

    @Override
    public final void showSambaErrorDialog(Context context, int i, Runnable runnable) {
    }

    @Override
    public final void showSambaAuthoDialog(Context context, String share, SambaAuthorizeManager.SambaAuthorizeCallback callback) {
    }

    /** Returns [downloadUrl, m3u8FolderPath] for a given download id, or null. */
    @Override
    public final String[] getDownloading(int id) {
        // Returns null for an unknown id. Element 0 is the download URL and element 1 is the m3u8
        // folder.
        Downloading dl = Downloading.getDownloadingById(id);
        if (dl != null) {
            String playPath = Downloading.getM3u8Folder(id);
            return new String[]{dl.url, playPath};
        }
        return null;
    }

    /** Returns the file path for a given media library item id. */
    @Override
    public final String getFilePathById(int id) {
        // Returns an empty string, not null, when no library item matches the id.
        String path = new String();
        ArrayList<FileItem> videos = VideoLibrary.getVideos();
        for (FileItem item : videos) {
            if (item.Id == id) {
                path = item.FilePath;
                break;
            }
        }
        return path;
    }

    /** Called when the app context becomes empty — triggers full teardown on a background task. */
    @Override
    public final void notify(String key, Object data, Object sender) {
        // Teardown runs as a background task so this callback returns at once.
        if (key.equals("notify_context_empty")) {
            Utility.runInBackground(new DestroyAllTask(this));
        }
    }
}
