/*
 * Runs on the thread that created the service and handles only message 0. It sets "msg" to 1 so
 * ShowActivity runs the show instead of forwarding, starts ShowActivity in a new task because a
 * service has no activity task, then releases the wake lock that scheduleShow acquired. The flag
 * is committed before startActivity, so ShowActivity's onCreate reads 1.
 */
package com.weltevan.frighten;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ShowHandler extends Handler {
	final BackgroundService service;

	ShowHandler(BackgroundService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intentShow = new Intent(service, ShowActivity.class);
			intentShow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.getSharedPreferences("frighten", Context.MODE_PRIVATE).edit().putInt("msg", 1).commit();
			service.startActivity(intentShow);
			service.wakeLock.release();
			break;
		}

	}
}
