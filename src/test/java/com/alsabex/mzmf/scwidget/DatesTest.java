/*
 * Robolectric tests that date and time controls built from screen markup show the current date or
 * time and publish the chosen value through getStringValue with an "@id:x/value" reference. Each
 * test wraps its views with open, then reads them back by their markup ids.
 */
package com.alsabex.mzmf.scwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Date and time controls: they show today and give the picked date or time as @id:x/value. */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

	/**
	 * Formatted once in the default time zone as a four-digit year, then a two-digit month and a
	 * two-digit day, joined by hyphens; the tests expect this zero-padded form.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * Wraps the given view markup in a one-body screen; the ids in that markup are what
	 * findViewById(String) and getStringValue look up afterwards.
	 */
	static ParserActivity open(String name, String views) throws Exception {
		return Screens.open(name, "<screen><body>" + views + "</body></screen>");
	}

	@Test
	public void clockAndDateShowNowAndThePickerGivesItsDate() throws Exception {
		ParserActivity screen = open("now", "<scdigitalclock id=\"c\" textcolor=\"#ff0000\"/><scdigitaldate id=\"d\"/><scdatepicker id=\"p\"/>");
		// One or two hour digits and exactly two minute digits, so both 9:05 and 21:05 pass.
		assertTrue(((TextView) screen.findViewById("c")).getText().toString().matches("\\d{1,2}:\\d\\d"));
		// "#ff0000" has no alpha part, yet it must come out fully opaque: 0xffff0000.
		assertEquals(0xffff0000, ((TextView) screen.findViewById("c")).getCurrentTextColor());
		assertEquals(TODAY, ((TextView) screen.findViewById("d")).getText().toString());
		android.widget.DatePicker p = (android.widget.DatePicker) screen.findViewById("p");
		// DatePicker months count from zero, so month index 2 is written as "03" in the value.
		assertEquals(String.format("%04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()), screen.getStringValue("@id:p/value"));
	}

	@Test
	public void dateWidgetShowsTheMonthAndGivesThePickedDay() throws Exception {
		ParserActivity screen = open("month", "<scdatawidget id=\"w\"/>");
		ViewGroup widget = (ViewGroup) screen.findViewById("w");
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1),
				((TextView) ((ViewGroup) widget.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("星期一", ((TextView) ((ViewGroup) widget.getChildAt(1)).getChildAt(0)).getText().toString());
		// The day cells lie in child 2; the cell is found by today's day number, unpadded, as in
		// "7".
		View day = Screens.findText(widget.getChildAt(2), String.valueOf(now.get(Calendar.DAY_OF_MONTH)));
		day.performClick();
		assertEquals(TODAY, screen.getStringValue("@id:w/value"));
	}

	@Test
	public void timePickerShowsThePickedTimeWithTheRightMonth() throws Exception {
		ParserActivity screen = open("clock", "<sctimepicker id=\"t\" isdefault=\"true\" issettime=\"true\" isclick=\"true\"/>");
		View picker = screen.findViewById("t");
		// Before any pick, the value is already today's date in the zero-padded hyphen form.
		assertEquals(TODAY, screen.getStringValue("@id:t/value"));
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(9, 5);
		// The picked time is taken only when the positive button is clicked, not at updateTime.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Calendar now = Calendar.getInstance();
		// After a pick, the value changes form: slashes, an unpadded month and day, then a padded
		// time, so 9 and 5 become "09:05".
		String shown = now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + " 09:05";
		assertEquals(shown, screen.getStringValue("@id:t/value"));
	}
}
