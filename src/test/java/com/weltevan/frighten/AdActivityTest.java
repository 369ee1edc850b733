/*
 * Checks under Robolectric that the single banner view, kept in the static AdActivity.adView,
 * always sits inside the ad_view container of whichever screen is showing. It also checks that a
 * screen opened while AdActivity.current is null restarts AdActivity instead of leading on to the
 * scare.
 */
package com.weltevan.frighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	/**
	 * Counts only Button children, so other views in the column don't add to the total.
	 */
	private static int buttons(ViewGroup column) {
		int count = 0;
		for (int i = 0; i < column.getChildCount(); i++) {
			if (column.getChildAt(i) instanceof Button) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void launchEndsOnMainScreenWithSixButtonsAndTheBanner() throws Exception {
		Activity showing = Launch.launch();

		assertTrue(showing instanceof MainActivity);
		assertEquals(3, buttons((ViewGroup) showing.findViewById(R.id.middle_left)));
		assertEquals(3, buttons((ViewGroup) showing.findViewById(R.id.middle_right)));
		assertNotNull(AdActivity.adView);
		assertSame(showing.findViewById(R.id.ad_view), AdActivity.adView.getParent());
	}

	@Test
	public void bannerMovesToEachNewScreen() throws Exception {
		Activity main = Launch.launch();
		main.findViewById(R.id.bt_help).performClick();
		Activity help = Launch.next();

		assertSame(help.findViewById(R.id.ad_view), AdActivity.adView.getParent());
		// A view has only one parent, so moving the banner to the help screen leaves the main
		// screen's container empty.
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_view)).getChildCount());
	}

	@Test
	public void screenWithoutAdActivityRestartsItWithoutOpeningTheScare() throws Exception {
		Launch.launch();
		// Clearing both statics mimics a process in which AdActivity never ran, as Launch.launch
		// does at its start.
		AdActivity.current = null;
		AdActivity.adView = null;
		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();

		// The help screen asks for AdActivity with restart set to true. That start finishes at
		// once, and every activity started after it must be AdActivity too, never the scare
		// screen.
		Activity restarted = Launch.next();
		assertTrue(restarted instanceof AdActivity);
		assertTrue(restarted.getIntent().getBooleanExtra("restart", false));
		assertTrue(restarted.isFinishing());
		for (Activity again = Launch.next(); again != null; again = Launch.next()) {
			assertTrue(again instanceof AdActivity);
		}

		// Resuming again lets the help screen pick up the banner that the restarted AdActivity
		// created.
		help.pause().resume();
		assertSame(help.get().findViewById(R.id.ad_view), AdActivity.adView.getParent());
	}
}
