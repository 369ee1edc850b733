/*
 * Click handler for the help screen's back button; finishing HelpActivity returns to the screen
 * that opened it.
 */
package com.weltevan.frighten;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {
	final HelpActivity helpActivity;

	HelpBackListener(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
		helpActivity.finish();
	}
}
