/*
 * A relative layout that shows a playlist in a ListView through PlayListAdapter. It inflates a "no
 * record" placeholder for one empty-list style. onFinishInflate finds the list view and
 * onAttachedToWindow builds the adapter from the current playList, so setPlayList must be called
 * before attach or after the adapter exists. It listens to the observer manager for
 * playlist-position changes and refreshes the adapter on them. Detaching unregisters it, releases
 * the adapter and drops every reference.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.adapter.PlayListAdapter;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;

public class PlayListView extends RelativeLayout implements MRObserver {
    PlayListAdapter adapter;
    private View emptyView;
    private ListView listView;
    PlayList playList;
    /**
     * Style -90 is the one case in which an empty playlist gets the placeholder view.
     */
    int playlistStyle;
    PlayerHost2 playerStateProvider;

    public PlayListView(Context context) {
        super(context);
    }

    public PlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected final void setPlaylistStyle(int playlistStyle) {
        this.playlistStyle = playlistStyle;
        // The placeholder is kept only for style -90 with a non-null list whose play count is 0;
        // any other combination removes an existing placeholder.
        if (this.playlistStyle != -90 || this.playList == null || this.playList.getPlayCount() != 0) {
            if (this.emptyView != null) {
                removeView(this.emptyView);
                this.emptyView = null;
                return;
            }
            return;
        }
        if (this.emptyView == null) {
            this.emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_player_mobile_no_record, null);
            // Added once, full width and wrap-content height (-1 and -2 are MATCH_PARENT and
            // WRAP_CONTENT).
            addView(this.emptyView, -1, -2);
        }
    }

    protected final void setPlayList(PlayList playList) {
        this.playList = playList;
        if (this.adapter != null) {
            this.adapter.setPlayList(playList);
            if (this.listView != null && this.playList != null) {
                int pos = this.playList.getCurrentPos();
                // A negative current position (none selected) is clamped to 0 before it is mapped
                // to the adapter's loop position and scrolled 5 px from the top.
                if (pos < 0) {
                    pos = 0;
                }
                this.listView.setSelectionFromTop(this.adapter.getLoopPosition(pos), 5);
            }
        }
    }

    @Override
    public void notify(String topic, Object sender, Object param) {
        if (topic.equals("notify_player_playliststyle_changed")) {
            // Style-change notifications are accepted but change nothing here.
            return;
        }
        if (topic.equals("notify_player_playlistpos_changed") && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (!isInEditMode()) {
            // Runs the style handler once before registering, so the view starts in the same state
            // a notification would leave it in.
            notify("notify_player_playliststyle_changed", null, null);
            ObserverManager.getInstance().addObserver("notify_player_playliststyle_changed", this);
            ObserverManager.getInstance().addObserver("notify_player_playlistpos_changed", this);
            if (this.playerStateProvider != null && this.playerStateProvider.getPlayItem() != null) {
                PlayItem.PlayItemSubType playItemSubType = this.playerStateProvider.getPlayItem().playItemSubType;
                PlayItem.PlayItemSubType liveType = PlayItem.PlayItemSubType.Live;
            }
            // The adapter is built only when the list view was found and a playlist is set;
            // otherwise the list stays empty until setPlayList is called.
            if (this.listView != null && this.playList != null) {
                this.adapter = new PlayListAdapter(this.playList);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnItemClickListener(new PlayListItemClickListener(this));
                this.listView.setOnKeyListener(new PlayListKeyListener(this));
                this.listView.setSelectionFromTop(this.adapter.getLoopPosition(this.playList.getCurrentPos()), 5);
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering first stops observer callbacks from reaching the adapter after it is
        // released below.
        ObserverManager.getInstance().removeObserver(this);
        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView = null;
        }
        this.emptyView = null;
        this.playList = null;
        this.playerStateProvider = null;
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            this.listView = (ListView) findViewById(R.id.player_playlist_items);
        }
        super.onFinishInflate();
    }
}
