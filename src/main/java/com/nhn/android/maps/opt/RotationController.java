/*
 * Rotates the map view around its center and animates changes of that angle. setRotation rebuilds
 * two rotations, one about the origin and one about the view center, each with its inverse. The
 * other methods use these to map points and touch events between screen space and unrotated map
 * space. startRotation primes a 250 ms linear animation, and onDraw must run each frame to advance
 * it, store each step through setRotation and report whether a redraw is needed.
 */
package com.nhn.android.maps.opt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGPoint;

public class RotationController {
    private final NMapView mapView;
    private final NMapController controller;
    private final InterpolatedAnimation animation;

    private final Matrix pivotMatrix = new Matrix();
    private final Matrix pivotInverseMatrix = new Matrix();

    private float rotation;

    private final Matrix rotationMatrix = new Matrix();
    private final Matrix rotationInverseMatrix = new Matrix();
    /**
     * One scratch buffer is shared by every mapping method, so each result is copied out before
     * the next call.
     */
    private final float[] mapBuffer = new float[2];
    private final Point scratchPoint = new Point();
    private boolean running;
    /**
     * True while an animation back to the reset angle runs; startRotation ignores new requests
     * until it ends.
     */
    private boolean resetPending;

    public RotationController(NMapView mapView, NMapController controller) {
        this.mapView = mapView;
        this.controller = controller;
        this.running = false;
        this.resetPending = false;

        this.animation = new InterpolatedAnimation(new LinearInterpolator(), 250L);
    }

    public void setRotation(float degrees) {
        rotation = degrees;
        rotationMatrix.setRotate(rotation);
        if (!rotationMatrix.invert(rotationInverseMatrix)) {
            Log.e("NMapRotateAnimation", "Singular matrix " + rotationMatrix);
        }

        // The pivot uses the view size at the moment of the call, halved as integers, so it goes
        // stale after a resize until setRotation or reapplyRotation runs again.
        pivotMatrix.setRotate(rotation, mapView.getWidth() / 2, mapView.getHeight() / 2);
        if (!pivotMatrix.invert(pivotInverseMatrix)) {
            Log.e("NMapRotateAnimation", "Singular matrix " + pivotMatrix);
        }

        mapView.postInvalidate();
    }

    public void startRotation(float destination, boolean reset) {
        if (resetPending) {
            return;
        }

        float source = rotation;

        // On a reset from above 180 degrees the target becomes 360, so the animation keeps turning
        // forward: from 300 it sweeps 60 degrees.
        if (reset) {
            if (source > 180) {
                destination = 360;
            }
        } else {
            // Otherwise both angles are shifted to at most 180 so the short way is taken: from 350
            // to 10 becomes -10 to 10, a 20 degree turn.
            if (destination > 180) {
                destination -= 360;
            }

            if (source > 180) {
                source -= 360;
            }
        }
        

        animation.setRange(source, destination);
        animation.start(true);
        running = true;
        resetPending = reset;
        mapView.postInvalidate();
    }

    public void applyCanvasRotation(Canvas canvas) {
        canvas.concat(pivotMatrix);
    }

    public void transformPoint(Point point) {
        mapBuffer[0] = point.x;
        mapBuffer[1] = point.y;
        // Maps an unrotated point onto the screen about the view center, truncating the
        // coordinates to ints.
        pivotMatrix.mapPoints(mapBuffer);
        point.x = (int)mapBuffer[0];
        point.y = (int)mapBuffer[1];
    }

    public void rotatePoint(Point point) {
        mapBuffer[0] = point.x;
        mapBuffer[1] = point.y;
        rotationMatrix.mapPoints(mapBuffer);
        point.x = (int)mapBuffer[0];
        point.y = (int)mapBuffer[1];
    }

    public void rotateEvent(MotionEvent event) {
        // Only action code 1 from GestureTracker is remapped, and the event's location is changed
        // in place.
        if (GestureTracker.getInstance().getAction(event) == 1) {
            mapBuffer[0] = event.getX();
            mapBuffer[1] = event.getY();

            pivotInverseMatrix.mapPoints(mapBuffer);

            event.setLocation(mapBuffer[0], mapBuffer[1]);
        }
    }

    /**
     * Inverse-rotates a vector without the pivot's translation by subtracting the origin's
     * inverse-pivot image from the point's image. With rotation 90, the vector (10,0) becomes
     * about (0,-10). flipY negates y before the mapping and again after it.
     */
    public void rotateGeoPoint(NGPoint point, boolean flipY) {
        if (flipY) {
            point.py = -point.py;
        }

        scratchPoint.x = point.px;
        scratchPoint.y = point.py;

        unrotatePoint(scratchPoint);

        final int dx = scratchPoint.x;
        final int dy = scratchPoint.y;

        scratchPoint.x = 0;
        scratchPoint.y = 0;

        unrotatePoint(scratchPoint);

        point.px = dx - scratchPoint.x;
        point.py = dy - scratchPoint.y;

        if (flipY) {
            point.py = -point.py;
        }
    }

    public void rotateFloats(float[] points) {
        rotationMatrix.mapPoints(points);
    }

    public void rotateIntPoint(int[] point, boolean flipY) {
        if (flipY) {
            point[1] = -point[1];
        }

        scratchPoint.x = point[0];
        scratchPoint.y = point[1];

        unrotatePoint(scratchPoint);

        final int dx = scratchPoint.x;
        final int dy = scratchPoint.y;

        scratchPoint.x = 0;
        scratchPoint.y = 0;

        unrotatePoint(scratchPoint);

        point[0] = dx - scratchPoint.x;
        point[1] = dy - scratchPoint.y;

        if (flipY) {
            point[1] = -point[1];
        }
    }

    public boolean onDraw(Canvas canvas, NMapView mapView, long time) {
        if (!running) {
            return false;
        }

        return applyAnimationStep(time);
    }

    private boolean applyAnimationStep(long time) {
        boolean invalidate = false;

        // While the map controller animates, a reset animation is restarted each frame, so it runs
        // only once the controller stops.
        if (controller.isAnimating()) {
            if (resetPending) {
                animation.start(true);
            }
        } else if (animation.isFinished(time)) {
            if (running) {
                running = false;

                if (resetPending) {
                    resetPending = false;
                    mapView.onRotationReset();
                }

                setRotation(animation.getEndValue());
                invalidate = true;
            }
        } else {
            setRotation(animation.getValue(time));
            invalidate = true;
        }

        return invalidate;
    }

    public float getRotation() {
        return rotation;
    }

    public void unrotatePoint(Point point) {
        mapBuffer[0] = point.x;
        mapBuffer[1] = point.y;
        pivotInverseMatrix.mapPoints(mapBuffer);
        point.x = (int)mapBuffer[0];
        point.y = (int)mapBuffer[1];
    }

    public void reapplyRotation() {
        setRotation(rotation);
    }

    /**
     * Reports only a pending reset animation, not just any rotation in progress.
     */
    public boolean isRotating() {
        return resetPending;
    }
}
