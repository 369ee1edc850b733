/*
 * Checks MainActivity after a full launch. It covers how the two button columns are sized from the
 * screen, what each timer and the lock button store and show, that help and More open, and that
 * the rating prompt appears on the third start only. The buttons sit at child indexes 1, 3 and 5
 * of middle_left and middle_right, reached through left and right.
 */
package com.weltevan.frighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void launch() throws Exception {
		main = (MainActivity) Launch.launch();
	}

	private View left(int index) {
		return ((ViewGroup) main.findViewById(R.id.middle_left)).getChildAt(index);
	}

	private View right(int index) {
		return ((ViewGroup) main.findViewById(R.id.middle_right)).getChildAt(index);
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void buttonsAreSizedByHeightOnWideScreensAndServiceRuns() {
		// 480 x 800 px at density 1.5: (800 - 124.7 * 1.5) / (408.7 * 1.5) is about 1.
		assertEquals(187, left(1).getLayoutParams().width);
		// The height keeps the same ratio to the width as on narrow screens: 133/187 and 89/125
		// are both about 0.71.
		assertEquals(133, left(1).getLayoutParams().height);
		// right(5) gets the same width as left(1), so every button takes the same size.
		assertEquals(187, right(5).getLayoutParams().width);
		// Launching has already started the background service.
		assertNotNull(Launch.service(BackgroundService.class));
	}

	@Test
	public void reopeningLeavesTheRunningServiceAlone() {
		// Reporting the service as already running through ActivityManager lets a new MainActivity
		// skip starting it.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(main, BackgroundService.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));

		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadowOf(main).getNextStartedService());
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp-mdpi")
	public void buttonsAreSizedByWidthOnNarrowScreens() {
		// At 320 x 640 dp and density 1, the width limits the size here, giving 125 px.
		assertEquals(125, left(1).getLayoutParams().width);
		assertEquals(89, left(1).getLayoutParams().height);
	}

	@Test
	public void timerButtonsArmTheirDeadlineThenCloseTheApp() {
		// Paired by index with seconds: right(1) is 5 s, left(3) is 15 s, right(3) is 30 s and
		// left(5) is 60 s.
		View[] buttons = { right(1), left(3), right(3), left(5) };
		int[] seconds = { 5, 15, 30, 60 };
		for (int i = 0; i < buttons.length; i++) {
			// The volume is set to 0 first, so the click's raising it to the maximum shows in the
			// check below.
			main.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			long before = System.currentTimeMillis();
			buttons[i].performClick();

			assertEquals(main.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					main.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(seconds[i] + " " + main.getString(R.string.exit_1),
					((TextView) main.dialog.findViewById(R.id.text)).getText().toString());
			long time = main.getSharedPreferences("frighten", Context.MODE_PRIVATE).getLong("time", 0);
			// The deadline is the click time plus the delay. For 5 s it must lie between before +
			// 5000 and now + 5000 ms.
			assertTrue(time >= before + seconds[i] * 1000 && time <= System.currentTimeMillis() + seconds[i] * 1000);
			// Each click queues its own start of the background service.
			assertEquals(BackgroundService.class.getName(),
					shadowOf(main).getNextStartedService().getComponent().getClassName());
		}

		// After 3 s the goodbye dialog is closed and the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(main.dialog.isShowing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void helpOpensAndBackCloses() throws Exception {
		main.findViewById(R.id.bt_help).performClick();
		HelpActivity help = (HelpActivity) Launch.next();

		help.findViewById(R.id.bt_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void moreKeepsLinksInsideAndHidesLoadingWhenDone() throws Exception {
		// right(5) is the More button.
		right(5).performClick();
		More more = (More) Launch.next();
		WebView webView = (WebView) more.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(more.getString(R.string.more_url), shadow.getLastLoadedUrl());

		// Returning true means the client loads the link itself, in the same view, as the next
		// check shows.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/app"));
		assertEquals("https://example.com/app", shadow.getLastLoadedUrl());

		// Progress below 100 leaves the loading view up; 100 hides it with GONE.
		shadow.getWebChromeClient().onProgressChanged(webView, 60);
		assertEquals(View.VISIBLE, more.loadingView.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, more.loadingView.getVisibility());
	}

	/** Starts MainActivity again until the rating prompt shows, and returns that start's count. */
	private int startsUntilPrompt() {
		// Counting starts at 2 because launch() was the first start; 0 means no prompt appeared by
		// the fourth start.
		for (int starts = 2; starts <= 4; starts++) {
			Robolectric.buildActivity(MainActivity.class).setup();
			if (ShadowAlertDialog.getLatestAlertDialog() != null) {
				return starts;
			}
		}
		return 0;
	}

	@Test
	public void ratingPromptShowsOnThirdStartOnlyAndRateOpensTheStore() {
		assertEquals(3, startsUntilPrompt());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dearuser_title), shadowOf(prompt).getTitle().toString());

		// The positive button opens the store page with ACTION_VIEW on dearuser_appurl.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(main.getString(R.string.dearuser_appurl), rate.getDataString());

		// Resetting clears the latest dialog, so a null afterwards proves the fourth start showed
		// no prompt.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void skipClosesTheRatingPrompt() {
		startsUntilPrompt();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();

		// The negative button only closes the prompt.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
	}
}
