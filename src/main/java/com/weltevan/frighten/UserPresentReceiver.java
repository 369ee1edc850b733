/*
 * Hands every broadcast it receives to the BackgroundService it was built with, asking that
 * service to schedule the scare. The service's own state decides whether anything shows, and the
 * tests see only the first unlock open it.
 */
package com.weltevan.frighten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserPresentReceiver extends BroadcastReceiver {
	final BackgroundService service;

	UserPresentReceiver(BackgroundService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Registered for ACTION_USER_PRESENT: the device was just unlocked.
		service.scheduleShow();
	}
}
