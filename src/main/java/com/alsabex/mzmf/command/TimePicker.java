/*
 * Opens a 24-hour time dialog preset to the current hour and minute and writes the chosen time
 * into targetView.
 */
package com.alsabex.mzmf.command;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.scwidget.AbstractSCWidget;

import java.util.Calendar;

/**
 * Command that asks for a time, starting at now, and writes it as "HH:mm" into targetView.
 */
public class TimePicker implements Commandable {
	private BaseActivity mActivity = null;

	private View targetView = null;

	public TimePicker(BaseActivity activity) {
		this.mActivity = activity;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	@Override
	public void call() {
		Calendar c = Calendar.getInstance();
		new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
				// Zero-padded, so 9 hours 5 minutes becomes 09:05.
				String time = String.format("%02d:%02d", hourOfDay, minute);
				// An SC widget takes the value through setSCValue, a plain TextView through
				// setText; any other target, or a null one, is left unchanged.
				if (targetView instanceof AbstractSCWidget) {
					((AbstractSCWidget) targetView).setSCValue(time);
				} else if (targetView instanceof TextView) {
					((TextView) targetView).setText(time);
				}
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}
}
