/*
 * Runs after showExitDialog's delay: it closes the dialog that method stored in the activity, then
 * finishes MainActivity.
 */
package com.weltevan.frighten;

final class DismissTask implements Runnable{
	final MainActivity mainActivity;

	DismissTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void run() {
		mainActivity.dialog.dismiss();
		mainActivity.finish();
	}
}
