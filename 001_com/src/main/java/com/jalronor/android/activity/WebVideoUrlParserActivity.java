package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.UrlParserItemParseResult;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;
import com.jalronor.android.model.WebVideoUrlParserManager.WebVideoUrlParserManagerCallback;
import com.jalronor.android.view.ParseResultListener;
import com.jalronor.android.view.WebVideoParserLayout;
import com.jalronor.android.view.WebVideoSourceCallback;
import com.jalronor.android.view.WebVideoUrlParserView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the playable sources of one episode or web page and lets the user (or, in the automatic
 * choice, the first source that parses) start playback.
 *
 * Callers describe the episode with Intent extras (webvideoId, webvideoName, navId, navName,
 * webvideoitemId, webvideoitemTitle, webvideoitemdesc, episodeId, statId, choiceMethod). A page
 * url or an already resolved UrlParserItem is handed over in pendingParseTarget together with the
 * "pageUrl" or "mediaUrl" extra; "testpageurl" parses a test page. ParserInitRunnable reads them.
 */
public class WebVideoUrlParserActivity extends MRBaseActivity
		implements WebVideoUrlParserManagerCallback, ParseResultListener, WebVideoSourceCallback {

	/**
	 * Parse target set by the caller just before startActivity: a page url String or a
	 * UrlParserItem. ParserInitRunnable clears it once taken.
	 */
	public static Object pendingParseTarget = null;

	WebVideoPlayItem playItem;
	WebVideoUrlParserManager parserManager;
	WebVideoParserLayout parserView;
	ViewGroup resultContainer;
	String webVideoName = "";
	String navName = "";
	String itemTitle = "";
	int webVideoId = 0;
	int webVideoItemId = 0;
	int navId = 0;
	/**
	 * Per-source outcomes waiting to be shown. Only touched on the UI thread; ParserFinishRunnable
	 * shows and clears them.
	 */
	final ArrayList<UrlParserItemParseResult> parseResults = new ArrayList<UrlParserItemParseResult>();

	/**
	 * 1 lets the user pick a source, 2 plays the first source that parses, 3 is the single-site
	 * panel. 0 until ParserInitRunnable sets it.
	 */
	private int viewState = 0;
	private View progressView;
	private boolean playing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webvideourlparser);
		this.resultContainer = (ViewGroup) findViewById(R.id.urlparserLayout);
		this.progressView = findViewById(R.id.parserLoadingLayout);
		this.playItem = new WebVideoPlayItem();
		showLoadingSafely();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Set up once the window exists, so the panels can be added to it.
		if (this.handler != null && this.parserManager == null) {
			this.handler.post(new ParserInitRunnable(this));
		}
	}

	@Override
	protected void onDestroy() {
		if (this.parserView != null) {
			this.parserView.cancel();
		}
		this.parserManager = null;
		this.parseResults.clear();
		dismissLoadingDelayed();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (this.parserView != null && this.parserView.handleKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Swaps in the panel for the given state. The same state again keeps the current panel.
	 */
	final void setViewState(int state) {
		if (state == this.viewState && this.parserView != null) {
			return;
		}
		this.viewState = state;
		if (this.parserView != null) {
			this.parserView.cancel();
		}
		this.parserView = WebVideoParserLayout.create(state, this, this);
		if (this.resultContainer != null) {
			this.resultContainer.removeAllViews();
			if (this.parserView != null) {
				this.resultContainer.addView(this.parserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

	/**
	 * Drops what an earlier parse left: queued outcomes and the panel's content.
	 */
	final void resetParserState() {
		this.parseResults.clear();
		this.playing = false;
		if (this.parserView != null) {
			this.parserView.clearContent();
		}
	}

	/**
	 * The parser items and their sources are known; they are shown on the UI thread, which then
	 * starts parsing them.
	 */
	final void updateParserResults(ArrayList items, ArrayList sources) {
		Utility.runInUIThread(new ParserResultRunnable(this, items, sources));
	}

	final void hideParserProgress() {
		if (this.progressView != null) {
			this.progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after the queued outcomes were shown. With the automatic choice the first source that
	 * parsed is played.
	 */
	final void onResultsCleared() {
		if (this.viewState == 2 && !this.playing && this.handler != null) {
			this.handler.post(new ParserSuccessRunnable(this));
		}
	}

	/**
	 * Plays the episode from the chosen source in the player and closes this screen. A second
	 * choice while the player starts is ignored.
	 */
	final void playSource(WebVideoSource source) {
		if (source == null || this.playItem == null || this.playing || isDestroyed()) {
			return;
		}
		this.playing = true;
		this.playItem.addSource(source);
		this.playItem.setSource(source);
		ObserverManager.getInstance().notify("notify_playactivity_begin", null, this.playItem);
		finish();
	}

	/**
	 * Called on the parser's thread; the outcome is queued and shown on the UI thread.
	 */
	private void postResult(final UrlParserItemParseResult result) {
		Utility.runInUIThread(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed()) {
					return;
				}
				parseResults.add(result);
				new ParserFinishRunnable(WebVideoUrlParserActivity.this, null).run();
			}
		});
	}

	// WebVideoUrlParserManagerCallback

	@Override
	public boolean needParserAll() {
		return true;
	}

	@Override
	public void urlParserRequestComplete(ArrayList items, ArrayList sources) {
		if (!isDestroyed()) {
			updateParserResults(items, sources);
		}
	}

	@Override
	public void urlParserSuccess(IUrlParserManagerSource source, IParseSource parseSource, List results) {
		if (parseSource instanceof UrlParserItem) {
			postResult(new UrlParserItemParseResult((UrlParserItem) parseSource, results, true));
		}
	}

	@Override
	public void urlParserFailed(IUrlParserManagerSource source, IParseSource parseSource) {
		if (parseSource instanceof UrlParserItem) {
			postResult(new UrlParserItemParseResult((UrlParserItem) parseSource, null, false));
		}
	}

	@Override
	public void urlParserComplete(IUrlParserManagerSource source) {
		if (!isDestroyed()) {
			Utility.runInUIThread(new ParserFinishRunnable(this, null));
		}
	}

	// ParseResultListener

	@Override
	public void onParsed(WebVideoUrlParserView player, WebVideoSource source) {
		playSource(source);
	}

	@Override
	public void onParseStateChanged(boolean visible, WebVideoUrlParserView source, boolean isSequential) {
		if (this.handler != null) {
			this.handler.post(new ParserViewRefreshRunnable(this, source));
		}
	}

	// WebVideoSourceCallback

	@Override
	public void addSource(WebVideoSource webVideoSource) {
		if (webVideoSource != null && this.playItem != null) {
			this.playItem.addSource(webVideoSource);
		}
	}

	@Override
	public void reset() {
		resetParserState();
	}

	@Override
	public void setLoading(boolean isLoading, boolean isError) {
		if (isLoading) {
			showLoadingSafely();
			// The single-site panel reports (true, false) once it has chosen its source, which then
			// plays as the automatic choice's first source does.
			if (this.viewState == 3 && !isError && this.handler != null) {
				this.handler.post(new ParserSuccessRunnable(this));
			}
		} else {
			dismissLoadingDelayed();
		}
	}

	@Override
	public void setSource(WebVideoSource webVideoSource) {
		playSource(webVideoSource);
	}
}
