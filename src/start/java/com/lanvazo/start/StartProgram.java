/*
 * Drives the app under Robolectric in place of a device. start runs a loop of 100 ms steps that
 * plays the system's part: it drains the shadow application's queues of started and stopped
 * services and started activities, then tears down finishing activities and advances the main
 * looper. Every tenth step it also gives a new GPS fix and writes the windows to PNG. The services
 * map and activities list hold the controllers it created, so a service started twice gets one
 * instance and two start commands.
 */
package com.lanvazo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program (not a test: run by `mvn test -Pstart`). Under Robolectric it creates the
 * application, launches the launcher activity (or -Dstart.activity=...), plays the system's part for
 * -Dstart.seconds (creates started services and activities, gives GPS fixes, idles the main looper) and saves a PNG of
 * each window shown under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	/**
	 * Keyed by class name, with one controller per service; an entry is removed when that service
	 * is stopped.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Kept in launch order; an activity is dropped and destroyed once it is finishing.
	 */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private final File out = new File("target/start");

	@Test
	public void start() throws Exception {
		startStubServer();
		Application app = RuntimeEnvironment.getApplication();
		out.mkdirs();
		// An empty value means the package's launcher intent is used.
		String name = System.getProperty("start.activity", "");
		Intent launch = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		com.lge.internal.QuickCircleCover.install(app);
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// The device's GPS: a fix each second at -Dstart.lat/-Dstart.lon (by default a club house in the
		// stand-in server's data), the first one before the launch.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// Text that is not a number throws NumberFormatException before anything is launched.
		fix.setLatitude(Double.parseDouble(System.getProperty("start.lat", "37.540512")));
		fix.setLongitude(Double.parseDouble(System.getProperty("start.lon", "127.206034")));
		fix.setTime(System.currentTimeMillis());
		// Each delivery gets a copy, so a later setTime on fix cannot change a location that was
		// already delivered.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(fix));
		launch(launch);
		int seconds = Integer.parseInt(System.getProperty("start.seconds", "8"));
		// Each step lasts about 100 ms, so the default of 8 seconds gives 80 steps, 8 further
		// fixes and 8 snapshots, plus the final one.
		for (int step = 0; step < seconds * 10; step++) {
			// Each queue is drained until empty; stops are handled after starts, so a service
			// started and stopped in the same step ends up destroyed.
			Intent i;
			while ((i = shadowOf(app).getNextStartedService()) != null) startService(i);
			while ((i = shadowOf(app).getNextStoppedService()) != null) stopService(i);
			while ((i = shadowOf(app).getNextStartedActivity()) != null) launch(i);
			// Iterates over a copy, because removing from the list being iterated would throw
			// ConcurrentModificationException.
			for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
				if (c.get().isFinishing()) {
					activities.remove(c);
					c.pause().stop().destroy();
				}
			}
			// idleFor runs main-looper tasks due within 100 ms of virtual time, and the real sleep
			// gives worker threads wall time to finish and post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			// Runs on steps 9, 19, 29 and so on, at the end of each simulated second.
			if (step % 10 == 9) {
				fix.setTime(System.currentTimeMillis());
				shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(fix));
				saveWindows();
			}
		}
		// One more snapshot catches whatever the last steps changed.
		saveWindows();
	}

	private void startStubServer() {
		try {
			// The server is reached by reflection so builds without the class still run; a missing
			// class only prints a note, while any other failure, such as start() throwing, ends
			// the run.
			Class.forName("com.lanvazo.stubserver.StubServer").getMethod("start").invoke(null);
		} catch (ClassNotFoundException e) {
			System.out.println("start: no stub server in this build");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private ComponentName resolve(Intent intent, boolean service) {
		// An explicit component is used as is; otherwise the package manager resolves the intent,
		// and null, meaning nothing matches, makes the callers skip it.
		if (intent.getComponent() != null) return intent.getComponent();
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo ri = service ? app.getPackageManager().resolveService(intent, 0)
				: app.getPackageManager().resolveActivity(intent, 0);
		if (ri == null) return null;
		String cls = service ? ri.serviceInfo.name : ri.activityInfo.name;
		return new ComponentName(app.getPackageName(), cls);
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception {
		ComponentName cn = resolve(intent, false);
		if (cn == null) return;
		System.out.println("start: activity " + cn.getClassName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
		// setup() takes the activity through create, start and resume before it is tracked.
		activities.add(Robolectric.buildActivity(cls, intent).setup());
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) throws Exception {
		ComponentName cn = resolve(intent, true);
		if (cn == null) return;
		ServiceController<? extends Service> c = services.get(cn.getClassName());
		if (c == null) {
			System.out.println("start: service " + cn.getClassName());
			c = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), intent).create();
			services.put(cn.getClassName(), c);
		}
		// Every start, first or repeated, delivers the new intent as a start command with flags
		// and startId both 0.
		c.withIntent(intent).startCommand(0, 0);
	}

	private void stopService(Intent intent) {
		ComponentName cn = resolve(intent, true);
		// Stopping a service that was never started, or cannot be resolved, does nothing.
		ServiceController<? extends Service> c = cn == null ? null : services.remove(cn.getClassName());
		if (c != null) c.destroy();
	}

	private void saveWindows() throws Exception {
		WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
		for (String name : wmg.getViewRootNames()) {
			View v = wmg.getRootView(name);
			// Zero-size windows are skipped because Bitmap.createBitmap rejects a zero width or
			// height.
			if (v == null || v.getWidth() == 0 || v.getHeight() == 0) continue;
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new android.graphics.Canvas(b));
			// A window's name is "<title>/<ViewRootImpl>@<hash>"; an activity's title is its class name.
			String title = name.substring(0, name.lastIndexOf('/'));
			// For a window named "a.b.MainActivity/android.view.ViewRootImpl@1f2e", the title
			// becomes "MainActivity" and the file "MainActivity-1f2e.png"; runs of other
			// characters become "_", and an empty title becomes "window".
			title = title.substring(title.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]+", "_");
			File f = new File(out, (title.isEmpty() ? "window" : title) + "-" + name.substring(name.lastIndexOf('@') + 1) + ".png");
			try (FileOutputStream o = new FileOutputStream(f)) {
				// PNG is lossless, so the quality value has no effect.
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
		}
	}
}
