/*
 * Checks that launching MainActivity leads, through Start.nextScreen, to a first ParserActivity
 * screen whose view "welcome" shows the expected text.
 */
package com.alsabex.mzmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alsabex.mzmf.activity.MainActivity;
import com.alsabex.mzmf.activity.ParserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheFirstScreenWithItsStrings() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Returns null if no screen starts within about five seconds of idling, which the next
		// assertion reports.
		Intent first = Start.nextScreen(main);
		assertNotNull("MainActivity opens a screen", first);
		ParserActivity screen = Robolectric.buildActivity(ParserActivity.class, first).setup().get();
		// The view is looked up by the id written in the screen XML, as with "out" in
		// AppScreensTest, not by an R id.
		TextView welcome = (TextView) screen.findViewById("welcome");
		assertEquals("欢迎使用 MZMF", welcome.getText().toString());
	}
}
