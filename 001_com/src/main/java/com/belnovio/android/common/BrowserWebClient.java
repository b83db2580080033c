/*
 * Forwards a web view's page-start and page-finish events to an optional delegate as bare url
 * strings, dropping the view and favicon.
 */
package com.belnovio.android.common;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes a web view's page start and finish on to its delegate.
 */
public class BrowserWebClient extends WebViewClient {
	public interface BrowserWebClientDelegate {
		void onPageStarted(String url);

		void onPageFinished(String url);
	}

	private final BrowserWebClientDelegate delegate;

	public BrowserWebClient(BrowserWebClientDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The base WebViewClient handling runs before the delegate is told.
		super.onPageStarted(view, url, favicon);
		// With no delegate, the events are simply not reported.
		if (delegate != null)
			delegate.onPageStarted(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (delegate != null)
			delegate.onPageFinished(url);
	}
}
