/*
 * Checks how ParserActivity turns screen XML into views and wires event elements to commands. Each
 * of onclick, onload, onfocus, onblur, onlongclick, onkey, ondblclick and ontouch runs its setup
 * or switchScreen command only when its event happens. Most tests write into a label with id out
 * through set and read it back through out, so the label's text shows which event ran last. The
 * tests also check that an @def: expression is resolved in sctext while direction keeps the text
 * as written.
 */
package com.alsabex.mzmf.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.Request;
import com.alsabex.mzmf.scwidget.SCButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserXmlTest {

	@Test
	public void clickEventSwitchesScreenOnlyWhenClicked() throws Exception {
		ParserActivity screen = Screens.open("clicks", "<screen><body>"
				+ "<scbutton id=\"go\" sctext=\"go\"><event><onclick><switchScreen screen=\"index\"/></onclick></event></scbutton>"
				+ "</body></screen>");
		assertNull("nothing starts while the screen is built", shadowOf(screen).getNextStartedActivity());
		screen.findViewById("go").performClick();
		// Idling runs the work the click posted to the main looper, after which switchScreen has
		// started a new ParserActivity that carries a Request under the REQUEST extra.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("index", ((Request) next.getSerializableExtra("REQUEST")).getScreen());
	}

	@Test
	public void onloadCommandRunsOnceAfterTheScreenIsBuilt() throws Exception {
		ParserActivity screen = Screens.open("loads", "<screen>"
				+ "<event><onload><setup target=\"t\" type=\"attr\" name=\"text\" value=\"@id:t/value|+|b\"/></onload></event>"
				+ "<body><lable id=\"t\" text=\"a\"/></body></screen>");
		// The setup appends b to the label's current value a. A result of ab shows that the label
		// already existed when onload ran, and that the command ran once, since a second run would
		// give abb.
		assertEquals("ab", ((TextView) screen.findViewById("t")).getText().toString());
	}

	@Test
	public void rawAttributeStaysAsWrittenAndExpIsResolved() throws Exception {
		ParserActivity screen = Screens.open("attrs", "<screen><body>"
				+ "<scbutton id=\"b\" sctext=\"@def:string/welcome\" direction=\"@def:string/welcome\"/>"
				+ "</body></screen>");
		SCButton b = (SCButton) screen.findViewById("b");
		// sctext has its @def:string/welcome expression replaced by the resource string, while
		// direction below holds the same text unresolved.
		assertEquals("欢迎使用 MZMF", b.getSctext());
		assertEquals("@def:string/welcome", b.getDirection());
	}

	@Test
	public void otherEventsRunTheirCommandsWhenTheyHappen() throws Exception {
		ParserActivity screen = Screens.open("events", "<screen><body><lable id=\"out\" text=\"-\"/>"
				+ "<scedittext id=\"e\"><event><onfocus>" + set("focus") + "</onfocus><onblur>" + set("blur") + "</onblur>"
				+ "<onlongclick>" + set("long") + "</onlongclick><onkey>" + set("key") + "</onkey></event></scedittext>"
				+ "<scbutton id=\"b\" sctext=\"b\"/></body></screen>");
		View edit = screen.findViewById("e");
		edit.requestFocus();
		assertEquals("focus", out(screen));
		// The button must be focusable in touch mode to take focus away from the edit text, and
		// losing that focus is what raises onblur.
		screen.findViewById("b").setFocusableInTouchMode(true);
		screen.findViewById("b").requestFocus();
		assertEquals("blur", out(screen));
		edit.performLongClick();
		assertEquals("long", out(screen));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertEquals("key", out(screen));
	}

	@Test
	public void doubleClickRunsItsCommandsOnTheSecondTapOnly() throws Exception {
		ParserActivity screen = Screens.open("dblclick", "<screen><body><lable id=\"out\" text=\"-\"/>"
				+ "<scbutton id=\"b\" sctext=\"b\"><event><ondblclick>" + set("double") + "</ondblclick></event></scbutton></body></screen>");
		View b = screen.findViewById("b");
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// After one full tap, down at t and up at t + 50, the label still reads -, so a single tap
		// runs nothing.
		assertEquals("-", out(screen));
		// This second down comes 150 ms after the first, and only then does the ondblclick command
		// run.
		b.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("double", out(screen));
	}

	@Test
	public void touchRunsItsCommandsWhenAFingerGoesDown() throws Exception {
		ParserActivity screen = Screens.open("touch", "<screen><body><lable id=\"out\" text=\"-\"/>"
				+ "<scbutton id=\"b\" sctext=\"b\"><event><ontouch>" + set("touch") + "</ontouch></event></scbutton></body></screen>");
		long t = SystemClock.uptimeMillis();
		// Only a down event is sent, so ontouch runs without waiting for the finger to lift.
		screen.findViewById("b").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("touch", out(screen));
	}

	/**
	 * Builds a setup command that writes value into the text of the label with id out.
	 */
	static String set(String value) {
		return "<setup target=\"out\" type=\"attr\" name=\"text\" value=\"" + value + "\"/>";
	}

	static String out(ParserActivity screen) {
		return ((TextView) screen.findViewById("out")).getText().toString();
	}
}
