// Stand-in for the Samsung CUP SDK progress bar on the Gear Fit.
package com.samsung.android.sdk.cup;

public class ScupProgressBar extends ScupWidgetBase {

	private int type, progressColor, max, min, progress;

	public ScupProgressBar(ScupDialog dialog, int type) {
		super(dialog);
		this.type = type;
	}

	public void setProgressColor(int color) {
		progressColor = color;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
