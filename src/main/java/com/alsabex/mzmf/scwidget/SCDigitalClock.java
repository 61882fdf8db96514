/*
 * TextView showing the time, formatted as k:mm, at the moment it is built; nothing here updates it
 * afterwards, and getSCValue and setSCValue carry no value.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alsabex.mzmf.model.SCParams;

import java.util.Calendar;

public class SCDigitalClock extends TextView implements AbstractSCWidget {
	private Calendar mCalendar;
	private static String TIME_FORMAT_M24 = "k:mm";
	// 设置字体颜色
	private String textColor;
	public String getTextColor() {
		return textColor;
	}

	/**
	 * Keeps the color string for getTextColor and applies the color that SCParams.getColor derives
	 * from it.
	 */
	public void setTextColor(String color) {
		this.textColor = color;
		super.setTextColor(SCParams.getColor(color));
	}

	public SCDigitalClock(Context context) {
		super(context);
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		CharSequence nowTime = DateFormat.format(TIME_FORMAT_M24, mCalendar);
		setText(nowTime);
		setGravity(android.view.Gravity.CENTER);
	}

	@Override
	public void setSCVisibility(boolean isLineView) {
		// false uses GONE, so the hidden clock also gives up its layout space.
		if (isLineView) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setSCId(int viewId) {
		super.setId(viewId);
	}

	@Override
	public Object getSCValue() {
		return null;
	}

	@Override
	public void setSCValue(String value) {

	}

}
