// Stand-in for the Samsung CUP SDK button on the Gear Fit.
package com.samsung.android.sdk.cup;

public class ScupButton extends ScupWidgetBase {

	public interface ClickListener {
		void onClick(ScupButton button);
	}

	private String text = "";
	private ClickListener clickListener;

	public ScupButton(ScupDialog dialog) {
		super(dialog);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setClickListener(ClickListener l) {
		clickListener = l;
	}

	public void click() {
		if (clickListener != null) clickListener.onClick(this);
	}
}
