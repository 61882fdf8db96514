/*
 * Shows a date or a time as text and, when clicking is turned on, opens a platform date or time
 * dialog on touch. init seeds the hour, minute, year, month and day fields from the current clock;
 * the dialogs open on those fields and their callbacks write the picked values back. Dates are
 * shown by updateText with the pattern from getFomatstr, times by update with a fixed pattern, and
 * both store the result in time, which getValue returns. Touch handling is installed only through
 * setIsclick, and issettime is read at each touch to choose the dialog.
 */
package com.alsabex.mzmf.scwidget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.command.TimePicker;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SCTimePicker extends TextView {
	private Calendar datatime;
	LinearLayout linearlayout;
	public String isdefault;
	public String textsize;
	public String textColor;
	public String text;
	public String time;

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
		// Any value other than exactly "true" leaves the text as it is, and a null value throws on
		// the equals call.
		if (this.isdefault.equals("true")) {
			updateText(new Date());
		}
	}

	public String getTime() {
		return time;
	}

	/** Its value: the date or time shown. */
	public String getValue() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	/**
	 * Only stores the string; the visible text is set through super.setText in update and
	 * updateText.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * mMonth is zero-based, as Calendar and the date dialog use it.
	 */
	private int mHour;
	private int mMinute;
	private int mYear;
	private int mMonth;
	private int mDay;

	public int getHour() {
		return mHour;
	}

	public void setHour(int mHour) {
		this.mHour = mHour;
	}

	public int getMinute() {
		return mMinute;
	}

	public void setMinute(int mMinute) {
		this.mMinute = mMinute;
	}

	public int getYear() {
		return mYear;
	}

	public void setYear(int mYear) {
		this.mYear = mYear;
	}

	public int getMonth() {
		return mMonth;
	}

	public void setMonth(int mMonth) {
		this.mMonth = mMonth;
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int mDay) {
		this.mDay = mDay;
	}

	BaseActivity activity = null;
	Context mContext;
	TimePicker timepicker;

	public SCTimePicker(BaseActivity activity, Context context) {
		super(context);
		this.activity = activity;
		mContext = context;
		init();
	}

	String fomatstr = "";
	public String isclick = "false";// "true"/"false";
	public String issettime = "false";// "true"/"false";
	int sctextcolor = SCParams.getColor(null);

	/**
	 * The argument is not read; when the isclick field is not "true", no listener is installed.
	 */
	public void setOnTouchListener(String click) {
		if (isclick.equals("true")) {
			super.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Context context = new ContextWrapper(activity);

						// Any other value opens the time dialog instead.
						if (issettime.equals("false")) {
							DatePickerDialog.OnDateSetListener mDataSetListener = new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									mYear = year;
									mMonth = monthOfYear;
									mDay = dayOfMonth;
									// Date's deprecated constructor takes the year minus 1900 and
									// a zero-based month, hence the subtraction.
									updateText(new Date(year - 1900, monthOfYear,
											dayOfMonth));
								}
							};
							new DatePickerDialog(context, 
									mDataSetListener, mYear, mMonth, mDay).show();
						} else {
							TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(
										android.widget.TimePicker view,
										int hourOfDay, int minute) {
									mHour = hourOfDay;
									mMinute = minute;
									update();
								}
							};
							// The false argument selects 12-hour display, but the callback still
							// gets an hour from 0 to 23.
							new TimePickerDialog(context, mTimeSetListener,
									mHour, mMinute, false).show();
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
					}
					// Returning false lets the TextView's own touch handling still run.
					return false;
				}
			});
		}
	}

	public String getFomatstr() {
		// A null or empty pattern becomes year-month-day and is stored, so later calls return the
		// same default.
		if (fomatstr == null || "".equals(fomatstr)) {
			fomatstr = "yyyy-MM-dd";
		} 
		return fomatstr;
	}

	public void setFomatstr(String fomatstr) {
		this.fomatstr = fomatstr;
	}

	public String getIsclick() {
		return isclick;
	}

	public void setIsclick(String isclick) {
		this.isclick = isclick;
		setOnTouchListener(isclick);
	}

	public String getIssettime() {
		return issettime;
	}

	public void setIssettime(String issettime) {
		this.issettime = issettime;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
		sctextcolor = SCParams.getColor(this.textColor);
		super.setTextColor(sctextcolor);
	}

	public String getTextsize() {
		return textsize;
	}

	public void setTextsize(String textsize) {
		this.textsize = textsize;
		float textSize = SCParams.getInt(textsize);
		super.setTextSize(textSize);
	}

	public void init() {
		/* 取得系统时间 */
		datatime = Calendar.getInstance();
		mHour = datatime.get(Calendar.HOUR_OF_DAY);
		mMinute = datatime.get(Calendar.MINUTE);
		mYear = datatime.get(Calendar.YEAR);
		mMonth = datatime.get(Calendar.MONTH);
		mDay = datatime.get(Calendar.DATE);

		super.setTextColor(sctextcolor);
		super.setTextSize(Const.getPxInt(12));
	}

	/** 更新日期显示 **/
	public void update() {
		// The month is shifted up from zero-based, and hour and minute are padded to two digits,
		// so hour 9 and minute 5 end the text in "09:05".
		String data = new StringBuilder().append(mYear).append("/")
				.append(mMonth + 1).append("/").append(mDay).append(" ")
				.append(String.format("%02d:%02d", mHour, mMinute)).toString();
		// The class's own setText only stores a string, so the platform setText is called
		// directly.
		super.setText(data);
		setTime(data);
	}

	public void updateText(Date date) {
		if (date != null) {
			SimpleDateFormat format = new SimpleDateFormat(getFomatstr());
			super.setText(format.format(date));
			// Reads back the text just shown so that time always matches the display.
			setTime(super.getText().toString());
		} else {
			// A null date clears time but leaves the shown text unchanged.
			setTime("");
		}
	}

}
