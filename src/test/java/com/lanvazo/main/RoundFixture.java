/*
 * Shared setup for the round-based tests. startRound starts and resets the stub server, copies a
 * fresh database and clears the singletons before starting a round on club 1203. fix feeds one GPS
 * point to the round manager and idles the looper, and waitFor polls for answers from worker
 * threads. The server is kept in a static field so tests can read back what it stored.
 */
package com.lanvazo.main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.lanvazo.database.Database;
import com.lanvazo.stubserver.StubServer;
import com.lanvazo.wearables.RoundManager4Wearables;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** A round at Hanam Riverside CC (club 1203 of the stub server: nines River 301, Hill 302). */
public class RoundFixture {
	/**
	 * Each pair is latitude then longitude, in degrees.
	 */
	public static final double[] RIVER1_TEE = { 37.541400, 127.206322 }, RIVER1_GREEN = { 37.544308, 127.206819 };
	public static final double[] HILL1_TEE = { 37.539870, 127.206860 };

	public static StubServer server;

	public static RoundManager4Wearables startRound() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = StubServer.start();
		server.reset();
		freshDatabase();
		// Clearing the singletons makes getInstance build a new manager and drops the previous
		// test's round tab, so no round state carries over.
		RoundManager4Wearables.instance = null;
		RoundTabActivity.instance = null;
		RoundManager4Wearables rm = RoundManager4Wearables.getInstance();
		rm.setContext(app);
		assertTrue(rm.startRound(1203, "Hanam Riverside CC"));
		return rm;
	}

	/** LanvaZoApplication opened the shared /data/data copy: a fresh copy of the asset in this test's own data dir. */
	public static void freshDatabase() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The constructor runs first and DB_PATH is overwritten afterwards, so the path points
		// into this test's own database directory.
		new Database(app.getPackageName());
		Database.DB_PATH = app.getDatabasePath(Database.DB_NAME).getParent() + "/";
		new File(Database.DB_PATH).mkdirs();
		try (InputStream in = app.getAssets().open(Database.DB_NAME)) {
			// REPLACE_EXISTING gives each test an untouched copy even when an earlier test changed
			// the file.
			Files.copy(in, new File(Database.DB_PATH + Database.DB_NAME).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Database.instance.open();
	}

	public static void fix(double[] at) {
		Location l = new Location("gps");
		l.setLatitude(at[0]);
		l.setLongitude(at[1]);
		RoundManager4Wearables.getInstance().onLocationChanged(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the worker threads' answers make the condition true. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after each idle, so answers posted to the main thread are
			// seen. At 200 tries with 50 ms sleeps it gives up after about ten seconds.
			if (condition.call()) return;
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
