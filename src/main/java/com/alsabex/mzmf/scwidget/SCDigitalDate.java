/*
 * Text view showing the current date as yyyy-MM-dd, formatted once when the view is built. Through
 * the AbstractSCWidget methods its value is the shown text, and setting a value replaces it.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alsabex.mzmf.model.SCParams;

import java.util.Calendar;

/**
 * Text view that shows today's date, the date counterpart of SCDigitalClock.
 */
public class SCDigitalDate extends TextView implements AbstractSCWidget {
	private static String DATE_FORMAT = "yyyy-MM-dd";

	public SCDigitalDate(Context context) {
		super(context);
		setText(DateFormat.format(DATE_FORMAT, Calendar.getInstance()));
		setGravity(android.view.Gravity.CENTER);
	}

	/**
	 * Converts the string through SCParams.getColor; it is an overload beside TextView's int
	 * setTextColor.
	 */
	public void setTextColor(String color) {
		super.setTextColor(SCParams.getColor(color));
	}

	@Override
	public void setSCVisibility(boolean oper) {
		setVisibility(oper ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setSCId(int viewId) {
		super.setId(viewId);
	}

	@Override
	public Object getSCValue() {
		return getText().toString();
	}

	@Override
	public void setSCValue(String value) {
		setText(value);
	}
}
