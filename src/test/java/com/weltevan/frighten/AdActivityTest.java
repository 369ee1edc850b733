package com.weltevan.frighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	@Before
	public void newProcess() {
		AdActivity.current = null;
		AdActivity.adView = null;
	}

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
	public void launchEndsOnMainScreenWithSixButtons() throws Exception {
		Activity showing = Launch.launch();

		assertTrue(showing instanceof MainActivity);
		assertEquals(3, buttons((ViewGroup) showing.findViewById(R.id.middle_left)));
		assertEquals(3, buttons((ViewGroup) showing.findViewById(R.id.middle_right)));
	}
}
