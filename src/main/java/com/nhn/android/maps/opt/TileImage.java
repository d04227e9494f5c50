/*
 * Holds one map tile: its zoom, column and row, its pixel origin, an int state, and a front bitmap
 * and a back bitmap. The methods that replace, swap or clear bitmaps are synchronized and recycle
 * any bitmap they drop. When bitmap reuse is on and the state is 6, setBitmap places new bitmaps
 * in the back slot, and swapBitmaps later moves that slot to the front. reset lets one instance be
 * used again for a different tile.
 */
package com.nhn.android.maps.opt;

import android.graphics.Bitmap;
import android.os.Build;

import com.nhn.android.maps.maplib.NGPoint;

public class TileImage {

	/**
	 * RGB_565 below API level ECLAIR, ARGB_8888 otherwise; copyBitmap also uses it when a bitmap
	 * reports no config.
	 */
	public static final Bitmap.Config defaultConfig = Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR ? Bitmap.Config.RGB_565
			: Bitmap.Config.ARGB_8888;

	public static final Bitmap.Config alphaConfig = Bitmap.Config.ALPHA_8;

	private static int instanceCount = 0;

	private Bitmap bitmap;

	private Bitmap backBitmap;

	private int zoom;

	private int tileX;

	private int tileY;

	private int state;

	private int key;

	private String keyString;

	private static boolean reuseBitmaps = false;

	private final NGPoint pixelOrigin = new NGPoint();

	private final PixelOffset pixelOffset = new PixelOffset();

	/**
	 * Produces "zoom:x:y", e.g. zoom 14, column 3, row 5 gives "14:3:5"; 14 is only the builder's
	 * starting capacity.
	 */
	public static String tileKey(int zoom, int tileX, int tileY) {
		StringBuilder sb = new StringBuilder(14);
		sb.append(zoom).append(':').append(tileX).append(':').append(tileY);
		return sb.toString();
	}

	/**
	 * With reuse on and state 6: if canReuseBitmaps is false the new bitmap goes to the back slot
	 * and the front stays as it is; if it is true the old front moves to the back slot. In every
	 * other case the front is recycled and replaced.
	 */
	public synchronized void setBitmap(Bitmap bitmap) {
		if (reuseBitmaps && isStateSix()) {
			if (!canReuseBitmaps()) {
				setBackBitmap(bitmap);
				return;
			} else {
				setBackBitmap(this.bitmap);
				this.bitmap = null;
			}
		}

		recycleBitmap();
		this.bitmap = bitmap;
	}

	private void setBackBitmap(Bitmap b) {
		recycleBackBitmap();
		backBitmap = b;
	}

	private void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private void recycleBackBitmap() {
		if (backBitmap != null) {
			backBitmap.recycle();
			backBitmap = null;
		}
	}

	public synchronized void setState(int s) {
		this.state = s;
	}

	public TileImage(int zoom, int tileX, int tileY) {
		reset(zoom, tileX, tileY);
	}

	public int getZoom() {
		return zoom;
	}

	/**
	 * The origin is the tile index times 256, so column 3 starts at x 768. Both bitmap fields are
	 * set to null without calling recycle on them.
	 */
	public void reset(int zoom, int tileX, int tileY) {
		this.zoom = zoom;
		this.tileX = tileX;
		this.tileY = tileY;

		pixelOrigin.px = TileProjection.tileToPixels(tileX);
		pixelOrigin.py = TileProjection.tileIndexToPixels(tileY);
		pixelOffset.setOrigin(pixelOrigin);
		pixelOffset.setSize(TileProjection.getDefaultTileSize());

		state = 0;
		bitmap = null;
		backBitmap = null;
		// The key is the String hashCode of tileKey, so two different tiles can share the same
		// key.
		key = tileHash(zoom, tileX, tileY);
		keyString = null;
	}
	
	public int getTileX() {
		return tileX;
	}
	
	public int getTileY() {
		return tileY;
	}

	public boolean isStateSeven() {
		return state == 7;
	}

	public boolean isStateZero() {
		return state == 0;
	}

	public boolean isStateTwo() {
		return state == 2;
	}

	public boolean isStateThree() {
		return state == 3;
	}

	public boolean isStateFour() {
		return state == 4;
	}

	public boolean isStateSix() {
		return state == 6;
	}

	public boolean isStateFive() {
		return state == 5;
	}

	public boolean isStateOne() {
		return state == 1;
	}

	public boolean isStateEight() {
		return state == 8;
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void resetState() {
		state = 0;
	}

	public int getKeyHash() {
		return key;
	}

	public static int tileHash(int zoom, int tileX, int tileY) {
		return tileKey(zoom, tileX, tileY).hashCode();
	}

	public PixelOffset getPixelOffsetHolder() {
		return pixelOffset;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Bitmap getBackBitmap() {
		return backBitmap;
	}

	/**
	 * Returns a mutable copy, or null when there is no front bitmap.
	 */
	public synchronized Bitmap copyBitmap() {
		if (bitmap != null) {
			Bitmap.Config bmpConfig = bitmap.getConfig();
			if (bmpConfig == null) {
				bmpConfig = defaultConfig;
			}
			return bitmap.copy(bmpConfig, true);
		}
		return null;
	}

	/**
	 * True whenever reuse is off; while reuse is on, true only if defaultConfig equals ALPHA_8.
	 */
	public static boolean canReuseBitmaps() {
		return !reuseBitmaps || defaultConfig == alphaConfig;
	}

	public static void setReuseBitmaps(boolean b) {
		if (reuseBitmaps != b) {
			reuseBitmaps = b;

		}
	}

	public static boolean isReuseBitmaps() {
		return reuseBitmaps;
	}

	public synchronized void clearBitmaps() {
		recycleBitmap();
		recycleBackBitmap();
	}

	/**
	 * When canReuseBitmaps allows it, front and back swap places and the old front, now in the
	 * back slot, is recycled; otherwise the back bitmap is recycled and the front is kept.
	 */
	public synchronized void swapBitmaps() {
		if (canReuseBitmaps()) {
			Bitmap b = bitmap;
			bitmap = backBitmap;
			backBitmap = b;
		}
		recycleBackBitmap();
	}
}
