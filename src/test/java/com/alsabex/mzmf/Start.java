/*
 * Plays the app's launch under Robolectric as a tool rather than an assertion test. start builds
 * MainActivity, or a ParserActivity for the screen named in the system property. It then keeps
 * calling nextScreen to catch the ParserActivity each screen starts and builds that one in turn.
 * The last activity's view tree is printed by print and drawn into a PNG, and nextScreen is also
 * reused by other tests to wait for a screen.
 */
package com.alsabex.mzmf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsabex.mzmf.activity.MainActivity;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.Request;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on Robolectric, which plays the phone: launches MainActivity (or, given
 * -Dscreen=NAME, that screen), follows the screens it opens, prints the last one's views and saves
 * its picture to target/screen.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen");
		Activity activity;
		// An empty property counts as absent, so -Dscreen= with no value launches MainActivity.
		if (screen == null || screen.isEmpty()) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		} else {
			activity = Robolectric.buildActivity(ParserActivity.class,
					new Intent().putExtra("REQUEST", new Request(screen))).setup().get();
		}
		// Stops at the first activity that starts no ParserActivity within nextScreen's wait.
		for (Intent next; (next = nextScreen(activity)) != null;) {
			activity = Robolectric.buildActivity(ParserActivity.class, next).setup().get();
		}
		print(activity.getWindow().getDecorView(), "");
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size under the w480dp-h800dp qualifiers, and
		// NATIVE graphics mode makes draw produce real pixels.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The path is relative to the working directory, which is the project root under Maven.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	/** Idles the main looper until the activity starts a ParserActivity, or a few seconds pass. */
	public static Intent nextScreen(Activity activity) throws InterruptedException {
		// Up to 50 rounds of idling plus 100 ms of sleep, about 5 s in all; the sleep lets work
		// from other threads post back to the looper.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity takes one started intent per round, so a start of some other
			// activity is dropped and the next one is checked in a later round.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && ParserActivity.class.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	static void print(View v, String indent) {
		// Views without an id print no id; the others show it in hex.
		String id = v.getId() != View.NO_ID ? " id=" + Integer.toHexString(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// VISIBLE adds nothing, and any other state prints as gone or invisible.
		String shown = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " gone" : " invisible";
		// Sizes are the laid-out width and height in pixels, 0x0 for a view never laid out.
		System.out.println(indent + v.getClass().getSimpleName() + id + text + shown + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
