/*
 * Button handler that only dismisses the dialog it belongs to; MainActivity uses it for the rating
 * prompt's skip button.
 */
package com.weltevan.frighten;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	DialogDismissListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
