/*
 * Converts between longitude/latitude, integer map coordinates and tile-plus-offset positions on a
 * zoom-indexed tile grid. geoToUtm and utmToGeo are a forward and inverse transverse Mercator pair
 * whose map values are scaled by 10 and shifted by fixed offsets. computePixelOrigin and
 * fillTileInfo convert between map coordinates and tiles using the per-zoom units-per-tile table,
 * and fillTileInfo also builds a tile path when given a TileSource. Static highDensity, maxZoom
 * and zoomAdjustFlag are shared by all callers and change only through setHighDensity and
 * toggleHighDensity.
 */
package com.nhn.android.maps.opt;

import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;

import java.util.Formatter;

public class TileProjection {
	/**
	 * Starts true, which makes maxZoom 14 and turns zoomAdjustFlag on.
	 */
	private static boolean highDensity = true;
	
	private static boolean zoomAdjustFlag = highDensity;
	
	private static int maxZoom = highDensity ? 14 : 13;

	public static final MapSize defaultTileSize = new MapSize(256, 256);

	public static final NGeoPoint koreaMinGeo = new NGeoPoint(124.041497d, 32.974594d);

	public static final NGeoPoint koreaMaxGeo = new NGeoPoint(131.892192d, 42.997423d);

	public static final NGPoint koreaMinPoint = new NGPoint(346881280, 144427520);

	public static final NGPoint koreaMaxPoint = new NGPoint(353896720, 155548160);

	/**
	 * One row per zoom from zoom 1 (index zoom - 1) giving the tile column and row counts; both
	 * double with each zoom, from 4 by 3 up to 32768 by 24576.
	 */
	static final int[][] zoomTileCounts = { { 4, 3 },       { 8, 6 },       { 16, 12 },
										   { 32, 24 },     { 64, 48 },     { 128, 96 },
										   { 256, 192 },   { 512, 384 },   { 1024, 768 },
										   { 2048, 1536 }, { 4096, 3072 }, { 8192, 6144 },
										   { 16384, 12288 }, { 32768, 24576 } };

	/**
	 * Map units covered by one tile at each zoom from 1 to 14, halving per zoom from 5242880 down
	 * to 640; zooms outside 1..14 go past the array bounds.
	 */
	static final int[] zoomUnitsPerTile = { 5242880, 2621440, 1310720, 655360, 327680, 163840, 81920, 40960, 20480,
											 10240, 5120, 2560, 1280, 640 };

	/**
	 * This and the next three methods give the e-squared series coefficients of the meridian arc
	 * length formula; geoToUtm multiplies the resulting arc by the axis constant.
	 */
	private static double meridianFactor(double e2) {
		return 1 - e2 / 4 - (3 * e2 * e2) / 64 - (5 * e2 * e2 * e2) / 256;
	}

	private static double meridianSeries2(double e2) {
		return (3 * e2) / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024;
	}

	private static double meridianSeries3(double e2) {
		return 15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024;
	}

	private static double meridianSeries4(double e2) {
		return 35 * e2 * e2 * e2 / 3072;
	}

	private static double meridianArcLength(double a0, double a2, double a4, double a6, double phi) {
		return a0 * phi - a2 * Math.sin(2 * phi) + a4 * Math.sin(4 * phi) - a6 * Math.sin(6 * phi);
	}

	// Iteratively finds the longitude lying the given distance (meters) east of the point on the same latitude.
	public static double longitudeAtDistance(double lon, double lat, float distance) {
		// Begins 0.01 degree east and rescales the offset by target/measured on each pass,
		// stopping within 1 m or after 5 passes. If 0.01 degree measures 900 m and the target is
		// 1800 m, the next guess is lon + 0.02. A distance of 0 makes the second guess lon itself,
		// which measures 0 and is returned.
		double estimate = lon + 0.01f;
		int i = 0;

		do {
			double measured = chordDistance(lon, lat, estimate, lat);
			if (Math.abs(measured - distance) < 1.0d) {
				return estimate;
			}
			estimate = lon + (estimate - lon) * distance / measured;
			i++;
		} while (i < 5);

		return estimate;
	}

	// Straight-line distance in meters between two geodetic points on the reference ellipsoid.
	public static double chordDistance(double lon1, double lat1, double lon2, double lat2) {
		// Each point becomes earth-centred x, y, z using the prime-vertical radius k, with z
		// scaled by 6356752.314 squared over 6378137 squared (40680631590769); the result is the
		// straight 3D distance, which is shorter than the distance along the surface.
		double sinLon1 = Math.sin(Math.PI / 180 * lon1);
		double cosLon1 = Math.cos(Math.PI / 180 * lon1);
		double sinLat1 = Math.sin(Math.PI / 180 * lat1);
		double cosLat1 = Math.cos(Math.PI / 180 * lat1);
		double sinLon2 = Math.sin(Math.PI / 180 * lon2);
		double cosLon2 = Math.cos(Math.PI / 180 * lon2);
		double sinLat2 = Math.sin(Math.PI / 180 * lat2);
		double cosLat2 = Math.cos(Math.PI / 180 * lat2);

		double k1 = 6378137.0 / Math.sqrt(1 - 0.006694380066764658 * sinLat1 * sinLat1);
		double k2 = 6378137.0 / Math.sqrt(1 - 0.006694380066764658 * sinLat2 * sinLat2);

		double x1 = cosLon1 * (k1 * cosLat1);
		double y1 = sinLon1 * (cosLat1 * k1);
		double z1 = sinLat1 * (6356752.314 * k1 * 6356752.314 / 40680631590769d);
		double x2 = k2 * cosLat2 * cosLon2;
		double y2 = sinLon2 * (k2 * cosLat2);
		double z2 = k2 * 6356752.314 * 6356752.314 / 40680631590769d * sinLat2;

		return Math.sqrt((z2 - z1) * (z2 - z1) + ((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1)));
	}

	public static int getMaxZoom() {
		return maxZoom;
	}

	public static int getMinZoom() {
		return 1;
	}

	public static int getDefaultZoom() {
		return 14;
	}

	/**
	 * Both axes use the fixed 256-pixel tile edge.
	 */
	public static int tileToPixels(int tileCol) {
		return tileCol * 256;
	}

	public static int tileIndexToPixels(int tileRow) {
		return tileRow * 256;
	}

	public static NGPoint tileToPoint(int x, int y, int zoom) {
		TileCoord tc = new TileCoord(x, y, zoom);
		fillTileInfo(tc, null);
		return tileCoordToPoint(tc);
	}

	public static NGPoint geoToPoint(NGeoPoint pt) {
		return geoToUtm(pt.longitude, pt.latitude);
	}

	/**
	 * Splits pt into a 256-pixel tile and offset, then maps them to map units at zoom. For (600,
	 * 300) at zoom 14: tileX 2 and offsetX 88 give mapX = 340901120 + 2 * 640 + 88 * 640 / 256 =
	 * 340902620.
	 */
	public static NGPoint convertPointToZoom(NGPoint pt, int zoom) {
		TileCoord tc = computePixelOrigin(pointToTileCoord(zoom, pt));
		return new NGPoint(tc.mapX, tc.mapY);
	}

	public static NGeoPoint pointToGeo(NGPoint pt) {
		return utmToGeo(pt.px, pt.py);
	}

	/**
	 * The bounds are strict, so points exactly on an edge count as outside.
	 */
	public static boolean isInsideKorea(double x, double y) {
		return x > koreaMinGeo.getLongitude() && x < koreaMaxGeo.getLongitude() && y > koreaMinGeo.getLatitude()
				&& y < koreaMaxGeo.getLatitude();
	}

	public static boolean isInsidePixelBounds(int xp, int yp) {
		return xp > koreaMinPoint.px && xp < koreaMaxPoint.px && yp > koreaMinPoint.py && yp < koreaMaxPoint.py;
	}

	// Inverse transverse Mercator projection (central meridian 127.5 degrees) from map coordinates to longitude/latitude.
	public static NGeoPoint utmToGeo(int px, int py) {
		// Integer division by 10 drops the last digit; geoToUtm multiplies by 10, so each round
		// trip can lose up to one unit.
		int easting = (px - 340000000) / 10;
		double mu = (4.207498003057649E06 + ((py - 130000000) / 10 - 2E06) / 0.9996)
				/ (6.378137E06 * meridianFactor(0.006694380066764658));
		double sqrt = Math.sqrt(0.9933056199332353);
		double e1 = (1.0 - sqrt) / (sqrt + 1.0);
		double phi1 = mu + (3.0 * e1 / 2.0 - 27.0 * Math.pow(e1, 3.0) / 32.0) * Math.sin(2.0 * mu)
				+ (21.0 * Math.pow(e1, 2.0) / 16.0 - 55.0 * Math.pow(e1, 4.0) / 32.0) * Math.sin(4.0 * mu)
				+ 151.0 * Math.pow(e1, 3.0) / 96.0 * Math.sin(6.0 * mu)
				+ Math.pow(e1, 4.0) * 1097.0 / 512.0 * Math.sin(8.0 * mu);
		double sin = Math.sin(phi1);
		double cos = Math.cos(phi1);
		double tan = Math.tan(phi1);
		double radius = 6.378137E06 / Math.sqrt(1.0 - 0.006694380066764658 * (sin * sin));
		double eta = 0.006739496819936062 * (cos * cos);
		double tanSq = tan * tan;
		double dist = (easting - 1E06) / (0.9996 * radius);
		double lat = phi1 - tan * radius / (0.9933056199332353 * radius / (1.0 - sin * sin * 0.006694380066764658))
				* (dist * dist / 2.0 - Math.pow(dist, 4.0) / 24.0
						* (5.0 + 3.0 * tanSq + 10.0 * eta - 4.0 * (eta * eta) - 0.06065547137942456)
						+ Math.pow(dist, 6.0) / 720.0
						* (61.0 + 90.0 * tanSq + 298.0 * eta + 45.0 * (tanSq * tanSq) - 1.6983531986238876
								- 3.0 * (eta * eta)));
		double lon = 2.2252947962927703 + 1.0 / cos * (dist - Math.pow(dist, 3.0) / 6.0 * (1.0 + 2.0 * tanSq + eta)
				+ Math.pow(dist, 5.0) / 120.0
				* (5.0 - 2.0 * eta + 28.0 * tanSq - eta * eta * 3.0 + 0.053915974559488496 + tanSq * tanSq * 24.0));
		// Radians are converted to degrees, with longitude passed first, as in the Korea bounds
		// constants.
		return new NGeoPoint(lon * 57.29577951308232d, lat * 57.29577951308232d);
	}

	// Transverse Mercator projection (central meridian 127.5 degrees) from longitude/latitude to map coordinates.
	public static NGPoint geoToUtm(double x, double y) {
		// 0.017453292519943295 is pi/180. The (int) casts below truncate toward zero.
		double latRad = y * 0.017453292519943295;
		double tan = Math.tan(latRad);
		double cos = Math.cos(latRad);
		double sin = Math.sin(latRad);
		double tanSq = tan * tan;
		double eta = cos * cos * 0.006739496819936062;
		double lonTerm = (0.017453292519943295 * x - 2.2252947962927703) * cos;
		double radius = 6.378137E06 / Math.sqrt(1.0 - sin * (0.006694380066764658 * sin));
		double arc = meridianArcLength(meridianFactor(0.006694380066764658), meridianSeries2(0.006694380066764658),
				meridianSeries3(0.006694380066764658), meridianSeries4(0.006694380066764658), latRad) * 6.378137E06;
		return new NGPoint((int) (10.0 * (0.9996 * radius * (lonTerm * lonTerm * lonTerm / 6.0 * (1.0 - tanSq + eta)
				+ lonTerm + lonTerm * lonTerm * lonTerm * lonTerm * lonTerm / 120.0
				* (5.0 - 18.0 * tanSq + tanSq * tanSq + 72.0 * eta - 0.39089081555629157)) + 1E06) + 3.4E08),
				(int) (((arc - 4.207498003057649E06 + radius * tan * (lonTerm * lonTerm / 2.0
						+ lonTerm * lonTerm * lonTerm * lonTerm / 24.0 * (5.0 - tanSq + 9.0 * eta + 4.0 * eta * eta)
						+ lonTerm * lonTerm * lonTerm * lonTerm * lonTerm * lonTerm / 720.0
						* (61.0 - 58.0 * tanSq + tanSq * tanSq + 600.0 * eta - 2.2240339505789004)))
						* 0.9996 + 2E06) * 10.0 + 1.3E08));
	}

	/**
	 * Writes mapX and mapY into the TileCoord it was given and returns the same object. The offset
	 * is multiplied before dividing by 256 to keep precision; at zoom 1, 255 * 5242880 =
	 * 1336934400 still fits in an int.
	 */
	public static TileCoord computePixelOrigin(TileCoord tc) {
		int ptx = tc.tileX;
		int pty = tc.tileY;
		int zoom = tc.zoom;
		int ptpx = tc.offsetX;
		int ptpy = tc.offsetY;

		
		ptx = 340901120 + ptx * unitsPerTileX(zoom) + ptpx * unitsPerTileX(zoom) / 256;
		pty = 141928960 + pty * unitsPerTileY(zoom) + ptpy * unitsPerTileY(zoom) / 256;
		
		tc.mapX = ptx;
		tc.mapY = pty;
		return tc;
	}

	/**
	 * Integer division truncates toward zero, so a negative coordinate such as px -10 gives tileX
	 * 0 and offsetX -10.
	 */
	public static TileCoord pointToTileCoord(int zoom, NGPoint pt) {
		TileCoord tc = new TileCoord();
		tc.zoom = zoom;
		tc.tileX = pt.px / 256;
		tc.tileY = pt.py / 256;
		tc.offsetX = pt.px - tc.tileX * 256;
		tc.offsetY = pt.py - tc.tileY * 256;
		return tc;
	}

	public static NGPoint tileCoordToPoint(TileCoord tc) {
		return new NGPoint(tc.tileX * 256 + tc.offsetX, tc.tileY * 256 + tc.offsetY);
	}

	/**
	 * With zoomAdjustFlag on, zoom 14 and a type-0 source, tiles are computed and named at zoom 13
	 * while tc.zoom stays 14. The path groups 64 tiles per folder and 16 folders per block, and
	 * picks base URL (x + y) % 4. Column 1000, row 200 at zoom 13 gives
	 * "13/00000-00000/00015-00003/01000-00200" plus the extension.
	 */
	public static TileCoord fillTileInfo(TileCoord tc, TileSource tileSrc) {
		int px = tc.mapX;
		int py = tc.mapY;
		int zoom = tc.zoom;

		if (zoomAdjustFlag && zoom == 14 && tileSrc != null && tileSrc.getType() == 0) {
			zoom--;
		}

		tc.tileX = tileXFromPixel(px, zoom);
		tc.tileY = tileYFromPixel(py, zoom);
		tc.offsetX = pixelOffsetX(px, zoom);
		tc.offsetY = pixelOffsetY(py, zoom);

		if (tileSrc != null) {
			int folderX = tc.tileX / 64;
			int folderY = tc.tileY / 64;
			int blockX = folderX / 16;
			int blockY = folderY / 16;
			int urlIndex = (tc.tileX + tc.tileY) % 4;
			Formatter f = new Formatter();
			f.format("%s%02d/%05d-%05d/%05d-%05d/%05d-%05d.%s", tileSrc.getBaseUrl(urlIndex), zoom, blockX,
					blockY, folderX, folderY, tc.tileX, tc.tileY, tileSrc.getFileExtension());
			tc.path = f.toString();
		}

		return tc;
	}

	private static int unitsPerTileX(int zoom) {
		return zoomUnitsPerTile[zoom - 1];
	}

	private static int unitsPerTileY(int zoom) {
		return zoomUnitsPerTile[zoom - 1];
	}

	/**
	 * The inverse of computePixelOrigin: mapX 340902620 at zoom 14 gives (1500) / 640 = tile 2,
	 * and pixelOffsetX gives 1500 % 640 = 220, then 220 * 256 / 640 = 88.
	 */
	private static int tileXFromPixel(int px, int zoom) {
		return (px - 340901120) / unitsPerTileX(zoom);
	}

	private static int tileYFromPixel(int py, int zoom) {
		return (py - 141928960) / unitsPerTileY(zoom);
	}

	/**
	 * The remainder is scaled to 0..255 pixels; coordinates below the origin give a negative
	 * remainder and so a negative offset.
	 */
	private static int pixelOffsetX(int px, int zoom) {
		int unitsPerTile = unitsPerTileX(zoom);
		return (px - 340901120) % unitsPerTile * 256 / unitsPerTile;
	}

	private static int pixelOffsetY(int py, int zoom) {
		int unitsPerTile = unitsPerTileY(zoom);
		return (py - 141928960) % unitsPerTile * 256 / unitsPerTile;
	}

	public static MapSize getDefaultTileSize() {
		return defaultTileSize;
	}

	/**
	 * Zoom 1 gives 4 * 256 by 3 * 256, that is 1024 by 768.
	 */
	public static MapSize getMapSize(int zoom) {
		return new MapSize(getTileCols(zoom) * 256, getTileRows(zoom) * 256);
	}

	public static int getTileCols(int zoom) {
		return zoomTileCounts[zoom - 1][0];
	}

	public static int getTileRows(int zoom) {
		return zoomTileCounts[zoom - 1][1];
	}

	public static int clampZoom(int zoom) {
		if (zoom < 1) {
			zoom = 1;
		}

		if (zoom > maxZoom) {
			zoom = maxZoom;
		}

		return zoom;
	}

	public static boolean isValidZoom(int zoom) {
		return zoom >= 1 && zoom <= maxZoom;
	}

	/**
	 * Both ends must lie in 1..maxZoom, and minZoom may equal maxZoom.
	 */
	public static boolean isValidZoomRange(int minZoom, int maxZoom) {
		return minZoom <= maxZoom && isValidZoom(minZoom) && isValidZoom(maxZoom);
	}
	
	/**
	 * The same test fillTileInfo uses to swap zoom 14 for 13, but it takes the tile type directly
	 * instead of a TileSource.
	 */
	public synchronized static boolean isAlternateZoom(int tileType, int zoom) {
		return zoomAdjustFlag && tileType == 0 && zoom == 14;
	}

	/**
	 * Returns true only when the setting changes; high density sets maxZoom to 14 with the zoom
	 * adjustment on, and low density sets maxZoom to 13 with it off.
	 */
	public synchronized static boolean setHighDensity(boolean high) {
		if (highDensity != high) {
			highDensity = high;
			maxZoom = highDensity ? 14 : 13;
			zoomAdjustFlag = !highDensity ? false : true;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Does something only while highDensity is true: raster gives maxZoom 13 with the adjustment
	 * off, otherwise 14 with it on. In low density it changes nothing and returns false.
	 */
	public synchronized static boolean toggleHighDensity(boolean raster) {
		if (highDensity) {
			if (raster) {
				maxZoom = 13;
				zoomAdjustFlag = false;
			} else {
				maxZoom = 14;
				zoomAdjustFlag = true;
			}
			return true;
		} else {
			return false;
		}
	}
}
