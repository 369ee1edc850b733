/*
 * Positive-button handler for the rating prompt; it parses the dearuser_appurl string into a Uri
 * and asks the system to view it with ACTION_VIEW, so whichever app handles that link opens it.
 */
package com.weltevan.frighten;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateClickListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	RateClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(mainActivity.getResources().getString(
				R.string.dearuser_appurl));
		mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
