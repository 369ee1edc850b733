/*
 * Keeps every link the WebView follows loading inside that same view, returning true so nothing
 * else handles it.
 */
package com.weltevan.frighten;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MoreWebViewClient extends WebViewClient {

	final More more;

	MoreWebViewClient(More more) {
		this.more = more;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
