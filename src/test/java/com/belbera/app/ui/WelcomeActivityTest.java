/*
 * Drives the app's start and its back key under Robolectric. The first test resolves the launcher
 * activity from the package manager and lets its database copy run. It then advances the main
 * looper's clock by hand to pin down when the home screen is started. The second test breaks a
 * copy midway and checks that no file is left behind. The third test presses back on the home
 * screen.
 */
package com.belbera.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belbera.app.MainApplication;
import com.belbera.app.R;
import com.belbera.app.TestSupport;
import com.belbera.app.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * The app's start: the manifest's launcher copies fortune.db, a second later opens the home
	 * screen and finishes. Run alone (README) it reports the home screen it reached.
	 */
	@Test
	public void launcherCopiesLunarDataThenOpensHome() throws Exception {
		MainApplication app = MainApplication.getIns();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is read from the launch intent rather than named, so the test follows
		// whatever activity the manifest marks as launcher; asSubclass fails at once if that class
		// is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible before the test
		// looks at the looper.
		final Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		final File db = app.getDatabasePath(MainApplication.DATABASE_NAME);
		// the copy runs in the background, then home is posted a second ahead
		TestSupport.waitUntil(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		// Once a task is scheduled the copy is over, so the database must already hold bytes;
		// File.length returns 0 for a missing file, so this also checks that it exists.
		assertTrue(db.length() > 0);
		// Idling 900 ms stays short of the one-second delay, so no activity may have started yet;
		// the next 100 ms reaches the one-second mark and runs the posted start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// Unlike peek above, getNextStartedActivity consumes the recorded intent, which is then
		// reused to build the home screen with the same extras.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// The home screen's texts are printed, not asserted, so this part reports what was reached
		// and fails only if a view is missing.
		Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		TextView title = (TextView) home.findViewById(R.id.title_tv);
		System.out.println("Started " + launcher.getSimpleName() + ", which opened " + home.getClass().getSimpleName()
				+ ": \"" + title.getText() + "\" with " + ((TextView) home.findViewById(R.id.paipan_btn)).getText()
				+ " and " + ((TextView) home.findViewById(R.id.history_btn)).getText());
	}

	@Test
	public void aCopyThatFailsPartwayLeavesNoFileSoTheNextStartCopiesAgain() throws Exception {
		MainApplication app = MainApplication.getIns();
		// These Resources share the app's assets and configuration and differ only in
		// openRawResource, which ignores the id, so every raw resource gives the failing stream.
		final Resources full = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
				app.getResources().getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new InputStream() {
					private int left = 5000;

					@Override
					public int read() throws IOException {
						// left counts down from 5000: reads 1 to 5000 return 0, and the 5001st
						// read throws.
						if (left-- <= 0) {
							throw new IOException("No space left on device");
						}
						return 0;
					}
				};
			}
		};
		// Only getResources is overridden, so the copy still writes into the app's real database
		// folder, where the check below looks.
		ResourceUtil.copyRawDBToApkDb(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return full;
			}
		}, MainApplication.DATABASE_NAME);
		File db = app.getDatabasePath(MainApplication.DATABASE_NAME);
		assertFalse(db.exists());

		ResourceUtil.copyRawDBToApkDb(app, MainApplication.DATABASE_NAME);
		// The file's length must equal the raw resource's full byte count, so a partial file left
		// by the first copy would fail here.
		assertEquals(app.getResources().openRawResource(R.raw.fortune).readAllBytes().length, db.length());
	}

	@Test
	public void backKeyFinishes() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// onKeyDown is called directly rather than dispatched, so this checks HomeActivity's own
		// handling of the back key.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
