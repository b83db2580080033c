/*
 * Exposes a fixed set of calls to script running in a web view: each annotated method passes its
 * arguments unchanged to the delegate given at construction and returns nothing to the page.
 */
package com.belnovio.android.common;

import android.webkit.JavascriptInterface;

/**
 * The object a page's script reaches through the web view; each call goes to the delegate.
 */
public class BrowserLocaljsObject {
	/**
	 * Script calls arrive on the web view's own bridge thread, not the main thread, so an
	 * implementation that touches views must post that work to the main thread.
	 */
	public interface BrowserLocaljsObjectDelegate {
		void getTitle(String title);

		void getVideoSrc(String videoSrc);

		void play(String url, String title, String referer);

		void handleMoliVideoUrl(String url, String title, String referer);

		void addHistoryClicked();

		void showNetworkInfo();
	}

	private final BrowserLocaljsObjectDelegate delegate;

	public BrowserLocaljsObject(BrowserLocaljsObjectDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Only methods with this annotation can be called by page script on current Android versions.
	 */
	@JavascriptInterface
	public void getTitle(String title) {
		delegate.getTitle(title);
	}

	@JavascriptInterface
	public void getVideoSrc(String videoSrc) {
		delegate.getVideoSrc(videoSrc);
	}

	@JavascriptInterface
	public void play(String url, String title, String referer) {
		delegate.play(url, title, referer);
	}

	@JavascriptInterface
	public void handleMoliVideoUrl(String url, String title, String referer) {
		delegate.handleMoliVideoUrl(url, title, referer);
	}

	@JavascriptInterface
	public void addHistoryClicked() {
		delegate.addHistoryClicked();
	}

	@JavascriptInterface
	public void showNetworkInfo() {
		delegate.showNetworkInfo();
	}
}
