package com.alsabex.mzmf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.core.App;
import com.alsabex.mzmf.model.core.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a screen of the tests' own as a user's screen is opened: the app first starts on its
 * first screen (which copies it to the phone's files), then the screen's XML is written to the
 * app's screen folder there and ParserActivity is started on it.
 */
public class Screens {

	public static ParserActivity open(String name, String xml) throws Exception {
		// Must run first: the copy it makes provides the screen folder, without which the file
		// cannot be written.
		prepare();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "configs/demo/screen/" + name + ".xml");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A screen written under an existing name, such as index, replaces the copied one.
			out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
		}
		return Robolectric.buildActivity(ParserActivity.class, request(name)).setup().get();
	}

	/** Starts the app on its first screen, which parses it and copies it to the phone's files. */
	public static App prepare() {
		Robolectric.buildActivity(ParserActivity.class, request("index")).setup();
		return ((SCApplication) RuntimeEnvironment.getApplication()).getApp();
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		// 100 rounds of 50 ms make the five seconds.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The last check is returned so the caller can assert on it.
		return condition.getAsBoolean();
	}

	/** The first view under v, v included, that matches, depth first; null if none does. */
	public static View find(View v, Predicate<View> match) {
		if (match.test(v)) {
			return v;
		}
		// Children are searched in order, each one's subtree before the next.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static View findText(View v, String text) {
		// The whole text must be equal, not just contained.
		return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
	}

	public static Intent request(String screen) {
		// The screen reaches ParserActivity as a Request under the REQUEST extra.
		return new Intent(RuntimeEnvironment.getApplication(), ParserActivity.class).putExtra("REQUEST", new Request(screen));
	}
}
