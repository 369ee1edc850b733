/*
 * Timer task that, when its delay expires on the Timer thread, posts message 0 to the service's
 * ShowHandler so the show is started from the handler's thread.
 */
package com.weltevan.frighten;

import java.util.TimerTask;

final class AlarmTask extends TimerTask {
	final BackgroundService service;

	AlarmTask(BackgroundService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		service.showHandler.sendEmptyMessage(0);
	}
}
