/*
 * Replaces the platform progress dialog's number-format setter with a reflective write into the
 * parent's private format field.
 */
package com.alsabex.mzmf.scwidget.dialog;

import android.content.Context;

import java.lang.reflect.Field;

public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public ProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void setProgressNumberFormat(String progressNumberFormat) {
		// Any reflection failure is only printed, leaving the previous format in place.
		try {
			Class superClass = Class.forName("android.app.ProgressDialog");
			Field field = superClass.getDeclaredField("mProgressNumberFormat");
			field.setAccessible(true);
			field.set(this, progressNumberFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
