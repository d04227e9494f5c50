/*
 * Exercises the green image gallery of the current hole against the stub server. The Before method
 * plays River 1 and moves the round to the first hole of the Hill nine, so the 18-hole number is
 * 10, then opens the round tab. open builds the gallery screen, and waitFor polls until the list
 * is loaded, because the list arrives from a worker thread. Tests change the static
 * RoundTabActivity.current_hole18_no or read the static dataList, so they share state with the
 * screen through those statics. Native graphics mode lets real bitmaps be created and encoded.
 */
package com.lanvazo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvazo.navilib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The green images of the current hole: hole 1 of the Hill nine, played as the back nine (hole 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreenMapImageViewActivityTest {
	/**
	 * Kept so tests can pause and resume the same screen instance.
	 */
	ActivityController<GreenMapImageViewActivity> controller;
	GreenMapImageViewActivity screen;

	@Before
	public void backNine() throws Exception {
		RoundFixture.startRound();
		RoundFixture.fix(RoundFixture.RIVER1_TEE);
		// Several fixes on River 1's green come before the hole change; the assertion below
		// confirms the round reached hole 10.
		for (int i = 0; i < 3; i++) RoundFixture.fix(RoundFixture.RIVER1_GREEN);
		com.lanvazo.wearables.RoundManager4Wearables.getInstance().changeHole("River", 9);
		RoundFixture.fix(RoundFixture.HILL1_TEE);
		assertEquals(10, RoundTabActivity.current_hole18_no);
		Robolectric.buildActivity(RoundTabActivity.class).setup();
	}

	void open() throws Exception {
		controller = Robolectric.buildActivity(GreenMapImageViewActivity.class).setup();
		screen = controller.get();
		waitForList();
	}

	void waitForList() throws Exception {
		// Both parts are needed: the adapter is set once a list has loaded, and dialog 0 still
		// showing means a load is in progress.
		RoundFixture.waitFor(() -> gallery().getAdapter() != null && !shadowOf(screen).getDialogById(0).isShowing());
	}

	Gallery gallery() {
		return (Gallery) screen.findViewById(R.id.gallery);
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void listsAndShowsTheImagesOfTheCurrentHole() throws Exception {
		open();
		// The one image comes from the stub server, and the upload button is expected to stay
		// hidden for it.
		assertEquals(1, gallery().getAdapter().getCount());
		assertEquals("Kim Minjun,  2026-09-19 13:05", text(R.id.TextViewImageInfo));
		assertEquals("Rate : 0", text(R.id.TextViewRate));
		assertNotNull(((ImageView) screen.findViewById(R.id.ImageViewGalleryImage)).getDrawable());
		assertEquals(View.GONE, screen.findViewById(R.id.ButtonUploadImage).getVisibility());
	}

	/** Exit to the round's tab and come back (the tab pauses and resumes the screen): the list loads again. */
	void reopen() throws Exception {
		screen.findViewById(R.id.ButtonExit).performClick();
		controller.pause().resume();
	}

	@Test
	public void reloadsForAHoleWithoutImagesAndBack() throws Exception {
		open();
		// Setting the static hole number before reopening makes the next load ask for hole 11,
		// which has no images.
		RoundTabActivity.current_hole18_no = 11;
		reopen();
		// the gallery lays out its old items while the list loads
		assertTrue(gallery().getAdapter().getView(0, null, gallery()) instanceof ImageView);
		waitForList();
		// With an empty list the rate text is hidden; going back to hole 10 must show it again.
		assertEquals(0, gallery().getAdapter().getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.TextViewRate).getVisibility());
		RoundTabActivity.current_hole18_no = 10;
		reopen();
		waitForList();
		assertEquals(1, gallery().getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.TextViewRate).getVisibility());
	}

	@Test
	public void keepsAPhotoThatArrivesBeforeTheFirstLoad() throws Exception {
		// a screen made anew (its process was ended while the camera ran) gets the camera's answer before onResume
		controller = Robolectric.buildActivity(GreenMapImageViewActivity.class).create().start();
		screen = controller.get();
		// Request code 1 with a bitmap under data is the camera answer. Delivering it between
		// start and resume checks that the photo survives the first list load, giving two items.
		screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		controller.resume();
		waitForList();
		assertEquals(2, gallery().getAdapter().getCount());
	}

	@Test
	public void ratesTheSelectedImage() throws Exception {
		open();
		// Clicking the rate text opens a dialog whose view is a RatingBar; the positive button
		// sends the rating off the main thread, so the test waits for the label to change.
		screen.findViewById(R.id.TextViewRate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) shadowOf(dialog).getView()).setRating(4);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RoundFixture.waitFor(() -> text(R.id.TextViewRate).equals("Rate : 4"));
		// The stored rating names the hole's server image by its unique number.
		assertEquals("GM1203-003", RoundFixture.server.stored("rating").get(0).get("greenmapuniqueno"));
	}

	@Test
	public void capturesAPhotoOfTheHole() throws Exception {
		open();
		View capture = screen.findViewById(R.id.ButtonCapture);
		assertEquals(View.VISIBLE, capture.getVisibility());
		capture.performClick();
		// The capture button must start the camera for a result; receiveResult hands the photo
		// back at once, so the count is checked without waiting.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(2, gallery().getAdapter().getCount());
		// The new photo is appended after the server image. It carries the user's name, no URL,
		// and a local PNG whose name joins the leading 1, the user and the shot date with #.
		GreenImageSpec shot = GreenMapImageViewActivity.dataList.get(1);
		assertEquals(RoundTabActivity.user_name, shot.username);
		assertEquals("", shot.imageUrl);
		File file = new File(shot.imageFilePath);
		assertEquals("1#" + RoundTabActivity.user_name + "#" + shot.date + ".png", file.getName());
		assertTrue(file.length() > 0);
	}

	@Test
	public void uploadsALocalCaptureOfTheHole() throws Exception {
		// A file named in the capture pattern, placed in the app's files directory, is expected to
		// be listed as a local image of this hole beside the server image.
		File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1#" + RoundTabActivity.user_name + "#2026_12_01_9_15AM.png");
		try (FileOutputStream out = new FileOutputStream(local)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The bytes are read before the upload because the local file is gone once the upload
		// succeeds; the server's stored byte count must match them.
		byte[] bytes = Files.readAllBytes(local.toPath());
		open();
		assertEquals(2, gallery().getAdapter().getCount());
		gallery().setSelection(1);
		// The listener is also called directly with position 1, so the info line and the upload
		// button reflect the local image before the assertions.
		gallery().getOnItemSelectedListener().onItemSelected(gallery(), null, 1, 1);
		assertEquals(RoundTabActivity.user_name + ",  2026_12_01_9_15AM", text(R.id.TextViewImageInfo));
		View upload = screen.findViewById(R.id.ButtonUploadImage);
		assertEquals(View.VISIBLE, upload.getVisibility());
		upload.performClick();
		// Success shows as the local file removed and upload dialog 1 closed; the list is then
		// reloaded.
		RoundFixture.waitFor(() -> !local.exists() && !shadowOf(screen).getDialogById(1).isShowing());
		waitForList();
		Map<String, String> stored = RoundFixture.server.stored("greenimage").get(0);
		// The server file name starts with 1000, the user's m_seq, the nine 302 and hole 1. After
		// the reload the second item has a server URL.
		assertTrue(stored.get("filename").startsWith("1000_" + RoundTabActivity.m_seq + "_302_1_"));
		assertEquals("" + bytes.length, stored.get("bytes"));
		assertEquals(2, gallery().getAdapter().getCount());
		assertFalse(GreenMapImageViewActivity.dataList.get(1).imageUrl.isEmpty());
	}
}
