// Stand-in for the wearable support library's WatchViewStub.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** Once attached, inflates the layout named by its rectLayout attribute as its child and calls the listener. */
public class WatchViewStub extends FrameLayout {
	private int rectLayout;
	private boolean inflated;
	private OnLayoutInflatedListener listener;

	public interface OnLayoutInflatedListener {
		void onLayoutInflated(WatchViewStub stub);
	}

	public WatchViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			// Only rectLayout is read: the library picks rectLayout or roundLayout by screen
			// shape, this stub never the round one.
			if ("rectLayout".equals(attrs.getAttributeName(i))) rectLayout = attrs.getAttributeResourceValue(i, 0);
		}
	}

	public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (inflated) return;
		inflated = true;
		LayoutInflater.from(getContext()).inflate(rectLayout, this, true);
		if (listener != null) listener.onLayoutInflated(this);
	}
}
