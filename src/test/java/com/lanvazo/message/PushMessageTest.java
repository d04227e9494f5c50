/*
 * Drives the app's push-message receivers by broadcasting the receive and registration intents,
 * then checks what they leave behind: the notification, the popup and menu activities, the
 * lock-polling check_lock_Service, and the device-key call to the stub server. Both push and
 * register send a broadcast and then idle the main looper, so the receiver has run before any
 * assertion. Robolectric starts nothing by itself, so the tests take started activities and
 * services off the shadow application's queues and build them by hand. Each getNextStartedActivity
 * call consumes one entry, which means the checks must follow the order in which the code starts
 * things.
 */
package com.lanvazo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lanvazo.menu.MenuActivity;
import com.lanvazo.naviplus.R;
import com.lanvazo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	/**
	 * The payload carried in the "msg" extra. Its alert text is what the popup, the ticker and the
	 * menu must show, and the locked path must pass the whole string on unchanged.
	 */
	static final String MSG = "{\"aps\":{\"alert\":\"Club event on Sunday\",\"key1\":\"4\",\"key2\":\"x\",\"key3\":\"y\"}}";
	Application app = RuntimeEnvironment.getApplication();

	void push(boolean locked) {
		// Services left from an earlier push are cleared so that getNextStartedService returns
		// only this push's service. The locked flag goes into the shadow keyguard's restricted
		// input mode, and the receiver reads it to choose which popup to start.
		shadowOf(app).clearStartedServices();
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", MSG));
		// sendBroadcast only queues delivery on the main looper, so without this idle the receiver
		// would not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String shown(Class<? extends android.app.Activity> c, Intent i, int id) {
		// Builds and fully sets up activity c from intent i and reads view id, showing what that
		// screen rendered from the intent's extras.
		return ((TextView) Robolectric.buildActivity(c, i).setup().get().findViewById(id)).getText().toString();
	}

	@Test
	public void messageShowsNotificationAndPopup_tapOpensMenu() throws Exception {
		push(false);
		// The notification is looked up by the id the receiver posts it under. Its ticker is a
		// title line and the alert text joined by a newline.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4097);
		assertEquals("Golf life news\nClub event on Sunday", n.tickerText.toString());
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(Recive_msg.class.getName(), popup.getComponent().getClassName());
		assertEquals("Club event on Sunday", shown(Recive_msg.class, popup, R.id.recive_msg_text));

		// Sending the content intent plays the user's tap on the notification. It must start
		// MenuActivity with the action "push".
		n.contentIntent.send();
		Intent menu = shadowOf(app).getNextStartedActivity();
		assertEquals("push", menu.getAction());
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("Club event on Sunday", shown(MenuActivity.class, menu, R.id.menu_push_msg));
	}

	@Test
	public void messageWhileLockedOpensMenuOnceUnlocked() throws Exception {
		push(true);
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(Recive_Life.class.getName(), popup.getComponent().getClassName());
		// Setting up Recive_Life starts check_lock_Service, which this test then creates and
		// starts itself in the system's place.
		Robolectric.buildActivity(Recive_Life.class, popup).setup();
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(check_lock_Service.class, service).create().startCommand(0, 1);
		// For 1.5 s while still locked, the polling service must start nothing.
		Thread.sleep(1500);
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
		Intent menu = null;
		// After unlocking, this polls 30 times at 100 ms, about 3 s, for the service to start
		// MenuActivity.
		for (int i = 0; i < 30 && menu == null; i++) {
			Thread.sleep(100);
			menu = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(MSG, menu.getStringExtra("msg"));
	}

	@Test
	public void aDestroyedServiceStopsPolling() throws Exception {
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(km).setinRestrictedInputMode(true);
		Intent start = new Intent(app, check_lock_Service.class).putExtra("msg", MSG);
		// The first instance is destroyed right after its start and the second runs normally.
		// After the unlock exactly one MenuActivity may appear; a second start would come from the
		// destroyed instance still polling.
		Robolectric.buildService(check_lock_Service.class, start).create().startCommand(0, 1).destroy();
		Robolectric.buildService(check_lock_Service.class, start).create().startCommand(0, 1);
		shadowOf(km).setinRestrictedInputMode(false);
		Thread.sleep(2500);
		assertEquals(MenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	void register(String extra, String value) {
		// Sends one registration broadcast whose single extra is an error, an unregistration or a
		// registration id.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registrationSendsDeviceKey_errorOrUnregistrationSendsNothing() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		// The member number the device key is filed under; the server's deviceKeys map is read
		// back under the same "9".
		app.getSharedPreferences("LIFE_MEMBER", Context.MODE_PRIVATE).edit().putString("m_seq", "9").commit();
		register("error", "SERVICE_NOT_AVAILABLE");
		register("unregistered", "com.lanvazo.naviplus");
		// Neither an error nor an unregistration may reach the server or set is_google_auth.
		assertTrue(s.requests().isEmpty());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_google_auth", false));

		register("registration_id", "APA91b/key+1");
		// The key upload finishes off the main thread, so this waits up to 10 s (100 × 100 ms) for
		// is_google_auth. The key holds "/" and "+" and must reach the server exactly as sent.
		for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_google_auth", false); i++)
			Thread.sleep(100);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_google_auth", false));
		assertEquals("APA91b/key+1", s.deviceKeys().get("9"));
		// Only one request in total: the earlier error and unregistration broadcasts added none.
		assertEquals(1, s.requests().size());
	}
}
