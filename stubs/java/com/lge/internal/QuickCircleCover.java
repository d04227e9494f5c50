// Stands in for an LG phone with a Quick Circle cover: its system resources (com.lge.internal), cover settings and cover events.
package com.lge.internal;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.provider.Settings;

public class QuickCircleCover {
	public static final String ACTION_ACCESSORY_COVER_EVENT = "com.lge.android.intent.action.ACCESSORY_COVER_EVENT";
	public static final String EXTRA_ACCESSORY_COVER_STATE = "com.lge.intent.extra.ACCESSORY_COVER_STATE";

	/** Loads the device's com.lge.internal resources (target/lge-res.apk) and sets the cover settings. */
	public static void install(Context context) throws Exception {
		AssetManager assets = context.getApplicationContext().getAssets();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new java.io.File("target/lge-res.apk").getAbsolutePath());
		Settings.Global.putInt(context.getContentResolver(), "quick_view_enable", 1);
		Settings.Global.putInt(context.getContentResolver(), "cover_type", 3);
	}

	/** The cover is closed (1) or opened (0). */
	public static void setClosed(Context context, boolean closed) {
		context.sendBroadcast(new Intent(ACTION_ACCESSORY_COVER_EVENT).putExtra(EXTRA_ACCESSORY_COVER_STATE, closed ? 1 : 0));
	}
}
