/*
 * Month-grid date picker built from plain views. The constructor builds a header with previous and
 * next buttons around a title, a row of seven weekday names and a container for the weeks, then
 * calls showMonth. month always holds the first day of the shown month. The arrow buttons step it,
 * and showMonth rebuilds all six week rows from scratch, also after a pick, so cell colours follow
 * today and selected. getValue reads selected.
 */
package com.alsabex.mzmf.scwidget.datawiget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.activity.ParserActivity;

import java.util.Calendar;

/**
 * A month calendar in DayStyle's colours: the month with buttons to the months before and after,
 * the weekday names (Monday first), then the days in weeks; today, weekends and the day the user
 * picks each stand out.
 */
public class DateWidget extends LinearLayout {
	private static final int FIRST_DAY = Calendar.MONDAY;

	/**
	 * Only its year and month matter, on day 1; today is taken once, at construction.
	 */
	private Calendar month = Calendar.getInstance();
	private Calendar today = Calendar.getInstance();
	/**
	 * Null until a day of the shown month is clicked; the pick is kept when the user moves to
	 * other months.
	 */
	private Calendar selected;
	private TextView title;
	private LinearLayout weeks;

	public DateWidget(ParserActivity activity, Context context) {
		super(context);
		setOrientation(VERTICAL);
		month.set(Calendar.DAY_OF_MONTH, 1);

		LinearLayout header = new LinearLayout(context);
		header.setBackgroundColor(DayStyle.getColorFrameHeader(false));
		header.addView(monthButton("<", -1));
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(DayStyle.getColorTextHeader(false));
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(monthButton(">", 1));
		addView(header);

		LinearLayout names = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			int weekDay = DayStyle.getWeekDay(i, FIRST_DAY);
			boolean holiday = isHoliday(weekDay);
			names.addView(cell(DayStyle.getWeekDayName(weekDay), DayStyle.getColorTextHeader(holiday),
					DayStyle.getColorFrameHeader(holiday)));
		}
		addView(names);

		weeks = new LinearLayout(context);
		weeks.setOrientation(VERTICAL);
		addView(weeks);
		showMonth();
	}

	/** Its value: the picked day as yyyy-MM-dd, "" before one is picked. */
	public String getValue() {
		return selected == null ? "" : android.text.format.DateFormat.format("yyyy-MM-dd", selected).toString();
	}

	private Button monthButton(String text, final int step) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, step);
				showMonth();
			}
		});
		return b;
	}

	private TextView cell(String text, int textColor, int backColor) {
		TextView t = new TextView(getContext());
		t.setText(text);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(textColor);
		t.setBackgroundColor(backColor);
		t.setPadding(0, 6, 0, 6);
		t.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return t;
	}

	private static boolean isHoliday(int weekDay) {
		return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private void showMonth() {
		title.setText(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1));
		weeks.removeAllViews();
		Calendar day = (Calendar) month.clone();
		// Days from the week's first day back to the 1st. Example: a month starting on Thursday
		// gives (5 − 2 + 7) % 7 = 3, so the grid starts three days earlier, on Monday.
		int lead = (day.get(Calendar.DAY_OF_WEEK) - FIRST_DAY + 7) % 7;
		day.add(Calendar.DAY_OF_MONTH, -lead);
		// Six rows of seven cells fit any month, since at most six days lead and a month has at
		// most 31 days (6 + 31 ≤ 42).
		for (int w = 0; w < 6; w++) {
			LinearLayout row = new LinearLayout(getContext());
			for (int d = 0; d < 7; d++) {
				// Each cell needs its own clone, because day keeps advancing while the click
				// listener must keep this cell's date.
				final Calendar current = (Calendar) day.clone();
				boolean inMonth = current.get(Calendar.MONTH) == month.get(Calendar.MONTH);
				boolean holiday = isHoliday(current.get(Calendar.DAY_OF_WEEK));
				boolean isToday = sameDay(current, today);
				int back = sameDay(current, selected) ? DayStyle.iColorBkgSelectedLight : DayStyle.getColorBkg(holiday, isToday);
				int text = sameDay(current, selected) ? DayStyle.iColorTextSelected : DayStyle.getColorText(holiday, isToday);
				// Days of neighbouring months fill the grid as blank, unclickable cells that still
				// take the weekend, today and selected colours.
				TextView t = cell(inMonth ? String.valueOf(current.get(Calendar.DAY_OF_MONTH)) : "", text, back);
				if (inMonth) {
					t.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							selected = current;
							showMonth();
						}
					});
				}
				row.addView(t);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			weeks.addView(row);
		}
	}
}
