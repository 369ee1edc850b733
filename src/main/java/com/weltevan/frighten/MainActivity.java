/*
 * Main screen where the user picks when the scare fires. onCreate makes sure BackgroundService
 * runs, sizes and builds two button columns in code, and wires each timer button to a listener
 * that stores the trigger and starts the service. It also shows a rating prompt on the third
 * launch. After a choice, showExitDialog shows a non-cancelable notice, and DismissTask later
 * closes it and finishes the screen; onDestroy drops that task if it is still pending.
 */
package com.weltevan.frighten;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends BaseActivity {
	/**
	 * Set by showExitDialog and read by DismissTask, which dismisses it.
	 */
	AlertDialog dialog;
	/**
	 * Reassigned by each timer listener before it raises the music volume.
	 */
	AudioManager audioManager;
	
	private LinearLayout leftLayout;
	private LinearLayout blankLayout;
	private LinearLayout rightLayout;

	/**
	 * Created during construction on the main thread; it only carries the delayed DismissTask.
	 */
	private Handler handler = new Handler();
	private Runnable dismissTask = new DismissTask(this);
	
	/**
	 * An empty countDown selects the unlock text; otherwise, for example, "15" becomes "15 "
	 * followed by the exit_1 string. setCancelable(false) keeps the back key from closing the
	 * dialog before DismissTask runs.
	 */
	final void showExitDialog(String countDown) {
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.exit_dialog);
		dialog.setCancelable(false);
		TextView tv = (TextView) dialog.findViewById(R.id.text);
		if (countDown.length() != 0) {
			tv.setText(countDown + " " + getString(R.string.exit_1));
		} else {
			tv.setText(getString(R.string.exit_unlock));
		}
		// after 3 sec, exit
		handler.postDelayed(dismissTask, 3000);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ActivityManager aMng = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		// The service is started unless BackgroundService is already running.
		List<ActivityManager.RunningServiceInfo> runningService = aMng
				.getRunningServices(1000);
		boolean serviceRunning = false;
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName()
					.equals(BackgroundService.class.getName())) {
				serviceRunning = true;
			}
		}

		// Starting the service when it is absent makes its onStart arm any show saved earlier.
		if (!serviceRunning) {
			Intent serviceIntent = new Intent(this, BackgroundService.class);
			startService(serviceIntent);
		}
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		leftLayout = ((LinearLayout) findViewById(R.id.middle_left));
		blankLayout = ((LinearLayout) findViewById(R.id.middle_blank));
		rightLayout = ((LinearLayout) findViewById(R.id.middle_right));

		// check densities

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The aspect ratio decides which side limits the size. Screens narrower than 0.6 scale
		// from width: 480x854 at density 1.5 gives rate 0.56 and scale 480 / 1.5 / 320 = 1.0.
		// Other screens scale from height: 480x800 at density 1.5 gives rate 0.6 and scale (800 -
		// 187.05) / 613.05 ≈ 0.9998.
		float rate = (float) screenWidth / screenHeight;
		float density = metrics.density;
		float scale;
		if (rate < .6) {
			scale = (float) screenWidth / density / 320;
			Log.e("width_scale", scale + "");
		} else {
			scale = (screenHeight - 124.7f * density)
					/ (408.7f * density);
			Log.e("height_scale", scale + "");
		}

		// The casts truncate: with density 1.5 and scale 1.0, the width is 125.33333 × 1.5 =
		// 187.99999, which becomes 187 px, and the height becomes 133 px. The gap distance is 22
		// px and distanceV is 30 px.
		int buttonWidth = (int) (125.33333 * density * scale);
		int buttonHeight = (int) (89.33333 * density * scale);

		int distance = (int) (15.f * density * scale);
		int distanceH = (int) (15.f * density * scale);
		int distanceV = (int) (20.f * density * scale);

		// add leftlayout

		LinearLayout hlayout5 = new LinearLayout(this);
		hlayout5.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, distance));
		leftLayout.addView(hlayout5);

		Button btnLock = new Button(this);
		btnLock.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth,
				buttonHeight));
		btnLock.setBackgroundResource(R.drawable.btn_lock);
		leftLayout.addView(btnLock);

		LinearLayout hlayout6 = new LinearLayout(this);
		hlayout6.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, distanceV));
		leftLayout.addView(hlayout6);

		Button btn15s = new Button(this);
		btn15s.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth,
				buttonHeight));
		btn15s.setBackgroundResource(R.drawable.btn_15s);
		leftLayout.addView(btn15s);

		LinearLayout hlayout7 = new LinearLayout(this);
		hlayout7.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, distanceV));
		leftLayout.addView(hlayout7);

		Button btn60s = new Button(this);
		btn60s.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth,
				buttonHeight));
		btn60s.setBackgroundResource(R.drawable.btn_60s);
		leftLayout.addView(btn60s);

		// add Blank Layout
		LinearLayout vlayout1 = new LinearLayout(this);
		vlayout1.setLayoutParams(new ViewGroup.LayoutParams(distanceH,
				ViewGroup.LayoutParams.FILL_PARENT));
		blankLayout.addView(vlayout1);

		// add rightLayout

		LinearLayout hlayout1 = new LinearLayout(this);
		hlayout1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, distance));
		rightLayout.addView(hlayout1);

		Button btn5s = new Button(this);
		btn5s.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth,
				buttonHeight));
		btn5s.setBackgroundResource(R.drawable.btn_5s);
		rightLayout.addView(btn5s);

		LinearLayout hlayout2 = new LinearLayout(this);
		hlayout2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, distanceV));
		rightLayout.addView(hlayout2);

		Button btn30s = new Button(this);
		btn30s.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth,
				buttonHeight));
		btn30s.setBackgroundResource(R.drawable.btn_30s);
		rightLayout.addView(btn30s);

		LinearLayout hlayout3 = new LinearLayout(this);
		hlayout3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, distanceV));
		rightLayout.addView(hlayout3);

		Button btnMore = new Button(this);
		btnMore.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth,
				buttonHeight));
		btnMore.setBackgroundResource(R.drawable.btn_more);
		rightLayout.addView(btnMore);

		// Each listener keeps this activity to reach audioManager, the preferences and
		// showExitDialog.
		btnLock.setOnClickListener(new UnlockClickListener(this));
		btn5s.setOnClickListener(new Start5sListener(this));
		btn15s.setOnClickListener(new Start15sListener(this));
		btn30s.setOnClickListener(new Start30sListener(this));
		btn60s.setOnClickListener(new Start60sListener(this));

		btnMore.setOnClickListener(new MoreClickListener(this));

		// help
		((Button) findViewById(R.id.bt_help)).setOnClickListener(new HelpClickListener(this));

		// popup
		SharedPreferences settings = this.getSharedPreferences(this.getPackageName(), Activity.MODE_PRIVATE);
		int count = settings.getInt("ACCESS_COUNT_New",0);
		count++;
		// Counting stops at 3: launches one to three store 1, 2 and 3, and the third shows the
		// prompt. After that, the stored 3 becomes 4 in memory, fails this test and is never
		// saved, so the prompt appears only once.
		if (count <= 3) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("ACCESS_COUNT_New", count);
			editor.commit();
			if (count == 3) {
				new AlertDialog.Builder(this).setTitle(R.string.dearuser_title)
						.setMessage(R.string.dearuser_content)
						.setPositiveButton(R.string.dearuser_OK, new RateClickListener(this))
						.setNegativeButton(R.string.dearuser_skip, new DialogDismissListener(this))
						.create().show();
			}
		}

		loadAd();

	}

	@Override
	public void onDestroy() {
		// Removes a still-pending DismissTask, so it does not touch the dialog or finish an
		// activity that is already destroyed.
		handler.removeCallbacks(dismissTask);
		super.onDestroy();
	}
}
