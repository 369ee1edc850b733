/*
 * Click handler for the main screen's help button; it opens HelpActivity on top of MainActivity,
 * which stays on the back stack, so HelpBackListener returns to it.
 */
package com.weltevan.frighten;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	HelpClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(mainActivity, HelpActivity.class);
		mainActivity.startActivity(i);
	}
}
