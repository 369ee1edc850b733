package com.weltevan.frighten;

import android.content.Intent;
import android.view.View;

/**
 * Click handler for the main screen's more button; it opens the More activity on top of
 * MainActivity.
 */
final class MoreClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	MoreClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(mainActivity, More.class);
		mainActivity.startActivity(intent);
	}
}
