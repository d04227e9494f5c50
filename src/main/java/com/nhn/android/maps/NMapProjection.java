/*
 * Converts points between geographic coordinates, the coordinates produced by l.a and view pixels,
 * and measures the spans and bounds of the visible area. Forward, c(NGPoint) subtracts the origin
 * of the O from a.c(), flips y against screenSize.b and multiplies by scalingFactor, after which
 * toPixels applies screenMatrix. Backward, c(int, int) runs inverseScreenMatrix and b(int, int)
 * undoes the offset, flip and scale; a.b or a.c then turns the result into coordinates. The
 * matrices and scratch buffers are shared across calls: the constructor leaves both matrices at
 * identity until a(Matrix, ...) sets them.
 */
package com.nhn.android.maps;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.opt.M;
import com.nhn.android.maps.opt.O;
import com.nhn.android.maps.opt.S;
import com.nhn.android.maps.opt.ao;
import com.nhn.android.maps.opt.aq;
import com.nhn.android.maps.opt.l;
import com.nhn.android.maps.opt.r;

public class NMapProjection
{
  /**
   * Every scaled branch divides or multiplies by this; isProjectionScaled compares it with 1.0
   * through S.a.
   */
  private float scalingFactor = 1.0F;
  /**
   * Unscaled view size; its b component is the height that every conversion flips y against.
   */
  private final aq screenSize = new aq();
  /**
   * screenMatrix maps projected pixels to the screen. inverseScreenMatrix holds its inverse and is
   * used by fromPixels. b() resets both.
   */
  private final Matrix screenMatrix = new Matrix();
  private final Matrix inverseScreenMatrix = new Matrix();
  /**
   * pointBuffer and scratchPoint are scratch buffers reused across calls; the matrix setup,
   * a(NGPoint, Point, boolean) and c(int, int) lock on scratchPoint while using them.
   */
  private final float[] pointBuffer = new float[2];
  private final Point scratchPoint = new Point();
  /**
   * Viewport offset, size updates and final coordinate lookups are all delegated to this object.
   */
  private final M a;

  protected NMapProjection(M paramM)
  {
    this.a = paramM;
    // Identity matrices make toPixels and fromPixels reduce to the offset, flip and scale steps.
    b();
  }

  /**
   * Applies screenMatrix to scratchPoint in place, truncating the float results toward zero.
   */
  private void transformScratchPoint()
  {
    this.pointBuffer[0] = this.scratchPoint.x;
    this.pointBuffer[1] = this.scratchPoint.y;
    this.screenMatrix.mapPoints(this.pointBuffer);
    this.scratchPoint.x = ((int)this.pointBuffer[0]);
    this.scratchPoint.y = ((int)this.pointBuffer[1]);
  }

  /**
   * Projects the point and a second point at the same latitude, using the longitude from l.a. Both
   * go through tile coordinates at the given level, and S.a receives their absolute pixel
   * differences.
   */
  protected float a(NGeoPoint paramNGeoPoint, float meters, int level)
  {
    NGPoint utmkPoint = l.a(paramNGeoPoint);
    ao localTileCoord = l.a(new ao(level, utmkPoint.px, utmkPoint.py), null);
    // Pixels here skip screenMatrix; metersToPixels applies the matrix scale to the result.
    NGPoint pixel = c(l.a(localTileCoord));
    double secondLongitude = l.a(paramNGeoPoint.longitude, paramNGeoPoint.latitude, meters);
    NGPoint secondUtmkPoint = l.a(new NGeoPoint(secondLongitude, paramNGeoPoint.latitude));
    localTileCoord.a(level, secondUtmkPoint.px, secondUtmkPoint.py);
    NGPoint secondPixel = c(l.a(l.a(localTileCoord, null)));
    // Absolute differences make the result the same whichever side of the first point the second
    // one lies.
    return S.a(Math.abs(pixel.px - secondPixel.px), Math.abs(pixel.py - secondPixel.py));
  }

  /**
   * With applyMatrix true, screenMatrix is applied as well. The result goes into paramPoint, or
   * into a new Point if it is null.
   */
  protected Point a(NGPoint paramNGPoint, Point paramPoint, boolean applyMatrix)
  {
    // c(NGPoint) changes the point returned by l.a in place and returns it.
    NGPoint localNGPoint = c(l.a(this.a.v(), paramNGPoint.px, paramNGPoint.py));
    // Holding the lock between copy-in and copy-out stops other conversions from overwriting
    // scratchPoint midway.
    synchronized (this.scratchPoint)
    {
      this.scratchPoint.x = localNGPoint.px;
      this.scratchPoint.y = localNGPoint.py;
      if (applyMatrix)
        transformScratchPoint();
      if (paramPoint == null)
        paramPoint = new Point();
      paramPoint.x = this.scratchPoint.x;
      paramPoint.y = this.scratchPoint.y;
    }
    return paramPoint;
  }

  public Point a(NGeoPoint paramNGeoPoint, Point paramPoint, boolean applyMatrix)
  {
    // Converts through l.a first, then behaves as the NGPoint overload.
    return a(l.a(paramNGeoPoint), paramPoint, applyMatrix);
  }

  /**
   * Divides the argument in place: with scalingFactor = 2, px 301 becomes 150.
   */
  protected NGPoint a(NGPoint paramNGPoint)
  {
    if (isProjectionScaled())
    {
      paramNGPoint.px = (int)(paramNGPoint.px / this.scalingFactor);
      paramNGPoint.py = (int)(paramNGPoint.py / this.scalingFactor);
    }
    return paramNGPoint;
  }

  public O a(O paramO)
  {
    // paramO's a is a pixel corner and b a size; both opposite corners map back through
    // fromPixelsInUtmk. Under c(NGPoint)'s flip a larger pixel y means a smaller map y, so the
    // result's origin takes bottomRight's y.
    NGPoint topLeft = fromPixelsInUtmk(paramO.a.px, paramO.a.py);
    NGPoint bottomRight = fromPixelsInUtmk(paramO.a.px + paramO.b.a, paramO.a.py + paramO.b.b);
    O localPixelOffset = new O();
    localPixelOffset.a.px = topLeft.px;
    localPixelOffset.a.py = bottomRight.py;
    // Width and height come out positive only when bottomRight lies right of and below topLeft.
    localPixelOffset.b.a = (bottomRight.px - topLeft.px);
    localPixelOffset.b.b = (topLeft.py - bottomRight.py);
    return localPixelOffset;
  }

  /**
   * paramO is overwritten and returned; paramRectF is written only when the projection is scaled.
   */
  public O a(r paramR, O paramO, RectF paramRectF)
  {
    O localPixelOffset = this.a.c();
    O localPixelOffset2 = paramR.r();
    paramO.a.px = (localPixelOffset2.a.px - localPixelOffset.a.px);
    paramO.a.py = (localPixelOffset2.a.py - localPixelOffset.a.py);
    paramO.b.a = localPixelOffset2.b.a;
    paramO.b.b = localPixelOffset2.b.b;
    if (isProjectionScaled())
    {
      float left = paramO.a.px * this.scalingFactor;
      float scaledY = paramO.a.py * this.scalingFactor;
      float width = paramO.b.a * this.scalingFactor;
      float height = paramO.b.b * this.scalingFactor;
      // y axis is flipped against the view height
      float top = this.screenSize.b - (scaledY + height);
      // The int fields truncate, while paramRectF keeps the exact float edges.
      paramO.a.px = ((int)left);
      paramO.a.py = ((int)top);
      paramO.b.a = ((int)width);
      paramO.b.b = ((int)height);
      paramRectF.left = left;
      paramRectF.top = top;
      paramRectF.right = (left + width);
      paramRectF.bottom = (height + top);
    }
    else
    {
      // With height 800, y 100 and box height 50, y becomes 800 - 150 = 650.
      paramO.a.py = (this.screenSize.b - (paramO.a.py + paramO.b.b));
    }
    return paramO;
  }

  /**
   * Returns the field itself, not a copy.
   */
  public aq a()
  {
    return this.screenSize;
  }

  /**
   * screenSize keeps the screen size. The inner map receives it divided by scalingFactor: a width
   * of 1080 at scalingFactor = 2 gives 540.
   */
  protected void a(int width, int height)
  {
    this.screenSize.a(width, height);
    if (isProjectionScaled())
    {
      width = (int)(width / this.scalingFactor);
      height = (int)(height / this.scalingFactor);
    }
    this.a.a(width, height);
  }

  /**
   * Order: move the anchor point to the origin, scale, move it to (screenX, screenY), then
   * apply paramMatrix, which is itself shifted in place.
   */
  public void a(Matrix paramMatrix, float scale, NGeoPoint paramNGeoPoint, float screenX, float screenY)
  {
    this.screenMatrix.reset();
    float dx;
    float dy;
    synchronized (this.scratchPoint)
    {
      // screenMatrix was reset above, so scratchPoint receives the pixel without any earlier
      // transform.
      toPixels(paramNGeoPoint, this.scratchPoint);
      this.screenMatrix.postTranslate(-this.scratchPoint.x, -this.scratchPoint.y);
      this.screenMatrix.postScale(scale, scale);
      this.screenMatrix.postTranslate(screenX, screenY);
      // dx, dy is how far the anchor's pixel lies from its target: anchor at (300, 200) with
      // target (100, 50) gives (200, 150).
      dx = this.scratchPoint.x - screenX;
      dy = this.scratchPoint.y - screenY;
    }
    paramMatrix.postTranslate(dx, dy);
    // Appending makes paramMatrix the last step of every forward conversion.
    this.screenMatrix.postConcat(paramMatrix);
    // On failure, invert leaves inverseScreenMatrix unchanged, so the previous inverse stays in
    // use.
    if (!this.screenMatrix.invert(this.inverseScreenMatrix))
      Log.e("NMapProjection", "Setting singular matrix " + this.screenMatrix);
  }

  /**
   * Inverse of c(NGPoint). Unscaled, with origin (1000, 2000) and height 800, pixel (10, 700)
   * gives (1010, 2000 + 100) = (1010, 2100).
   */
  protected NGPoint b(int x, int y)
  {
    O localPixelOffset = this.a.c();
    NGPoint localNGPoint = new NGPoint(x, y);
    if (isProjectionScaled())
    {
      localNGPoint.px = (localPixelOffset.a.px + (int)(x / this.scalingFactor));
      localNGPoint.py = (localPixelOffset.a.py + (int)((this.screenSize.b - y) / this.scalingFactor));
    }
    else
    {
      localNGPoint.px = (localPixelOffset.a.px + x);
      localNGPoint.py = (localPixelOffset.a.py + (this.screenSize.b - y));
    }
    return localNGPoint;
  }

  /**
   * Both matrices return to identity; toPixels and fromPixels then apply no matrix step.
   */
  public void b()
  {
    this.screenMatrix.reset();
    this.inverseScreenMatrix.reset();
  }

  protected void b(NGPoint paramNGPoint)
  {
    // Divides the caller's point in place before a.a receives it.
    NGPoint localNGPoint = a(paramNGPoint);
    this.a.a(localNGPoint);
  }

  protected NGPoint c(int x, int y)
  {
    int i;
    int j;
    // maps the screen pixel back through the inverse matrix
    synchronized (this.scratchPoint)
    {
      this.pointBuffer[0] = x;
      this.pointBuffer[1] = y;
      this.inverseScreenMatrix.mapPoints(this.pointBuffer);
      // Matrix results are truncated to ints before b(int, int) sees them.
      i = (int)this.pointBuffer[0];
      j = (int)this.pointBuffer[1];
    }
    return b(i, j);
  }

  /**
   * Changes and returns its argument. Scaled by 2, with origin (1000, 2000) and height 1600,
   * (1010, 2100) becomes (20, 1600 - 200) = (20, 1400).
   */
  protected NGPoint c(NGPoint paramNGPoint)
  {
    O localPixelOffset = this.a.c();
    if (isProjectionScaled())
    {
      paramNGPoint.px = ((int)((paramNGPoint.px - localPixelOffset.a.px) * this.scalingFactor));
      paramNGPoint.py = (this.screenSize.b - (int)((paramNGPoint.py - localPixelOffset.a.py) * this.scalingFactor));
    }
    else
    {
      paramNGPoint.px -= localPixelOffset.a.px;
      paramNGPoint.py = (this.screenSize.b - (paramNGPoint.py - localPixelOffset.a.py));
    }
    return paramNGPoint;
  }

  public O c()
  {
    // Same corner logic as a(O), applied to the whole view from (0, 0) to screenSize, through the
    // inverse matrix.
    NGPoint topLeft = fromPixelsInUtmk(0, 0);
    NGPoint bottomRight = fromPixelsInUtmk(this.screenSize.a, this.screenSize.b);
    O localPixelOffset = new O();
    localPixelOffset.a.px = topLeft.px;
    localPixelOffset.a.py = bottomRight.py;
    localPixelOffset.b.a = (bottomRight.px - topLeft.px);
    localPixelOffset.b.b = (topLeft.py - bottomRight.py);
    return localPixelOffset;
  }

  public NGeoPoint fromPixels(int x, int y)
  {
    // The pixel goes through inverseScreenMatrix and b(int, int) before a.c converts it.
    NGPoint localNGPoint = c(x, y);
    return this.a.c(localNGPoint);
  }

  public NGPoint fromPixelsInUtmk(int x, int y)
  {
    NGPoint localNGPoint = c(x, y);
    // Same path as fromPixels, but finishes with a.b instead of a.c.
    return this.a.b(localNGPoint);
  }

  public int getLatitudeSpan()
  {
    NGeoPoint topLeft = fromPixels(0, 0);
    NGeoPoint bottomRight = fromPixels(this.screenSize.a, this.screenSize.b);
    // E6 values; the span is positive when the top-left pixel has the larger latitude.
    return topLeft.getLatitudeE6() - bottomRight.getLatitudeE6();
  }

  public int getLongitudeSpan()
  {
    NGeoPoint topLeft = fromPixels(0, 0);
    NGeoPoint bottomRight = fromPixels(this.screenSize.a, this.screenSize.b);
    // Right minus left, in E6 units.
    return bottomRight.getLongitudeE6() - topLeft.getLongitudeE6();
  }

  public Rect getScreenBoundsE6()
  {
    // Uses the viewport O directly, without screenMatrix: origin y plus height is taken as the top
    // edge and origin y as the bottom edge.
    Rect localRect = new Rect();
    O localPixelOffset = this.a.c();
    NGPoint corner = new NGPoint();
    corner.px = localPixelOffset.a.px;
    corner.py = (localPixelOffset.a.py + localPixelOffset.b.b);
    NGeoPoint topLeft = this.a.c(corner);
    localRect.left = topLeft.getLongitudeE6();
    localRect.top = topLeft.getLatitudeE6();
    corner.px = (localPixelOffset.a.px + localPixelOffset.b.a);
    corner.py = localPixelOffset.a.py;
    NGeoPoint bottomRight = this.a.c(corner);
    localRect.right = bottomRight.getLongitudeE6();
    localRect.bottom = bottomRight.getLatitudeE6();
    return localRect;
  }

  /**
   * Each side grows by the square root of areaScale, so the area grows by areaScale: 4 doubles
   * every distance from the center.
   */
  public Rect getScreenBoundsE6(double areaScale)
  {
    Rect localRect = new Rect();
    O localPixelOffset = this.a.c();
    NGPoint center = new NGPoint();
    center.px = (localPixelOffset.a.px + localPixelOffset.b.a / 2);
    center.py = (localPixelOffset.a.py + localPixelOffset.b.b / 2);
    double sideScale = Math.sqrt(areaScale);
    NGPoint corner = new NGPoint();
    // Each corner's distance from the center is scaled and then truncated; with areaScale 1 the
    // corners equal those of the overload without arguments.
    corner.px = (center.px - (int)((center.px - localPixelOffset.a.px) * sideScale));
    corner.py = (center.py + (int)((localPixelOffset.a.py + localPixelOffset.b.b - center.py) * sideScale));
    NGeoPoint topLeft = this.a.c(corner);
    localRect.left = topLeft.getLongitudeE6();
    localRect.top = topLeft.getLatitudeE6();
    corner.px = (center.px + (int)((localPixelOffset.a.px + localPixelOffset.b.a - center.px) * sideScale));
    corner.py = (center.py - (int)((center.py - localPixelOffset.a.py) * sideScale));
    NGeoPoint bottomRight = this.a.c(corner);
    localRect.right = bottomRight.getLongitudeE6();
    localRect.bottom = bottomRight.getLatitudeE6();
    return localRect;
  }

  /**
   * Same corners as getLatitudeSpan and getLongitudeSpan, returned together with the longitude
   * span in a and the latitude span in b.
   */
  public aq getScreenBoundsSpan()
  {
    NGeoPoint topLeft = fromPixels(0, 0);
    NGeoPoint bottomRight = fromPixels(this.screenSize.a, this.screenSize.b);
    aq localMapSize = new aq();
    localMapSize.a = (bottomRight.getLongitudeE6() - topLeft.getLongitudeE6());
    localMapSize.b = (topLeft.getLatitudeE6() - bottomRight.getLatitudeE6());
    return localMapSize;
  }

  public O getViewPort()
  {
    return this.a.c();
  }

  public boolean isProjectionScaled()
  {
    return !S.a(this.scalingFactor, 1.0F);
  }

  public float metersToPixels(float meters)
  {
    // Measures at a.p() and level a.v(); mapRadius then applies screenMatrix's scale, so a matrix
    // scaled by 2 doubles the result.
    NGeoPoint localNGeoPoint = this.a.p();
    return this.screenMatrix.mapRadius(a(localNGeoPoint, meters, this.a.v()));
  }

  public float metersToPixels(NGeoPoint paramNGeoPoint, float meters)
  {
    return this.screenMatrix.mapRadius(a(paramNGeoPoint, meters, this.a.v()));
  }

  public boolean setScalingFactor(float factor)
  {
    boolean changed = false;
    // Only a change, as judged by S.a, stores the factor and returns true; a.u() runs only when
    // l.b on the new scaled state returns true.
    if (!S.a(factor, this.scalingFactor))
    {
      this.scalingFactor = factor;
      changed = true;
      if (l.b(isProjectionScaled()))
        this.a.u();
    }
    return changed;
  }

  /**
   * Reads geoBounds left/right as longitudes and top/bottom as latitudes. utmkBounds is filled in
   * and returned, or created if it is null.
   */
  public Rect toBoundsUTMK(Rect geoBounds, Rect utmkBounds)
  {
    if (utmkBounds == null) 
    	utmkBounds = new Rect();
	NGeoPoint localGeoPoint;
	 // One NGeoPoint is reused for both corners through set.
	 localGeoPoint= new NGeoPoint(geoBounds.left, geoBounds.top);
	NGPoint topLeft = l.a(localGeoPoint);
	utmkBounds.left = topLeft.px;
	utmkBounds.top = topLeft.py;
	localGeoPoint.set(geoBounds.right, geoBounds.bottom);
	NGPoint bottomRight = l.a(localGeoPoint);
	utmkBounds.right = bottomRight.px;
	utmkBounds.bottom = bottomRight.py;
    return utmkBounds;
  }

  public Point toPixels(NGPoint paramNGPoint, Point paramPoint)
  {
    // Unlike c(NGPoint) alone, this applies screenMatrix.
    return a(paramNGPoint, paramPoint, true);
  }

  public Point toPixels(NGeoPoint paramNGeoPoint, Point paramPoint)
  {
    return a(l.a(paramNGeoPoint), paramPoint, true);
  }

  public NGPoint toSizeInScreen(NGPoint paramNGPoint)
  {
    if (isProjectionScaled())
    {
      // The reverse of a(NGPoint) up to truncation: 150 at factor 2 becomes 300, changed in place.
      paramNGPoint.px = ((int)(paramNGPoint.px * this.scalingFactor));
      paramNGPoint.py = ((int)(paramNGPoint.py * this.scalingFactor));
    }
    return paramNGPoint;
  }
}
