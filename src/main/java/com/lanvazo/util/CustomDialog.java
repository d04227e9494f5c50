/*
 * Builds the dialog from values captured in the constructor. onCreate drops the window title,
 * inflates the layout, fills the title and message, and wires both buttons through setButton.
 */
package com.lanvazo.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvazo.naviplus.R;

/**
 * Dialog with a title, a message and up to two buttons; a button whose listener is null is hidden.
 */
public class CustomDialog extends Dialog {
	private String mTitle;
	private String mContent;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;

	public CustomDialog(Context context, String title, String content,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context);
		mTitle = title;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.title)).setText(mTitle);
		((TextView) findViewById(R.id.message)).setText(mContent);
		setButton(R.id.btn_left, mLeftClickListener);
		setButton(R.id.btn_right, mRightClickListener);
	}

	/**
	 * A hidden button uses GONE, so the layout closes the gap. With both listeners null, no button
	 * is shown.
	 */
	private void setButton(int id, View.OnClickListener listener) {
		View button = findViewById(id);
		if (listener == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(listener);
		}
	}
}
