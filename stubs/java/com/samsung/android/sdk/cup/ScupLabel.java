// Stand-in for the Samsung CUP SDK label on the Gear Fit.
package com.samsung.android.sdk.cup;

public class ScupLabel extends ScupWidgetBase {

	public interface TapListener {
		void onSingleTap(ScupLabel label, float x, float y);
	}

	private volatile String text = "";
	private float textSize;
	private int textColor, borderType, borderColor, alignment, icon;
	private TapListener tapListener;

	public ScupLabel(ScupDialog dialog) {
		super(dialog);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setBorderType(int type) {
		borderType = type;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setIcon(int resId) {
		icon = resId;
	}

	public int getIcon() {
		return icon;
	}

	public void setTapListener(TapListener l) {
		tapListener = l;
	}

	/**
	 * Always reports the tap at x 0, y 0, while a real tap on the watch carries the position that
	 * was touched.
	 */
	public void tap() {
		if (tapListener != null) tapListener.onSingleTap(this, 0, 0);
	}
}
