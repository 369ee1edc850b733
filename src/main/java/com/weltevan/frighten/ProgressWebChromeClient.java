package com.weltevan.frighten;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client for the More screen's web view; when loading reports 100 percent, it hides that
 * activity's loading view, and lower progress values leave the view as it is.
 */
final class ProgressWebChromeClient extends WebChromeClient {
	final More moreActivity;

	ProgressWebChromeClient(More more) {
		super();
		this.moreActivity = more;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			moreActivity.loadingView.setVisibility(View.GONE);
		}
	}
}
