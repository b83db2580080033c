// Stand-in for the cocos play SDK's entry point (com.chukong.cocosplay.tiny.CocosPlayTiny), a host
// that downloads and runs small games: a plain stand-in, not the real SDK. There is no game server
// or game runtime here: it lists the games it is given (setGameInfoList), "downloads" the SDK and a
// game by writing their folders under its root, and starts a game by calling the listeners the app
// handed it in order (download start, progress, success; then, since a stand-in game has nothing to
// play, its end: the demo-ended dialog for a demo, the exit for a full game). Listeners are called
// on the main thread; while paused, the calls wait for resume.
package com.chukong.cocosplay.tiny;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chukong.cocosplay.tiny.callback.CocosPlayAnalyseDownloadListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayDemoGameEndedListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadCancelListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadInMobileNetworkListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayGameExitListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayIncompatibleListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayLoadingGameFailedListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayRequestGameInfoListListener;
import com.chukong.cocosplay.tiny.callback.OnCocosPlaySDKDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CocosPlayTiny {
    private static final String TAG = "CocosPlayTiny";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<CocosPlayGameInfo> games = new ArrayList<CocosPlayGameInfo>();
    private static final List<Runnable> heldCalls = new ArrayList<Runnable>();

    private static Context appContext;
    private static boolean initialized;
    private static boolean paused;
    private static String runningGameKey;

    private static CocosPlayAnalyseDownloadListener analyseDownloadListener;
    private static CocosPlayDemoGameEndedListener demoGameEndedListener;
    private static CocosPlayGameExitListener gameExitListener;
    private static CocosPlayDownloadCancelListener downloadCancelListener;
    private static CocosPlayDownloadInMobileNetworkListener mobileNetworkListener;
    /** Kept for a game that can't run on the device; every game this stand-in is given can run. */
    private static CocosPlayIncompatibleListener incompatibleListener;
    private static CocosPlayLoadingGameFailedListener loadingGameFailedListener;

    private static boolean autoAddShortcut;
    private static boolean networkStatusPrompt;
    /** Per game: whether its loading screen plays music, and which. */
    private static final Map<String, Boolean> loadingMusicEnabled = new HashMap<String, Boolean>();
    private static final Map<String, String> loadingMusic = new HashMap<String, String>();
    /** Per game: whether its loading screen shows the background handed to runGame. */
    private static final Map<String, Boolean> loadingBgShown = new HashMap<String, Boolean>();

    private static String demoEndedDialogBtnText;
    private static String incompatibleDialogBtnText;

    private CocosPlayTiny() {
    }

    /** The games this host offers, in order (the host's catalogue). */
    public static synchronized void setGameInfoList(List<CocosPlayGameInfo> list) {
        games.clear();
        games.addAll(list);
    }

    /** Calls a listener on the main thread, or keeps the call for resume while paused. */
    private static synchronized void call(Runnable listenerCall) {
        if (paused) {
            heldCalls.add(listenerCall);
        } else {
            mainHandler.post(listenerCall);
        }
    }

    /** The SDK's folder: games are written under it. */
    public static String getRootPath() {
        return appContext == null ? null : new File(appContext.getFilesDir(), "cocosplay").getPath();
    }

    private static File gamesDir() {
        return new File(getRootPath(), "games");
    }

    /** Writes text to a file and gives its length in bytes. */
    private static long write(File file, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return bytes.length;
    }

    /** "Downloads" the SDK into its folder, reporting start, progress and the outcome to the host. */
    public static <T extends Context & OnCocosPlaySDKDownloadListener> void prepareCocosPlaySDK(final T host) {
        appContext = host.getApplicationContext() != null ? host.getApplicationContext() : host;
        final File sdkFile = new File(getRootPath(), "sdk.json");
        final String path = sdkFile.getParent();
        if (sdkFile.isFile()) {
            call(new Runnable() {
                public void run() {
                    host.onSuccess(path);
                }
            });
            return;
        }
        call(new Runnable() {
            public void run() {
                host.onStart(path);
            }
        });
        try {
            sdkFile.getParentFile().mkdirs();
            final int size = (int) write(sdkFile, new JSONObject().put("prepared", System.currentTimeMillis()).toString());
            call(new Runnable() {
                public void run() {
                    host.onProgress(size, size);
                    host.onSuccess(path);
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "SDK download failed", e);
            call(new Runnable() {
                public void run() {
                    host.onFailed(path);
                }
            });
        }
    }

    public static void initCocosPlaySDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }

    /** Answers with up to count of the games given, from index start on; fails before init. */
    public static void requestGameInfoList(int start, int count, final CocosPlayRequestGameInfoListListener listener) {
        if (!initialized) {
            call(new Runnable() {
                public void run() {
                    listener.onFailureOfRequestGameInfoList();
                }
            });
            return;
        }
        final List<CocosPlayGameInfo> page = new ArrayList<CocosPlayGameInfo>();
        synchronized (CocosPlayTiny.class) {
            for (int i = Math.max(start, 0); i < games.size() && page.size() < count; i++) {
                page.add(games.get(i));
            }
        }
        call(new Runnable() {
            public void run() {
                listener.onSuccessOfRequestGameInfoList(page);
            }
        });
    }

    public static void setAnalyseDownloadListener(CocosPlayAnalyseDownloadListener listener) {
        analyseDownloadListener = listener;
    }

    public static void setDemoGameEndedListener(CocosPlayDemoGameEndedListener listener) {
        demoGameEndedListener = listener;
    }

    public static void setOnGameExitListener(CocosPlayGameExitListener listener) {
        gameExitListener = listener;
    }

    public static void setOnDownloadCancelListener(CocosPlayDownloadCancelListener listener) {
        downloadCancelListener = listener;
    }

    public static void setOnDownloadInMobileNetworkListener(CocosPlayDownloadInMobileNetworkListener listener) {
        mobileNetworkListener = listener;
    }

    public static void setOnIncompatibleListener(CocosPlayIncompatibleListener listener) {
        incompatibleListener = listener;
    }

    public static void setOnLoadingGameFailedListener(CocosPlayLoadingGameFailedListener listener) {
        loadingGameFailedListener = listener;
    }

    /** Whether a downloaded game gets a shortcut on the home screen. */
    public static void setAutoAddShortcutEnabled(boolean enabled) {
        autoAddShortcut = enabled;
    }

    /** Whether the user is asked before a game downloads over a mobile network. */
    public static void setNetworkStatusPromptEnabled(boolean enabled) {
        networkStatusPrompt = enabled;
    }

    public static synchronized void setLoadingMusicPlayEnabled(String gameKey, boolean enabled, String musicPath) {
        loadingMusicEnabled.put(gameKey, enabled);
        loadingMusic.put(gameKey, musicPath);
    }

    public static synchronized void setLoadingBgShowEnabled(String gameKey, boolean enabled) {
        loadingBgShown.put(gameKey, enabled);
    }

    /** The demo-ended dialog's button text last shown, or null. */
    public static String getDemoEndedDialogBtnText() {
        return demoEndedDialogBtnText;
    }

    /** The incompatible-game dialog's button text last shown, or null. */
    public static String getIncompatibleDialogBtnText() {
        return incompatibleDialogBtnText;
    }

    /** The game running now, or null. */
    public static String getRunningGameKey() {
        return runningGameKey;
    }

    private static synchronized CocosPlayGameInfo findGame(String gameKey) {
        for (CocosPlayGameInfo game : games) {
            if (game.mGameKey != null && game.mGameKey.equals(gameKey)) {
                return game;
            }
        }
        return null;
    }

    private static void loadingFailed(final String gameKey) {
        call(new Runnable() {
            public void run() {
                if (loadingGameFailedListener != null) {
                    loadingGameFailedListener.onFailed(gameKey);
                }
            }
        });
    }

    /**
     * Runs a game given to this host: downloads it first when its folder is missing (asking the
     * user first on a mobile network when the prompt is on), then starts it.
     */
    public static void runGame(final Activity activity, final String gameKey, Drawable loadingBackground) {
        final CocosPlayGameInfo game = findGame(gameKey);
        if (!initialized || game == null) {
            loadingFailed(gameKey);
            return;
        }
        if (new File(new File(gamesDir(), gameKey), "game.json").isFile()) {
            start(activity, game, loadingBackground);
        } else if (networkStatusPrompt && onMobileNetwork(activity)) {
            askToDownloadOnMobile(activity, game, loadingBackground);
        } else {
            download(activity, game, loadingBackground);
        }
    }

    private static boolean onMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static void askToDownloadOnMobile(final Activity activity, final CocosPlayGameInfo game,
            final Drawable loadingBackground) {
        call(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("Download " + game.mGameName + " over the mobile network?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (mobileNetworkListener != null) {
                                    mobileNetworkListener.onAccept();
                                }
                                download(activity, game, loadingBackground);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (mobileNetworkListener != null) {
                                    mobileNetworkListener.onReject();
                                }
                                if (analyseDownloadListener != null) {
                                    analyseDownloadListener.onDownloadCancel();
                                }
                                if (downloadCancelListener != null) {
                                    downloadCancelListener.onCancel(game.mGameKey);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /** "Downloads" a game: writes its folder with its entry, then starts it. */
    private static void download(Activity activity, CocosPlayGameInfo game, Drawable loadingBackground) {
        final String gameKey = game.mGameKey;
        call(new Runnable() {
            public void run() {
                if (analyseDownloadListener != null) {
                    analyseDownloadListener.onDownloadStart(gameKey);
                }
            }
        });
        try {
            File dir = new File(gamesDir(), gameKey);
            dir.mkdirs();
            final long size = write(new File(dir, "game.json"), new JSONObject()
                    .put("key", gameKey)
                    .put("name", game.mGameName)
                    .put("orientation", game.mOrientation)
                    .put("mode", String.valueOf(game.mGameMode))
                    .put("shortcut", autoAddShortcut)
                    .toString());
            call(new Runnable() {
                public void run() {
                    if (analyseDownloadListener != null) {
                        analyseDownloadListener.onProgress(size, size);
                        analyseDownloadListener.onDownloadSuccess(gameKey);
                    }
                }
            });
            start(activity, game, loadingBackground);
        } catch (IOException | JSONException e) {
            Log.w(TAG, "download of " + gameKey + " failed", e);
            call(new Runnable() {
                public void run() {
                    if (analyseDownloadListener != null) {
                        analyseDownloadListener.onDownloadFailed(gameKey);
                    }
                }
            });
            loadingFailed(gameKey);
        }
    }

    /**
     * Starts a downloaded game. A stand-in game has nothing to play, so it ends at once: a demo shows
     * the demo-ended dialog with the listener's text and button; a full game exits.
     */
    private static void start(final Activity activity, final CocosPlayGameInfo game, Drawable loadingBackground) {
        final String gameKey = game.mGameKey;
        runningGameKey = gameKey;
        synchronized (CocosPlayTiny.class) {
            Log.d(TAG, "game " + gameKey + " started; loading screen: background "
                    + (Boolean.TRUE.equals(loadingBgShown.get(gameKey)) && loadingBackground != null ? "shown" : "hidden")
                    + ", music " + (Boolean.TRUE.equals(loadingMusicEnabled.get(gameKey))
                            ? "on" + (loadingMusic.get(gameKey) != null ? " (" + loadingMusic.get(gameKey) + ")" : "") : "off"));
        }
        call(new Runnable() {
            public void run() {
                if (game.mGameMode == CocosPlayGameModeEnum.TRY_FOR_2X && demoGameEndedListener != null) {
                    final CocosPlayDemoGameEndedListener listener = demoGameEndedListener;
                    demoEndedDialogBtnText = listener.getDialogBtnText(gameKey);
                    new AlertDialog.Builder(activity)
                            .setMessage(listener.getDialogContent(gameKey))
                            .setPositiveButton(demoEndedDialogBtnText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    runningGameKey = null;
                                    listener.onNextStep(gameKey, game.mGameName);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    runningGameKey = null;
                                    listener.onGameExit(gameKey);
                                }
                            })
                            .show();
                } else {
                    runningGameKey = null;
                    if (gameExitListener != null) {
                        gameExitListener.onGameExit(gameKey);
                    }
                }
            }
        });
    }

    /** Deletes every downloaded game; true when none is left. */
    public static boolean cleanAllGameCache() {
        if (getRootPath() == null) {
            return false;
        }
        File dir = gamesDir();
        delete(dir);
        return !dir.exists();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Holds listener calls until resume. */
    public static synchronized void pause() {
        paused = true;
    }

    public static synchronized void resume() {
        paused = false;
        for (Runnable held : heldCalls) {
            mainHandler.post(held);
        }
        heldCalls.clear();
    }

    /** Drops the listeners and pending calls; the SDK must be initialised again. */
    public static synchronized void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        heldCalls.clear();
        initialized = false;
        paused = false;
        runningGameKey = null;
        analyseDownloadListener = null;
        demoGameEndedListener = null;
        gameExitListener = null;
        downloadCancelListener = null;
        mobileNetworkListener = null;
        incompatibleListener = null;
        loadingGameFailedListener = null;
    }
}
