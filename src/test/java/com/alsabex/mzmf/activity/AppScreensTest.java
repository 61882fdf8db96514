/*
 * Robolectric tests of screen behaviour run through ParserActivity. Each test writes or prepares
 * screen XML with Screens, builds activities, and checks the back key, the
 * splash-then-first-screen sequence, the options menu built from menu items, and the copying of
 * the app from assets to files. Screens.prepare returns the shared App, and its home and splash
 * settings are changed before the next activity is built, so the order of steps inside a test
 * matters.
 */
package com.alsabex.mzmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import com.alsabex.mzmf.Start;
import com.android.internal.view.menu.MenuBuilder;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.model.core.App;
import com.alsabex.mzmf.model.core.Request;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	static boolean back(ParserActivity screen) {
		// Calls onKeyDown directly with a back-key down event and returns whether the activity
		// handled it.
		return screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backAsksOnTheHomeScreenLeavesTheFirstAndSwitchesElsewhere() throws Exception {
		// With the default settings index counts as the home screen, so back shows a confirmation
		// dialog instead of finishing.
		ParserActivity home = Screens.open("index", "<screen><body/></screen>");
		back(home);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog alone does not finish the screen; only its positive button does.
		assertFalse(home.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the click reach the activity before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());

		// Once the home screen is set elsewhere, index is only the first screen, and back finishes
		// it at once without asking.
		Screens.prepare().setHomeScreen("elsewhere");
		ParserActivity first = Robolectric.buildActivity(ParserActivity.class, Screens.request("index")).setup().get();
		back(first);
		assertTrue(first.isFinishing());

		// systemkeyback names the screen that back opens, so the started intent carries a Request
		// for index and the screen is not simply finished.
		ParserActivity other = Screens.open("other", "<screen systemkeyback=\"index\"><body/></screen>");
		back(other);
		assertEquals("index", ((Request) shadowOf(other).getNextStartedActivity().getSerializableExtra("REQUEST")).getScreen());
	}

	@Test
	public void theSplashScreenShowsThenOpensTheFirstScreen() throws Exception {
		// Written before the setting below, so the splash file exists when the app is told to use
		// it.
		Screens.open("splash", "<screen><body><lable text=\"splash\"/></body></screen>");
		// Set on the shared App, so the next MainActivity opens splash instead of index.
		Screens.prepare().setSplashScreen("splash");
		Intent splash = Start.nextScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals("splash", ((Request) splash.getSerializableExtra("REQUEST")).getScreen());
		final ParserActivity screen = Robolectric.buildActivity(ParserActivity.class, splash).setup().get();
		// The splash opens the first screen by itself after a delay, so until runs the looper for
		// up to five seconds; peek leaves the intent in place for the next line to take.
		assertTrue(Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
		assertEquals("index", ((Request) shadowOf(screen).getNextStartedActivity().getSerializableExtra("REQUEST")).getScreen());
	}

	@Test
	public void menuItemsFillTheOptionsMenuInLocationOrderWithTheirIconsAndRunTheirCommands() throws Exception {
		ParserActivity screen = Screens.open("menu", "<screen><body><lable id=\"out\" text=\"-\"/></body>"
				+ "<menu><item text=\"设置\" location=\"2\"/>"
				+ "<item text=\"刷新\" location=\"1\" bitmappath=\"photo.png\"><event><onclick><setup target=\"out\" type=\"attr\" name=\"text\" value=\"menu\"/></onclick></event></item>"
				+ "<item text=\"关于\" location=\"3\"/></menu></screen>");
		// An Android framework menu used as a plain Menu, without an action bar.
		Menu menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		// Items are ordered by location, so the location-1 item comes before location 2 even
		// though the XML lists it second.
		assertEquals("刷新", menu.getItem(0).getTitle().toString());
		assertEquals("设置", menu.getItem(1).getTitle().toString());
		// Only the item with a bitmappath gets an icon.
		assertNotNull(menu.getItem(0).getIcon());
		assertNull(menu.getItem(1).getIcon());
		// Selecting the location-1 item runs its onclick setup, which sets the text of "out" to
		// "menu".
		screen.onOptionsItemSelected(menu.getItem(0));
		assertEquals("menu", ((TextView) screen.findViewById("out")).getText().toString());
	}

	@Test
	public void anAppFromTheAssetsIsCopiedToTheFilesOnItsFirstScreen() throws Exception {
		App app = Screens.prepare();
		// The storage setting and the "demo.STORAGE" preference both record "files", and the
		// index.xml file under configs/demo shows that the copy took place.
		assertEquals("files", app.getStorage());
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "configs/demo/screen/index.xml").isFile());
		assertEquals("files", RuntimeEnvironment.getApplication().getSharedPreferences("RESOURCE_PREF_NAME", Context.MODE_PRIVATE)
				.getString("demo.STORAGE", ""));
	}
}
