package com.jalronor.android.activity;

import android.net.Uri;
import android.os.Bundle;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.ThumbnailWorkerManager;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.TileContainerView;

import java.util.Timer;

/**
 * Tile home screen built from plain views instead of the engine. Startup work runs in the
 * background (MReliPlayerInitRunnable); the live tile then shows the last watched channel and is
 * refreshed every minute and whenever that channel changes.
 */
public class MReliPlayerActivity extends MRBaseActivity implements MRObserver {
    /**
     * Refresh period of the live tile text, in milliseconds.
     */
    private static final long REFRESH_PERIOD = 60000L;

    TileContainerView tileLayout;
    ThumbnailWorkerManager videoContextHolder;
    private Timer refreshTimer;
    private boolean timerReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mreli_player);
        this.tileLayout = (TileContainerView) findViewById(R.id.tile_container);
        this.videoContextHolder = new ThumbnailWorkerManager(this);
        ObserverManager.getInstance().addObserver("notify_lastlivechannel_changed", this);
        showLoadingSafely();
        Utility.runInBackground(new MReliPlayerInitRunnable(this));
    }

    @Override
    protected void onDestroy() {
        ObserverManager.getInstance().removeObserver(this);
        synchronized (this) {
            this.timerReleased = true;
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
                this.refreshTimer = null;
            }
        }
        if (this.videoContextHolder != null) {
            this.videoContextHolder.clearActivity();
            this.videoContextHolder = null;
        }
        dismissLoadingDelayed();
        super.onDestroy();
    }

    /**
     * Called on the init thread once startup work is done: loading closes, the live tile is
     * filled, and its refresh timer starts.
     */
    final void onInitFinished() {
        if (isActivityDestroyed()) {
            return;
        }
        dismissLoadingDelayed();
        synchronized (this) {
            if (this.refreshTimer == null && !this.timerReleased) {
                this.refreshTimer = new Timer(true);
                this.refreshTimer.schedule(new ActivityRefreshTask(this), 0L, REFRESH_PERIOD);
            }
        }
    }

    /**
     * A request made for this screen ended, with or without a result: loading closes.
     */
    final void onRequestFinished() {
        dismissLoadingDelayed();
    }

    /**
     * Timer thread: the live tile is set to the last saved channel on the UI thread.
     */
    final void onTimerTick() {
        String title = LiveChannelManager.getLastSavedLiveChannelTitle();
        if (!isActivityDestroyed() && !Utility.stringIsEmpty(title)) {
            Utility.runInUIThread(new TileTextUpdater(this, title));
        }
    }

    /**
     * A url without a scheme, such as "www.example.com/x", is opened as http.
     */
    final Uri buildUri(String url) {
        String value = Utility.checkNullString(url).trim();
        if (value.indexOf("://") < 0) {
            value = "http://" + value;
        }
        return Uri.parse(value);
    }

    @Override
    public void notify(String name, Object sender, Object data) {
        if ("notify_lastlivechannel_changed".equals(name) && data instanceof String && !isActivityDestroyed()) {
            Utility.runInUIThread(new TileTextUpdater(this, data));
        }
    }
}
