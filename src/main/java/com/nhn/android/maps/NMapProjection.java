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
   * Scaling factor between screen pixels and map pixels. The value 1.0 means unscaled, as tested
   * by isProjectionScaled.
   */
  private float scalingFactor = 1.0F;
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
  private final M a;

  protected NMapProjection(M paramM)
  {
    this.a = paramM;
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
   * go through tile coordinates at level paramInt, and S.a receives their absolute pixel
   * differences.
   */
  protected float a(NGeoPoint paramNGeoPoint, float paramFloat, int paramInt)
  {
    NGPoint localNGPoint1 = l.a(paramNGeoPoint);
    ao localTileCoord = l.a(new ao(paramInt, localNGPoint1.px, localNGPoint1.py), null);
    NGPoint localNGPoint2 = c(l.a(localTileCoord));
    double d = l.a(paramNGeoPoint.longitude, paramNGeoPoint.latitude, paramFloat);
    NGPoint localNGPoint3 = l.a(new NGeoPoint(d, paramNGeoPoint.latitude));
    localTileCoord.a(paramInt, localNGPoint3.px, localNGPoint3.py);
    NGPoint localNGPoint4 = c(l.a(l.a(localTileCoord, null)));
    return S.a(Math.abs(localNGPoint2.px - localNGPoint4.px), Math.abs(localNGPoint2.py - localNGPoint4.py));
  }

  /**
   * With paramBoolean true, screenMatrix is applied as well. The result goes into paramPoint, or
   * into a new Point if it is null.
   */
  protected Point a(NGPoint paramNGPoint, Point paramPoint, boolean paramBoolean)
  {
    NGPoint localNGPoint = c(l.a(this.a.v(), paramNGPoint.px, paramNGPoint.py));
    synchronized (this.scratchPoint)
    {
      this.scratchPoint.x = localNGPoint.px;
      this.scratchPoint.y = localNGPoint.py;
      if (paramBoolean)
        transformScratchPoint();
      if (paramPoint == null)
        paramPoint = new Point();
      paramPoint.x = this.scratchPoint.x;
      paramPoint.y = this.scratchPoint.y;
    }
    return paramPoint;
  }

  public Point a(NGeoPoint paramNGeoPoint, Point paramPoint, boolean paramBoolean)
  {
    return a(l.a(paramNGeoPoint), paramPoint, paramBoolean);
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
    NGPoint localNGPoint1 = fromPixelsInUtmk(paramO.a.px, paramO.a.py);
    NGPoint localNGPoint2 = fromPixelsInUtmk(paramO.a.px + paramO.b.a, paramO.a.py + paramO.b.b);
    O localPixelOffset = new O();
    localPixelOffset.a.px = localNGPoint1.px;
    localPixelOffset.a.py = localNGPoint2.py;
    localPixelOffset.b.a = (localNGPoint2.px - localNGPoint1.px);
    localPixelOffset.b.b = (localNGPoint1.py - localNGPoint2.py);
    return localPixelOffset;
  }

  /**
   * Writes into paramO. paramRectF is only updated when scaled.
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
      float f1 = paramO.a.px * this.scalingFactor;
      float f2 = paramO.a.py * this.scalingFactor;
      float f3 = paramO.b.a * this.scalingFactor;
      float f4 = paramO.b.b * this.scalingFactor;
      // y axis is flipped against the view height
      float f5 = this.screenSize.b - (f2 + f4);
      paramO.a.px = ((int)f1);
      paramO.a.py = ((int)f5);
      paramO.b.a = ((int)f3);
      paramO.b.b = ((int)f4);
      paramRectF.left = f1;
      paramRectF.top = f5;
      paramRectF.right = (f1 + f3);
      paramRectF.bottom = (f4 + f5);
    }
    else
    {
      paramO.a.py = (this.screenSize.b - (paramO.a.py + paramO.b.b));
    }
    return paramO;
  }

  public aq a()
  {
    return this.screenSize;
  }

  /**
   * screenSize keeps the screen size. The inner map receives it divided by scalingFactor: a width
   * of 1080 at scalingFactor = 2 gives 540.
   */
  protected void a(int paramInt1, int paramInt2)
  {
    this.screenSize.a(paramInt1, paramInt2);
    if (isProjectionScaled())
    {
      paramInt1 = (int)(paramInt1 / this.scalingFactor);
      paramInt2 = (int)(paramInt2 / this.scalingFactor);
    }
    this.a.a(paramInt1, paramInt2);
  }

  /**
   * Order: move the anchor point to the origin, scale, move it to (paramFloat2, paramFloat3), then
   * apply paramMatrix, which is itself shifted in place.
   */
  public void a(Matrix paramMatrix, float paramFloat1, NGeoPoint paramNGeoPoint, float paramFloat2, float paramFloat3)
  {
    this.screenMatrix.reset();
    float f1;
    float f2;
    synchronized (this.scratchPoint)
    {
      // screenMatrix was reset above, so scratchPoint receives the pixel without any earlier
      // transform.
      toPixels(paramNGeoPoint, this.scratchPoint);
      this.screenMatrix.postTranslate(-this.scratchPoint.x, -this.scratchPoint.y);
      this.screenMatrix.postScale(paramFloat1, paramFloat1);
      this.screenMatrix.postTranslate(paramFloat2, paramFloat3);
      f1 = this.scratchPoint.x - paramFloat2;
      f2 = this.scratchPoint.y - paramFloat3;
    }
    paramMatrix.postTranslate(f1, f2);
    this.screenMatrix.postConcat(paramMatrix);
    // On failure, invert leaves inverseScreenMatrix unchanged, so the previous inverse stays in
    // use.
    if (!this.screenMatrix.invert(this.inverseScreenMatrix))
      Log.e("NMapProjection", "Setting singular matrix " + this.screenMatrix);
  }

  /**
   * Screen y grows downward and map y upward, hence the height minus y. Unscaled example: offset
   * (1000, 2000), height 800 and screen (10, 700) give (1010, 2100).
   */
  protected NGPoint b(int paramInt1, int paramInt2)
  {
    O localPixelOffset = this.a.c();
    NGPoint localNGPoint = new NGPoint(paramInt1, paramInt2);
    if (isProjectionScaled())
    {
      localNGPoint.px = (localPixelOffset.a.px + (int)(paramInt1 / this.scalingFactor));
      localNGPoint.py = (localPixelOffset.a.py + (int)((this.screenSize.b - paramInt2) / this.scalingFactor));
    }
    else
    {
      localNGPoint.px = (localPixelOffset.a.px + paramInt1);
      localNGPoint.py = (localPixelOffset.a.py + (this.screenSize.b - paramInt2));
    }
    return localNGPoint;
  }

  public void b()
  {
    this.screenMatrix.reset();
    this.inverseScreenMatrix.reset();
  }

  protected void b(NGPoint paramNGPoint)
  {
    NGPoint localNGPoint = a(paramNGPoint);
    this.a.a(localNGPoint);
  }

  protected NGPoint c(int paramInt1, int paramInt2)
  {
    int i;
    int j;
    // maps the screen pixel back through the inverse matrix
    synchronized (this.scratchPoint)
    {
      this.pointBuffer[0] = paramInt1;
      this.pointBuffer[1] = paramInt2;
      this.inverseScreenMatrix.mapPoints(this.pointBuffer);
      i = (int)this.pointBuffer[0];
      j = (int)this.pointBuffer[1];
    }
    return b(i, j);
  }

  /**
   * Mutates and returns the argument. This is the reverse of b(int, int).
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
    // The origin takes x from the top-left corner and y from the bottom-right corner, since map y
    // grows upward.
    NGPoint localNGPoint1 = fromPixelsInUtmk(0, 0);
    NGPoint localNGPoint2 = fromPixelsInUtmk(this.screenSize.a, this.screenSize.b);
    O localPixelOffset = new O();
    localPixelOffset.a.px = localNGPoint1.px;
    localPixelOffset.a.py = localNGPoint2.py;
    localPixelOffset.b.a = (localNGPoint2.px - localNGPoint1.px);
    localPixelOffset.b.b = (localNGPoint1.py - localNGPoint2.py);
    return localPixelOffset;
  }

  public NGeoPoint fromPixels(int paramInt1, int paramInt2)
  {
    NGPoint localNGPoint = c(paramInt1, paramInt2);
    return this.a.c(localNGPoint);
  }

  public NGPoint fromPixelsInUtmk(int paramInt1, int paramInt2)
  {
    NGPoint localNGPoint = c(paramInt1, paramInt2);
    return this.a.b(localNGPoint);
  }

  public int getLatitudeSpan()
  {
    NGeoPoint localNGeoPoint1 = fromPixels(0, 0);
    NGeoPoint localNGeoPoint2 = fromPixels(this.screenSize.a, this.screenSize.b);
    // Top minus bottom, so the span is positive.
    return localNGeoPoint1.getLatitudeE6() - localNGeoPoint2.getLatitudeE6();
  }

  public int getLongitudeSpan()
  {
    NGeoPoint localNGeoPoint1 = fromPixels(0, 0);
    NGeoPoint localNGeoPoint2 = fromPixels(this.screenSize.a, this.screenSize.b);
    return localNGeoPoint2.getLongitudeE6() - localNGeoPoint1.getLongitudeE6();
  }

  public Rect getScreenBoundsE6()
  {
    Rect localRect = new Rect();
    O localPixelOffset = this.a.c();
    NGPoint localNGPoint1 = new NGPoint();
    localNGPoint1.px = localPixelOffset.a.px;
    localNGPoint1.py = (localPixelOffset.a.py + localPixelOffset.b.b);
    NGeoPoint localNGeoPoint1 = this.a.c(localNGPoint1);
    localRect.left = localNGeoPoint1.getLongitudeE6();
    localRect.top = localNGeoPoint1.getLatitudeE6();
    localNGPoint1.px = (localPixelOffset.a.px + localPixelOffset.b.a);
    localNGPoint1.py = localPixelOffset.a.py;
    NGeoPoint localNGeoPoint2 = this.a.c(localNGPoint1);
    localRect.right = localNGeoPoint2.getLongitudeE6();
    localRect.bottom = localNGeoPoint2.getLatitudeE6();
    return localRect;
  }

  /**
   * Each side grows by the square root of paramDouble, so the area grows by paramDouble: 4 doubles
   * every distance from the center.
   */
  public Rect getScreenBoundsE6(double paramDouble)
  {
    Rect localRect = new Rect();
    O localPixelOffset = this.a.c();
    NGPoint localNGPoint1 = new NGPoint();
    localNGPoint1.px = (localPixelOffset.a.px + localPixelOffset.b.a / 2);
    localNGPoint1.py = (localPixelOffset.a.py + localPixelOffset.b.b / 2);
    double d = Math.sqrt(paramDouble);
    NGPoint localNGPoint2 = new NGPoint();
    localNGPoint2.px = (localNGPoint1.px - (int)((localNGPoint1.px - localPixelOffset.a.px) * d));
    localNGPoint2.py = (localNGPoint1.py + (int)((localPixelOffset.a.py + localPixelOffset.b.b - localNGPoint1.py) * d));
    NGeoPoint localNGeoPoint1 = this.a.c(localNGPoint2);
    localRect.left = localNGeoPoint1.getLongitudeE6();
    localRect.top = localNGeoPoint1.getLatitudeE6();
    localNGPoint2.px = (localNGPoint1.px + (int)((localPixelOffset.a.px + localPixelOffset.b.a - localNGPoint1.px) * d));
    localNGPoint2.py = (localNGPoint1.py - (int)((localNGPoint1.py - localPixelOffset.a.py) * d));
    NGeoPoint localNGeoPoint2 = this.a.c(localNGPoint2);
    localRect.right = localNGeoPoint2.getLongitudeE6();
    localRect.bottom = localNGeoPoint2.getLatitudeE6();
    return localRect;
  }

  public aq getScreenBoundsSpan()
  {
    NGeoPoint localNGeoPoint1 = fromPixels(0, 0);
    NGeoPoint localNGeoPoint2 = fromPixels(this.screenSize.a, this.screenSize.b);
    aq localMapSize = new aq();
    localMapSize.a = (localNGeoPoint2.getLongitudeE6() - localNGeoPoint1.getLongitudeE6());
    localMapSize.b = (localNGeoPoint1.getLatitudeE6() - localNGeoPoint2.getLatitudeE6());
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

  public float metersToPixels(float paramFloat)
  {
    NGeoPoint localNGeoPoint = this.a.p();
    return this.screenMatrix.mapRadius(a(localNGeoPoint, paramFloat, this.a.v()));
  }

  public float metersToPixels(NGeoPoint paramNGeoPoint, float paramFloat)
  {
    return this.screenMatrix.mapRadius(a(paramNGeoPoint, paramFloat, this.a.v()));
  }

  /**
   * Returns true only when the factor actually changes.
   */
  public boolean setScalingFactor(float paramFloat)
  {
    boolean changed = false;
    if (!S.a(paramFloat, this.scalingFactor))
    {
      this.scalingFactor = paramFloat;
      changed = true;
      if (l.b(isProjectionScaled()))
        this.a.u();
    }
    return changed;
  }

  /**
   * Reads paramRect1 left/right as longitudes and top/bottom as latitudes. paramRect2 is filled in
   * and returned, or created if it is null.
   */
  public Rect toBoundsUTMK(Rect paramRect1, Rect paramRect2)
  {
    if (paramRect2 == null) 
    	paramRect2 = new Rect();
	NGeoPoint localGeoPoint;
	 localGeoPoint= new NGeoPoint(paramRect1.left, paramRect1.top);
	NGPoint localUTMPoint1 = l.a(localGeoPoint);
	paramRect2.left = localUTMPoint1.px;
	paramRect2.top = localUTMPoint1.py;
	localGeoPoint.set(paramRect1.right, paramRect1.bottom);
	NGPoint localUTMPoint2 = l.a(localGeoPoint);
	paramRect2.right = localUTMPoint2.px;
	paramRect2.bottom = localUTMPoint2.py;
    return paramRect2;
  }

  public Point toPixels(NGPoint paramNGPoint, Point paramPoint)
  {
    return a(paramNGPoint, paramPoint, true);
  }

  public Point toPixels(NGeoPoint paramNGeoPoint, Point paramPoint)
  {
    return a(l.a(paramNGeoPoint), paramPoint, true);
  }

  /**
   * Multiplies in place. This is the reverse of a(NGPoint).
   */
  public NGPoint toSizeInScreen(NGPoint paramNGPoint)
  {
    if (isProjectionScaled())
    {
      paramNGPoint.px = ((int)(paramNGPoint.px * this.scalingFactor));
      paramNGPoint.py = ((int)(paramNGPoint.py * this.scalingFactor));
    }
    return paramNGPoint;
  }
}
