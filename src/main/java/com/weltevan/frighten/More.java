/*
 * Shows the page named by the more_url string in a WebView and loads the banner after it.
 * MoreWebViewClient keeps followed links inside this view. ProgressWebChromeClient gets this
 * activity so it can hide loadingView when progress reaches 100.
 */
package com.weltevan.frighten;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class More extends BaseActivity {
	View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		// loadingView must be found before loadUrl starts the page, because the progress client
		// acts on it.
		loadingView = findViewById(R.id.loading);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new MoreWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.loadUrl(getString(R.string.more_url));
		loadAd();
	}
}
