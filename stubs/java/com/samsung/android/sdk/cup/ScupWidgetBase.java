// Stand-in for the Samsung CUP SDK widget base: what every Gear Fit widget holds.
package com.samsung.android.sdk.cup;

public class ScupWidgetBase {

	final ScupDialog dialog;
	private volatile boolean shown;
	private int width, height, backgroundColor, backgroundImage;

	ScupWidgetBase(ScupDialog dialog) {
		this.dialog = dialog;
		dialog.widgets.add(this);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	// layout only
	public void setMargin(float left, float top, float right, float bottom) {
	}

	/**
	 * Ignores all four values, unlike a real SDK widget, which applies the padding to its layout.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setBackgroundImage(int resId) {
		backgroundImage = resId;
	}

	public int getBackgroundImage() {
		return backgroundImage;
	}

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public boolean isShown() {
		return shown;
	}
}
