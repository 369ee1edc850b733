/*
 * Plays the device's part for the tests. launch() starts the manifest's launcher activity, then
 * keeps starting each activity the app asks for until none are queued. Service starts are handed
 * to ServiceControllers kept in a static map by class name, so each service is created once and
 * later starts reuse it. Other tests use launch, next, startServices and service; the start test
 * here saves the final screen to target/screen.png.
 */
package com.weltevan.frighten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app as a tap on its icon does: the manifest's launcher activity, then each activity
 * and service that the app starts in turn. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * Static, so it outlives a single call and lets service() find what startServices created;
	 * launch() clears it.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	private static ShadowApplication device() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Plays the device's part from the launcher tap on, and returns the screen left showing. */
	static Activity launch() throws ClassNotFoundException {
		// A new process: nothing of an earlier run is left.
		AdActivity.current = null;
		AdActivity.adView = null;
		services.clear();
		Application app = RuntimeEnvironment.getApplication();
		Activity showing = null;
		for (Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
				activity != null; activity = next()) {
			// Activities that finished during their own start are skipped, so the last one still
			// open is returned. For example, if AdActivity finishes and opens MainActivity, launch
			// returns MainActivity.
			if (!activity.isFinishing()) {
				showing = activity;
			}
		}
		return showing;
	}

	/** Runs what the app posted, then starts the activity it asked for last, or returns null. */
	static Activity next() throws ClassNotFoundException {
		// Idling first runs any posted work that would queue a start, before the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Each queued intent is handed out once, so repeated calls walk through the starts in
		// order.
		Intent intent = device().getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent is passed on so the activity sees its extras; setup() takes the activity
		// through create, start and resume.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Services that the activity asked for during its start are run at once.
		startServices();
		return activity;
	}

	/** Hands each service start the app asked for to its service, created once. */
	static void startServices() throws ClassNotFoundException {
		for (Intent intent = device().getNextStartedService(); intent != null; intent = device().getNextStartedService()) {
			String name = intent.getComponent().getClassName();
			// As on Android, a service is created only on its first start; later intents reach the
			// same instance through onStartCommand.
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
			}
			// Every start uses flags 0 and start id 1.
			services.get(name).withIntent(intent).startCommand(0, 1);
		}
	}

	static <T extends Service> T service(Class<T> serviceClass) {
		// Fails with a NullPointerException if that service was never started, because get is
		// called on null.
		return serviceClass.cast(services.get(serviceClass.getName()).get());
	}

	@Test
	public void start() throws Exception {
		Activity showing = launch();
		System.out.println("Showing: " + showing.getClass().getSimpleName());
		View screen = showing.getWindow().getDecorView();
		// The window must already be laid out, which launch() leaves done; NATIVE graphics mode
		// lets draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory has to exist already, or opening the file throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
