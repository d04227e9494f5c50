// Stand-in for the Samsung CUP SDK dialog (a Gear Fit screen built on the phone): keeps what is set, lets a test or the start tap, flick, press back or the action button.
package com.samsung.android.sdk.cup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScupDialog {

	public interface BackPressedListener {
		void onBackPressed(ScupDialog dialog);
	}

	public interface GestureListener {
		void onSingleTap(ScupDialog dialog, float x, float y);
		void onFlick(ScupDialog dialog, int dx, int dy);
		void onDoubleTap(ScupDialog dialog, float x, float y);
	}

	public interface ActionButtonClickListener {
		void onClick(ScupDialog dialog);
	}

	// dialogs on the band, oldest first
	private static final List<ScupDialog> shown = new CopyOnWriteArrayList<ScupDialog>();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final List<ScupWidgetBase> widgets = new CopyOnWriteArrayList<ScupWidgetBase>();
	private BackPressedListener backPressedListener;
	private GestureListener gestureListener;
	private ActionButtonClickListener actionButtonClickListener;
	private boolean backEnabled = true;
	private volatile boolean created, finished;
	private int backgroundImage, widgetAlignment, vibrations;

	public ScupDialog(Context context) {
		this(context, 0);
	}

	// like the device, the dialog is built once its subclass is constructed
	public ScupDialog(Context context, int key) {
		this.context = context;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (finished) return;
				created = true;
				shown.add(ScupDialog.this);
				onCreate();
				onResume();
			}
		});
	}

	protected void onCreate() {
	}

	protected void onResume() {
	}

	protected void onDestroy() {
	}

	public Context getContext() {
		return context;
	}

	public void finish() {
		if (finished) return;
		finished = true;
		Runnable destroy = new Runnable() {
			@Override
			public void run() {
				boolean top = !shown.isEmpty() && shown.get(shown.size() - 1) == ScupDialog.this;
				shown.remove(ScupDialog.this);
				if (created) onDestroy();
				// the dialog beneath comes back to the front
				if (top && !shown.isEmpty()) shown.get(shown.size() - 1).onResume();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) destroy.run();
		else handler.post(destroy);
	}

	public void update() {
	}

	public void setBackPressedListener(BackPressedListener l) {
		backPressedListener = l;
	}

	public void setBackEnabled(boolean enabled) {
		backEnabled = enabled;
	}

	public void setGestureListener(GestureListener l) {
		gestureListener = l;
	}

	public void setActionButtonClickListener(ActionButtonClickListener l) {
		actionButtonClickListener = l;
	}

	public void setWidgetAlignment(int alignment) {
		widgetAlignment = alignment;
	}

	public void setBackgroundImage(int resId) {
		backgroundImage = resId;
	}

	public int getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * Only counts the calls here and ignores type; the CUP SDK vibrates the band.
	 */
	public void vibrate(int type) {
		vibrations++;
	}

	public int getVibrationCount() {
		return vibrations;
	}

	public boolean isShowing() {
		return created && !finished;
	}

	public List<ScupWidgetBase> getWidgets() {
		return new ArrayList<ScupWidgetBase>(widgets);
	}

	public static List<ScupDialog> getShownDialogs() {
		return new ArrayList<ScupDialog>(shown);
	}

	// the wearer's hand
	public void tap(float x, float y) {
		if (gestureListener != null) gestureListener.onSingleTap(this, x, y);
	}

	public void flick(int dx, int dy) {
		if (gestureListener != null) gestureListener.onFlick(this, dx, dy);
	}

	public void pressBack() {
		if (!backEnabled) return;
		if (backPressedListener != null) backPressedListener.onBackPressed(this);
		else finish();
	}

	public void pressActionButton() {
		if (actionButtonClickListener != null) actionButtonClickListener.onClick(this);
	}
}
