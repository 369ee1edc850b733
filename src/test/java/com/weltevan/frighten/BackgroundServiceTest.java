/*
 * Drives BackgroundService along its device paths. A timer button or the lock button stores a
 * deadline under "time" in the frighten preferences; the test then idles the main looper while
 * real time passes, until ShowActivity is started. Each case then checks the msg counter and the
 * service's wake lock. The boot broadcasts check that the service restarts only while a scare is
 * still armed. A stored time of 1 marks the unlock scare, as the lock test shows.
 */
package com.weltevan.frighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication device = shadowOf(app);
	private final SharedPreferences prefs = app.getSharedPreferences("frighten", Context.MODE_PRIVATE);
	private MainActivity main;

	@Before
	public void launch() throws Exception {
		main = (MainActivity) Launch.launch();
	}

	/** Runs what reaches the main looper until the app starts an activity, or the time is up. */
	private Intent startedWithin(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent started = null;
		while (started == null && System.currentTimeMillis() < end) {
			// Real time has to pass: the deadline is compared with System.currentTimeMillis, and
			// idle() only runs what has already been posted.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			started = device.getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void timedScareOpensTheScareScreenAtItsDeadline() throws Exception {
		((ViewGroup) main.findViewById(R.id.middle_right)).getChildAt(1).performClick();
		// The click only queued the service start; Launch hands it to the service now, which holds
		// its wake lock while it waits.
		Launch.startServices();
		long deadline = prefs.getLong("time", 0);
		assertTrue(Launch.service(BackgroundService.class).wakeLock.isHeld());

		Intent show = startedWithin(8000);
		assertTrue(System.currentTimeMillis() >= deadline);
		assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
		// msg is 1 once the service has asked for the screen; ShowActivityTest sees it set back to
		// 0 once the screen opens.
		assertEquals(1, prefs.getInt("msg", 0));
		// The wake lock is released once the screen has been asked for.
		assertFalse(Launch.service(BackgroundService.class).wakeLock.isHeld());
	}

	@Test
	public void lockScareOpensTheScareScreenOnFirstUnlockOnly() throws Exception {
		((ViewGroup) main.findViewById(R.id.middle_left)).getChildAt(1).performClick();
		assertTrue(prefs.getBoolean("unlock", false));
		assertEquals(1, prefs.getLong("time", 0));
		assertEquals(main.getString(R.string.exit_unlock),
				((TextView) main.dialog.findViewById(R.id.text)).getText().toString());
		Launch.startServices();
		// Nothing shows before an unlock, because the lock scare has no deadline to reach.
		assertNull(startedWithin(100));

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		assertEquals(ShowActivity.class.getName(), startedWithin(100).getComponent().getClassName());
		assertEquals(1, prefs.getInt("msg", 0));

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// The first unlock used up the armed scare, so a second unlock opens nothing.
		assertNull(startedWithin(100));
	}

	@Test
	public void passedDeadlineShowsNothing() throws Exception {
		// A deadline one second in the past.
		prefs.edit().putLong("time", System.currentTimeMillis() - 1000).commit();
		// Called directly, as the unlock receiver would.
		Launch.service(BackgroundService.class).scheduleShow();

		assertNull(startedWithin(100));
		assertEquals(0, prefs.getInt("msg", 0));
		// Even when nothing is shown, the wake lock is not left held.
		assertFalse(Launch.service(BackgroundService.class).wakeLock.isHeld());
	}

	@Test
	public void bootRestartsTheServiceOnlyForAScareStillArmed() {
		// Three cases: a minute ahead, the unlock marker 1, and a second ago. Although 1 is also
		// in the past, it still restarts the service; only the third case does not.
		long[] times = { System.currentTimeMillis() + 60000, 1, System.currentTimeMillis() - 1000 };
		boolean[] restarts = { true, true, false };
		for (int i = 0; i < times.length; i++) {
			prefs.edit().putLong("time", times[i]).commit();
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			// Idling delivers the broadcast to the boot receiver before the started services are
			// read.
			shadowOf(Looper.getMainLooper()).idle();

			Intent started = device.getNextStartedService();
			assertEquals(restarts[i], started != null);
			if (started != null) {
				assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
			}
		}
	}
}
