/*
 * Tests the subscription check and its screens. Expiry is kept as milliseconds under expiredDate
 * in shared preferences. restart reruns the application's onCreate, which runs the check, and
 * startSamsungBuild runs it with the Samsung package name so the Samsung screen opens. An expired
 * check opens a subscription screen and broadcasts an alert; tests read both back from the shadow
 * application. The Samsung helper singleton is cleared before each test, so purchases and items
 * added by one test do not reach the next.
 */
package com.lanvazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iap.google.activity.GoogleSubscriptionActivity;
import com.iap.sec.android.activity.InboxListActivity;
import com.iap.sec.android.activity.ItemListActivity;
import com.iap.sec.android.activity.SamsungIAPActivity;
import com.lanvazo.navilib.R;
import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;
import com.sec.android.iap.lib.vo.ItemVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
	/**
	 * 24 × 3600 × 1000 = 86,400,000 ms.
	 */
	static final long DAY = 24L * 3600 * 1000;
	static final String GROUP = "YOUR_ITEM_GROUP_ID";
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SamsungIapHelper.instance = null;
	}

	/** Another start of the phone side. */
	void restart() {
		((LanvaZoApplication) app).onCreate();
	}

	/** The check as it runs at the start of the Samsung Apps build. */
	void startSamsungBuild() {
		// Only the package name is overridden; everything else is answered by the application.
		SubscriptionManager.getInstance().setContext(new ContextWrapper(app) {
			@Override
			public String getPackageName() { return app.getString(R.string.samsungapps_navi_plus); }
		});
		SubscriptionManager.getInstance().checkSubscription();
	}

	void storeExpiry(long expiredDate) {
		app.getSharedPreferences("expiredDate", 0).edit().putLong("expiredDate", expiredDate).commit();
	}

	long storedExpiry() {
		return app.getSharedPreferences("expiredDate", 0).getLong("expiredDate", 0);
	}

	String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	boolean alertSent() {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("SubscriptionExipired.ALERT".equals(i.getAction())) return true;
		}
		return false;
	}

	SamsungIAPActivity openSamsungAfterExpiry() {
		// Three days past expiry, well beyond the half-day case that opens nothing.
		storeExpiry(System.currentTimeMillis() - 3 * DAY);
		startSamsungBuild();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SamsungIAPActivity.class.getName(), started.getComponent().getClassName());
		SamsungIAPActivity a = Robolectric.buildActivity(SamsungIAPActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void firstStartStoresTrialExpiryAndOpensNothing() {
		long left = storedExpiry() - System.currentTimeMillis();
		// The application start before the test already ran the check. With no stored date it
		// writes seven days ahead, so the time left lies within a minute below seven days.
		assertTrue(left > 7 * DAY - 60000 && left <= 7 * DAY);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void startAfterExpiryOpensGoogleScreenWithTheDate() {
		long expired = System.currentTimeMillis() - 2 * DAY;
		storeExpiry(expired);
		restart();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(GoogleSubscriptionActivity.class.getName(), started.getComponent().getClassName());
		GoogleSubscriptionActivity a = Robolectric.buildActivity(GoogleSubscriptionActivity.class, started).setup().get();
		assertEquals("expiredDate: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expired)), text(a, R.id.expiredDate));
		assertEquals(View.VISIBLE, a.findViewById(R.id.purchaseDescription).getVisibility());
		assertTrue(alertSent());
		// An expired date is left as it was stored, not replaced.
		assertEquals(expired, storedExpiry());
	}

	@Test
	public void halfDayPastExpiryOpensNothing() {
		// Twelve hours past expiry is expected to open no screen, unlike the two-day case.
		storeExpiry(System.currentTimeMillis() - 12 * 3600 * 1000L);
		restart();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void showSubscriptionActivityOpensReadOnlyView() {
		long expiry = System.currentTimeMillis() + 5 * DAY;
		storeExpiry(expiry);
		// Opening the screen on request shows the date without the purchase text and sends no
		// alert, the subscription being still in force.
		SubscriptionManager.getInstance().showSubscriptionActivity();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(GoogleSubscriptionActivity.class.getName(), started.getComponent().getClassName());
		GoogleSubscriptionActivity a = Robolectric.buildActivity(GoogleSubscriptionActivity.class, started).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.purchaseDescription).getVisibility());
		assertEquals("expiredDate: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiry)), text(a, R.id.expiredDate));
		assertFalse(alertSent());
	}

	@Test
	public void samsungScreenFindsNoSubscriptionShowsExpiredAndAlerts() {
		SamsungIAPActivity a = openSamsungAfterExpiry();
		assertTrue(SamsungIAPActivity.SubscriptionDate_expired);
		// With no purchases in the inbox the date stays blank, the expired flag is set and the
		// screen stays open.
		assertEquals("expiredDate: ", text(a, R.id.expiredDate));
		assertFalse(a.isFinishing());
		assertTrue(alertSent());
	}

	@Test
	public void samsungSubscriptionStoresNewExpiryAndCloses() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		String end = f.format(new Date(System.currentTimeMillis() + 30 * DAY));
		// Two purchases are added, one that ended 30 days ago and one ending in 30 days; the
		// stored expiry must equal the later end date, parsed with the same format.
		SamsungIapHelper.getInstance(app, 0).addPurchase(GROUP, new InboxVo("old", "Navi+ 1 month", "02",
				f.format(new Date(System.currentTimeMillis() - 60 * DAY)), f.format(new Date(System.currentTimeMillis() - 30 * DAY))));
		SamsungIapHelper.getInstance(app, 0).addPurchase(GROUP, new InboxVo("new", "Navi+ 1 month", "02",
				f.format(new Date(System.currentTimeMillis() - DAY)), end));
		SamsungIAPActivity a = openSamsungAfterExpiry();
		assertEquals(f.parse(end).getTime(), storedExpiry());
		assertTrue(a.isFinishing());
		assertFalse(alertSent());
		// A second check, with the new date stored, opens no screen.
		startSamsungBuild();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void samsungStoreErrorClosesScreen() {
		SamsungIAPActivity a = openSamsungAfterExpiry();
		assertFalse(a.isFinishing());
		// An error result clears the expired flag and closes the screen; a null error with a null
		// inbox also closes a freshly built screen.
		a.onGetItemInbox(new ErrorVo(1, "Store unavailable", ""), null);
		assertFalse(SamsungIAPActivity.SubscriptionDate_expired);
		assertTrue(a.isFinishing());
		SamsungIAPActivity b = Robolectric.buildActivity(SamsungIAPActivity.class).setup().get();
		b.onGetItemInbox(null, null);
		assertTrue(b.isFinishing());
	}

	@Test
	public void itemListAndInboxButtonsOpenScreensAndPurchaseAnswersUnpaid() {
		// Items of types 02 and 01 are added; the item list button asks for type 02 only, so the
		// list is expected to show one entry.
		SamsungIapHelper.getInstance(app, 0).addItem(GROUP, new ItemVo("sub01", "Navi+ 1 month", "02"));
		SamsungIapHelper.getInstance(app, 0).addItem(GROUP, new ItemVo("map01", "Course pack", "01"));
		SamsungIAPActivity a = openSamsungAfterExpiry();

		a.findViewById(R.id.btn_get_item_list).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ItemListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("02", started.getStringExtra("ItemType"));
		ItemListActivity items = Robolectric.buildActivity(ItemListActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) items.findViewById(R.id.iapList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Navi+ 1 month", list.getAdapter().getItem(0));
		// Clicking the entry starts a purchase, which the helper answers as not paid.
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Not purchased: Payment unavailable", text(items, R.id.iapStatus));

		a.findViewById(R.id.btn_get_inbox_list).performClick();
		started = shadowOf(app).getNextStartedActivity();
		assertEquals(InboxListActivity.class.getName(), started.getComponent().getClassName());
		// The inbox request ends on today's date in yyyyMMdd form; no purchases were added here,
		// so the list is empty.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), started.getStringExtra("EndDate"));
		InboxListActivity inbox = Robolectric.buildActivity(InboxListActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No purchases.", text(inbox, R.id.iapStatus));
		assertEquals(0, ((ListView) inbox.findViewById(R.id.iapList)).getAdapter().getCount());
	}
}
