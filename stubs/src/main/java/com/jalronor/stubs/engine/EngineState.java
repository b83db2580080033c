// Stand-in for the cocos2d-x engine (libcocos2dcpp) that draws the app's scenes: what the engine was
// told, kept in one place. The engine's shadows (ShadowCocos2dRootActivity, ShadowCocos2dView,
// ShadowSceneManager) write here; a run or a test reads here what the screen would show. Nothing is
// drawn. reset() clears it between tests.
package com.jalronor.stubs.engine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EngineState {
    /** The engine's version, as GetVersion answers it: the newest one that LibManager's table knows. */
    public static final int VERSION = 201511130;

    /** One scene on the engine's stack. The bottom one is the scene loaded by LoadScene. */
    public static final class SceneEntry {
        public final String name;
        public final String config;
        public final String title;
        public final int category;
        public final int key;
        /** What GetSceneType answers while this scene runs. */
        public final int type;

        SceneEntry(String name, String config, String title, int category, int key, int type) {
            this.name = name;
            this.config = config;
            this.title = title;
            this.category = category;
            this.key = key;
            this.type = type;
        }

        @Override
        public String toString() {
            return "Scene[" + name + (title != null ? " \"" + title + "\"" : "") + " key=" + key + " type=" + type + "]";
        }
    }

    /** One tile as UpdateTileContent / HideTile left it. */
    public static final class Tile {
        public final int group;
        public final int key;
        public final int videoId;
        public final String title;
        public final String subTitle;
        public final String imageUrl;
        public final int mark;
        public final int badge;
        public final boolean hidden;

        Tile(int group, int key, int videoId, String title, String subTitle, String imageUrl, int mark, int badge, boolean hidden) {
            this.group = group;
            this.key = key;
            this.videoId = videoId;
            this.title = title;
            this.subTitle = subTitle;
            this.imageUrl = imageUrl;
            this.mark = mark;
            this.badge = badge;
            this.hidden = hidden;
        }

        @Override
        public String toString() {
            return "Tile[" + key + (hidden ? " hidden" : "") + " \"" + title + "\" \"" + subTitle + "\" " + imageUrl
                    + " mark=" + mark + " badge=" + badge + "]";
        }
    }

    /** A web video of the open list as webVideoUpdate / webVideoUpdated left it. */
    public static final class WebVideo {
        public final int id;
        public final String label;
        public final String name;
        public final String icon;
        public final int flag;

        WebVideo(int id, String label, String name, String icon, int flag) {
            this.id = id;
            this.label = label;
            this.name = name;
            this.icon = icon;
            this.flag = flag;
        }
    }

    /** One DataReady call: the data a scene was handed. */
    public static final class DataReady {
        public final long loadId;
        public final int typeId;
        public final int page;
        public final int pageSize;
        public final String data;
        public final int fromCache;

        DataReady(long loadId, int typeId, int page, int pageSize, String data, int fromCache) {
            this.loadId = loadId;
            this.typeId = typeId;
            this.page = page;
            this.pageSize = pageSize;
            this.data = data;
            this.fromCache = fromCache;
        }
    }

    private static boolean registered;
    private static boolean destroyed;
    private static String resourcePath;
    private static int resourceVersionCode;
    private static String logPath;
    private static String timeString;
    private static String startImage;
    private static int buildType = -1;
    private static String userData;

    private static final List<SceneEntry> scenes = new ArrayList<SceneEntry>();
    private static boolean sceneChanging;
    private static boolean focusOnTabs = true;

    private static final Map<Integer, Integer> newTabs = new LinkedHashMap<Integer, Integer>();
    private static final Map<Integer, String> tabs = new LinkedHashMap<Integer, String>();
    private static final Map<Integer, Tile> tiles = new LinkedHashMap<Integer, Tile>();
    private static final Map<Integer, String> labels = new LinkedHashMap<Integer, String>();
    private static String indexProgress;

    private static int liveOverlayWidth;
    private static int liveOverlayHeight;
    private static int liveOverlayType;
    private static String liveOverlayTitle;
    private static String liveOverlayUrl;
    private static String liveOverlayHeader;
    private static boolean liveOverlayPlaying;
    private static boolean liveOverlayVisible;
    private static int liveOverlayStopType = -1;
    private static int netSignal;

    private static String keywords;
    private static String searchKeyword;
    private static int searchResultCount = -1;
    private static final List<Integer> keyDowns = new ArrayList<Integer>();
    private static final List<Integer> keyActions = new ArrayList<Integer>();

    private static final Map<Integer, WebVideo> webVideos = new LinkedHashMap<Integer, WebVideo>();
    private static final Map<String, Integer> itemStatus = new LinkedHashMap<String, Integer>();
    private static final Map<Integer, String[]> buttons = new LinkedHashMap<Integer, String[]>();
    private static int focusedEpisode = -1;
    private static int reloadedWebVideoId;
    private static final Map<Integer, String> images = new LinkedHashMap<Integer, String>();
    private static final List<DataReady> dataReadies = new ArrayList<DataReady>();
    private static int videoListImagesShown;
    private static int sceneDataChanges;
    private static int lowMemoryCount;

    private EngineState() {
    }

    /** Forgets everything the engine was told. */
    public static synchronized void reset() {
        registered = false;
        destroyed = false;
        resourcePath = null;
        resourceVersionCode = 0;
        logPath = null;
        timeString = null;
        startImage = null;
        buildType = -1;
        userData = null;
        scenes.clear();
        sceneChanging = false;
        focusOnTabs = true;
        newTabs.clear();
        tabs.clear();
        tiles.clear();
        labels.clear();
        indexProgress = null;
        liveOverlayWidth = 0;
        liveOverlayHeight = 0;
        liveOverlayType = 0;
        liveOverlayTitle = null;
        liveOverlayUrl = null;
        liveOverlayHeader = null;
        liveOverlayPlaying = false;
        liveOverlayVisible = false;
        liveOverlayStopType = -1;
        netSignal = 0;
        keywords = null;
        searchKeyword = null;
        searchResultCount = -1;
        keyDowns.clear();
        keyActions.clear();
        webVideos.clear();
        itemStatus.clear();
        buttons.clear();
        focusedEpisode = -1;
        reloadedWebVideoId = 0;
        images.clear();
        dataReadies.clear();
        videoListImagesShown = 0;
        sceneDataChanges = 0;
        lowMemoryCount = 0;
        Engine.detach();
    }

    // ---------------------------------------------------------------- engine and paths

    public static synchronized boolean isRegistered() {
        return registered;
    }

    /** True after Destory, until the next Register. */
    public static synchronized boolean isDestroyed() {
        return destroyed;
    }

    public static synchronized String getResourcePath() {
        return resourcePath;
    }

    public static synchronized int getResourceVersionCode() {
        return resourceVersionCode;
    }

    /** The third path InitResPath was given (the app passes its log folder). */
    public static synchronized String getLogPath() {
        return logPath;
    }

    public static synchronized String getTimeString() {
        return timeString;
    }

    public static synchronized String getStartImage() {
        return startImage;
    }

    /** -1 until SetBuildType. */
    public static synchronized int getBuildType() {
        return buildType;
    }

    public static synchronized String getUserData() {
        return userData;
    }

    // ---------------------------------------------------------------- scenes

    /** Name (the folder of the scene's files) of the scene loaded by LoadScene, or null. */
    public static synchronized String getSceneName() {
        return scenes.isEmpty() ? null : scenes.get(0).name;
    }

    public static synchronized String getSceneConfig() {
        return scenes.isEmpty() ? null : scenes.get(0).config;
    }

    public static synchronized int getSceneCategory() {
        return scenes.isEmpty() ? -1 : scenes.get(0).category;
    }

    public static synchronized int getSceneKey() {
        return scenes.isEmpty() ? -1 : scenes.get(0).key;
    }

    /** The engine's scenes, bottom first. */
    public static synchronized List<SceneEntry> getSceneStack() {
        return new ArrayList<SceneEntry>(scenes);
    }

    /** The top scene, or null when none is loaded. */
    public static synchronized SceneEntry getRunningScene() {
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    /** True from opening a scene until it has finished entering. */
    public static synchronized boolean isSceneChanging() {
        return sceneChanging;
    }

    /** True while the focus is on the home scene's tab bar (see BackToTab). */
    public static synchronized boolean isFocusOnTabs() {
        return focusOnTabs;
    }

    // ---------------------------------------------------------------- home screen

    /** Tabs marked by ShowNewTab: tab index to the value it was given. */
    /** The home scene's tabs (id to title) that the engine read from the scene folder's index.json. */
    public static synchronized Map<Integer, String> getTabs() {
        return Collections.unmodifiableMap(new LinkedHashMap<Integer, String>(tabs));
    }

    public static synchronized Map<Integer, Integer> getNewTabs() {
        return Collections.unmodifiableMap(new LinkedHashMap<Integer, Integer>(newTabs));
    }

    public static synchronized Tile getTile(int key) {
        return tiles.get(key);
    }

    /** Tiles by key, in the order first told. */
    public static synchronized Map<Integer, Tile> getTiles() {
        return Collections.unmodifiableMap(new LinkedHashMap<Integer, Tile>(tiles));
    }

    public static synchronized String getLabel(int labelKey) {
        return labels.get(labelKey);
    }

    public static synchronized Map<Integer, String> getLabels() {
        return Collections.unmodifiableMap(new LinkedHashMap<Integer, String>(labels));
    }

    /** The index progress text shown, or null when hidden. */
    public static synchronized String getIndexProgress() {
        return indexProgress;
    }

    public static synchronized int getNetSignal() {
        return netSignal;
    }

    // ---------------------------------------------------------------- live overlay

    public static synchronized int getLiveOverlayWidth() {
        return liveOverlayWidth;
    }

    public static synchronized int getLiveOverlayHeight() {
        return liveOverlayHeight;
    }

    public static synchronized int getLiveOverlayType() {
        return liveOverlayType;
    }

    public static synchronized String getLiveOverlayTitle() {
        return liveOverlayTitle;
    }

    /** The URL last given to PlayLiveOverlay(WithHeader). */
    public static synchronized String getLiveOverlayUrl() {
        return liveOverlayUrl;
    }

    public static synchronized String getLiveOverlayHeader() {
        return liveOverlayHeader;
    }

    public static synchronized boolean isLiveOverlayPlaying() {
        return liveOverlayPlaying;
    }

    public static synchronized boolean isLiveOverlayVisible() {
        return liveOverlayVisible;
    }

    /** The value StopLiveOverlay was last given, -1 before. */
    public static synchronized int getLiveOverlayStopType() {
        return liveOverlayStopType;
    }

    // ---------------------------------------------------------------- search and keys

    public static synchronized String getKeywords() {
        return keywords;
    }

    public static synchronized String getSearchKeyword() {
        return searchKeyword;
    }

    /** -1 until showSearchResultCount. */
    public static synchronized int getSearchResultCount() {
        return searchResultCount;
    }

    /** Key codes given to nativeKeyDown, in order. */
    public static synchronized List<Integer> getKeyDowns() {
        return new ArrayList<Integer>(keyDowns);
    }

    /** Codes given to KeyActionUp, in order. */
    public static synchronized List<Integer> getKeyActions() {
        return new ArrayList<Integer>(keyActions);
    }

    // ---------------------------------------------------------------- video scenes

    public static synchronized WebVideo getWebVideo(int id) {
        return webVideos.get(id);
    }

    /** The status updatedWebVideoItemStatus gave the item, or null. */
    public static synchronized Integer getItemStatus(int videoId, int itemIndex) {
        return itemStatus.get(videoId + ":" + itemIndex);
    }

    public static synchronized String getButtonText(int index) {
        String[] b = buttons.get(index);
        return b == null ? null : b[0];
    }

    public static synchronized String getButtonDescription(int index) {
        String[] b = buttons.get(index);
        return b == null ? null : b[1];
    }

    public static synchronized int getFocusedEpisode() {
        return focusedEpisode;
    }

    public static synchronized int getReloadedWebVideoId() {
        return reloadedWebVideoId;
    }

    /** The URL of the image last made ready under this id, or null. */
    public static synchronized String getImageUrl(int imageId) {
        return images.get(imageId);
    }

    public static synchronized List<DataReady> getDataReadies() {
        return new ArrayList<DataReady>(dataReadies);
    }

    public static synchronized int getVideoListImagesShown() {
        return videoListImagesShown;
    }

    public static synchronized int getSceneDataChanges() {
        return sceneDataChanges;
    }

    public static synchronized int getLowMemoryCount() {
        return lowMemoryCount;
    }

    // ---------------------------------------------------------------- written by the shadows

    static synchronized void register() {
        registered = true;
        destroyed = false;
    }

    /** The engine ends: its scenes go. */
    static synchronized void destroy() {
        registered = false;
        destroyed = true;
        scenes.clear();
        sceneChanging = false;
        liveOverlayPlaying = false;
        liveOverlayVisible = false;
    }

    static synchronized void setResPath(String basePath, int versionCode, String log) {
        resourcePath = basePath;
        resourceVersionCode = versionCode;
        logPath = log;
    }

    static synchronized void setTimeString(String value) {
        timeString = value;
    }

    static synchronized void setStartImage(String file) {
        startImage = file;
    }

    static synchronized void setBuildType(int type) {
        buildType = type;
    }

    /**
     * The engine draws the home scene from the folder that LoadScene names: its index.json lists the
     * tabs ("newtabs") and the tiles ("items", each on a tab, with its title, subtitle and image file).
     * Each load replaces the tabs, tiles and new-tab marks shown before. False when the folder holds
     * no readable index.
     */
    static synchronized boolean readIndex(File folder) {
        File index = new File(folder, "index.json");
        if (!index.isFile())
            return false;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(index.toPath()), "UTF-8"));
            tabs.clear();
            tiles.clear();
            newTabs.clear();
            JSONArray tabList = json.optJSONArray("newtabs");
            for (int i = 0; tabList != null && i < tabList.length(); i++) {
                JSONObject tab = tabList.getJSONObject(i);
                tabs.put(tab.optInt("id"), tab.optString("title"));
            }
            JSONArray items = json.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int key = item.optInt("id");
                String image = item.optString("image", null);
                tiles.put(key, new Tile(item.optInt("tab"), key, item.optInt("value"), item.optString("title"),
                        item.optString("subTitle"), image == null ? null : new File(folder, image).getPath(), 0, 0, false));
            }
        } catch (Exception e) {
            System.err.println("engine stand-in: can't read " + index + ": " + e);
            return false;
        }
        return true;
    }

    static synchronized void setUserData(String data) {
        userData = data;
    }

    /**
     * Loads the bottom scene. Reloading the one already at the bottom (same key) keeps the scenes
     * above it; another one replaces the whole stack. Returns the entry that is now on top: when
     * that is the loaded scene, it enters.
     */
    static synchronized SceneEntry loadScene(String name, String config, int category, int key) {
        SceneEntry root = new SceneEntry(name, config, null, category, key, category);
        if (!scenes.isEmpty() && scenes.get(0).key == key) {
            scenes.set(0, root);
        } else {
            scenes.clear();
            scenes.add(root);
            focusOnTabs = true;
        }
        if (scenes.size() == 1)
            sceneChanging = true;
        return scenes.get(scenes.size() - 1);
    }

    /** Puts a scene on top; returns the one it covers, or null. */
    static synchronized SceneEntry pushScene(SceneEntry entry) {
        SceneEntry covered = scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
        scenes.add(entry);
        sceneChanging = true;
        return covered;
    }

    /** Drops every scene above the bottom one; returns the lowest one dropped, or null. */
    static synchronized SceneEntry popToRoot() {
        if (scenes.size() <= 1)
            return null;
        SceneEntry first = scenes.get(1);
        while (scenes.size() > 1)
            scenes.remove(scenes.size() - 1);
        sceneChanging = true;
        return first;
    }

    /** The scene with this key has finished entering (when it is the top one, the change is over). */
    static synchronized void entered(int key) {
        if (!scenes.isEmpty() && scenes.get(scenes.size() - 1).key == key)
            sceneChanging = false;
    }

    static synchronized int runningSceneKey() {
        return scenes.isEmpty() ? -1 : scenes.get(scenes.size() - 1).key;
    }

    /** -1 while no scene runs or while a scene change is in progress. */
    static synchronized int runningSceneType() {
        if (scenes.isEmpty() || sceneChanging)
            return -1;
        return scenes.get(scenes.size() - 1).type;
    }

    /** Back on the home scene: the focus goes to the tab bar; false when it is there already. */
    static synchronized boolean backToTab() {
        if (scenes.size() != 1 || focusOnTabs)
            return false;
        focusOnTabs = true;
        return true;
    }

    /** Down on the home scene's tab bar moves the focus into its tiles. */
    static synchronized boolean keyDown(int keyCode) {
        keyDowns.add(keyCode);
        if (scenes.isEmpty())
            return false;
        if (scenes.size() == 1 && keyCode == 20)
            focusOnTabs = false;
        return true;
    }

    static synchronized void keyAction(int code) {
        keyActions.add(code);
    }

    static synchronized void showNewTab(int tab, int value) {
        newTabs.put(tab, value);
    }

    static synchronized void updateTile(int group, int key, int videoId, String title, String subTitle, String imageUrl, int mark, int badge) {
        tiles.put(key, new Tile(group, key, videoId, title, subTitle, imageUrl, mark, badge, false));
    }

    static synchronized void hideTile(int group, int key) {
        Tile old = tiles.get(key);
        if (old == null)
            tiles.put(key, new Tile(group, key, 0, null, null, null, 0, 0, true));
        else
            tiles.put(key, new Tile(old.group, key, old.videoId, old.title, old.subTitle, old.imageUrl, old.mark, old.badge, true));
    }

    /** Labels exist once a scene is loaded; before that the text has nowhere to go. */
    static synchronized boolean setLabel(int group, int labelKey, String text) {
        if (scenes.isEmpty())
            return false;
        labels.put(labelKey, text);
        return true;
    }

    static synchronized void setIndexProgress(String text) {
        indexProgress = text;
    }

    static synchronized void initLiveOverlay(int width, int height, int type) {
        liveOverlayWidth = width;
        liveOverlayHeight = height;
        liveOverlayType = type;
    }

    static synchronized void setLiveOverlayTitle(String title) {
        liveOverlayTitle = title;
    }

    static synchronized void playLiveOverlay(String url, String header, boolean playing) {
        liveOverlayUrl = url;
        liveOverlayHeader = header;
        liveOverlayPlaying = playing;
    }

    static synchronized void setLiveOverlayVisible(boolean visible) {
        liveOverlayVisible = visible;
    }

    static synchronized void stopLiveOverlay(int type) {
        liveOverlayPlaying = false;
        liveOverlayStopType = type;
    }

    static synchronized void setNetSignal(int level) {
        netSignal = level;
    }

    static synchronized void setKeywords(String value) {
        keywords = value;
    }

    static synchronized void setSearchResult(String keyword, int count) {
        searchKeyword = keyword;
        searchResultCount = count;
    }

    static synchronized void updateWebVideo(int id, String label, String name, String icon, int flag) {
        webVideos.put(id, new WebVideo(id, label, name, icon, flag));
    }

    static synchronized void updateWebVideoLabel(int id, String label) {
        WebVideo old = webVideos.get(id);
        if (old == null)
            webVideos.put(id, new WebVideo(id, label, null, null, 0));
        else
            webVideos.put(id, new WebVideo(id, label, old.name, old.icon, old.flag));
    }

    static synchronized void setItemStatus(int videoId, int itemIndex, int status) {
        itemStatus.put(videoId + ":" + itemIndex, status);
    }

    static synchronized void setButton(int index, String text, String description) {
        buttons.put(index, new String[] { text, description });
    }

    static synchronized void setFocusedEpisode(int index) {
        focusedEpisode = index;
    }

    static synchronized void setReloadedWebVideo(int id) {
        reloadedWebVideoId = id;
    }

    static synchronized void imageReady(int imageId, String url) {
        images.put(imageId, url);
    }

    static synchronized void dataReady(long loadId, int typeId, int page, int pageSize, String data, int fromCache) {
        dataReadies.add(new DataReady(loadId, typeId, page, pageSize, data, fromCache));
    }

    static synchronized void showVideoListImages() {
        videoListImagesShown++;
    }

    static synchronized void sceneDataChanged() {
        sceneDataChanges++;
    }

    static synchronized void lowMemory() {
        lowMemoryCount++;
    }
}
