/*
 * Opens a ColorPickerDialog that starts on white. Each color the dialog reports is painted onto
 * the target view's background. The listener reads targetView when a color arrives, so the target
 * may be set before or after call(). With no target, picks are ignored.
 */
package com.alsabex.mzmf.command;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;

import com.alsabex.mzmf.activity.BaseActivity;

public class PickColor implements Commandable {
	private BaseActivity mActivity= null;
	
	private View targetView = null;

	public View getTargetView() {
		return targetView;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public PickColor(BaseActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void call() {
		ContextWrapper contextWrapper = new ContextWrapper(mActivity);
		// The listener can be called many times while the dialog is open, and each report repaints
		// the view.
		ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {

			@Override
			public void colorChanged(int color) {
				if (targetView != null) {
					targetView.setBackgroundColor(color);
				}

			}
		};
		int initialColor = Color.WHITE;

		new ColorPickerDialog(contextWrapper, listener, initialColor).show();
	}

}
