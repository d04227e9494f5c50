/*
 * Turns raw touch events into map actions by feeding them to a GestureDetector whose callbacks
 * drive the NMapController and notify the TouchListener and OverlayHandler. Each gesture starts in
 * onDown, which stops any running scroller animation and resets the per-gesture flags
 * userScrolling and longPressPending. Scroll callbacks pan the map and cancel a long press that
 * was already reported, while taps go to the overlays and double taps zoom in. computeScroll is
 * called separately to step the Scroller and pan the map by the distance moved since the previous
 * step.
 */
package com.nhn.android.maps.opt;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapView;

public class MapTouchHandler {
	private final NMapView mapView;

	private final NMapController controller;

	private final Scroller scroller;

	private final OverlayHandler overlayHandler;

	private final TouchListener touchListener;

	/**
	 * Set true by cancelPendingLongPress on every scroll and cleared in onDown, so a long press
	 * that fires after the finger has moved in the same gesture is ignored.
	 */
	private boolean userScrolling;

	private int lastScrollX = 0;
	private int lastScrollY = 0;

	/**
	 * True only between a delivered long press and the next onDown or scroll; the first scroll
	 * after it calls touchListener.cancelLongPress exactly once.
	 */
	private boolean longPressPending = false;

	private final GestureDetector gestureDetector;

	public MapTouchHandler(NMapView mapView, NMapController controller, TouchListener touchListener,
			OverlayHandler overlayHandler) {
		this.mapView = mapView;
		this.controller = controller;
		this.overlayHandler = overlayHandler;
		this.touchListener = touchListener;
		scroller = new Scroller(mapView.getContext());
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch during a scroller animation stops the animation and ends panning before
				// the new gesture is handled.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
					controller.endPanning(true);
				}
				mapView.displayZoomControls(false);
				controller.handleTouchDown(e);
				longPressPending = false;
				userScrolling = false;
				touchListener.onTouchDown(e);
				// GestureDetector only delivers the later scroll, fling and tap callbacks of a
				// gesture when onDown returns true.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// Skipped while auto-rotate is on or once the gesture has scrolled.
				// longPressPending lets the first scroll that follows cancel the long press.
				if (!mapView.isAutoRotateEnabled() && !userScrolling) {
					touchListener.onLongPress(e);
					longPressPending = true;
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.abortAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mapView.displayZoomControls(false);
				// distanceX and distanceY are the movement since the previous scroll event,
				// truncated to int, so fractional parts of each step are lost.
				controller.scrollBy((int) distanceX, (int) distanceY);
				cancelPendingLongPress();
				touchListener.onScroll(e1, e2);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				touchListener.onSingleTapUp(e);
				// The listener is told about the tap first; the method's result is whatever the
				// overlay tap handling returns.
				return overlayHandler.onTap((int) e.getX(), (int) e.getY(), mapView);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				controller.zoomIn();
				return true;
			}
		});
	}

	public boolean isScrolling() {
		return !scroller.isFinished();
	}

	public boolean handleTouchEvent(MotionEvent event) {
		// The detector's own result is ignored and true is always returned, so this handler
		// consumes every event passed to it.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Turns the scroller's absolute position into a step from the last stored position; with
	 * lastScrollX 100 and getCurrX 130 the map scrolls by 30. It returns true while the scroller
	 * gives a new offset and ends panning on the step where the animation finishes.
	 */
	public boolean computeScroll() {
		if (scroller.computeScrollOffset()) {
			final int dx = scroller.getCurrX() - lastScrollX;
			final int dy = scroller.getCurrY() - lastScrollY;

			lastScrollX = scroller.getCurrX();
			lastScrollY = scroller.getCurrY();

			controller.scrollBy(dx, dy);

			if (scroller.isFinished()) {
				controller.endPanning(true);
			}
			return true;
		}
		return false;
	}

	public void cancelPendingLongPress() {
		if (longPressPending) {
			touchListener.cancelLongPress();
			longPressPending = false;
		}
		// userScrolling is set even when no long press was pending, so any later long press in
		// this gesture is suppressed.
		userScrolling = true;
	}
}
