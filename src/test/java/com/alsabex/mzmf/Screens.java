package com.alsabex.mzmf;

import android.content.Intent;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.Request;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a screen of the tests' own as a user's screen is opened: the app first starts on its
 * first screen (which copies it to the phone's files), then the screen's XML is written to the
 * app's screen folder there and ParserActivity is started on it.
 */
public class Screens {

	public static ParserActivity open(String name, String xml) throws Exception {
		Robolectric.buildActivity(ParserActivity.class, request("index")).setup();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "configs/demo/screen/" + name + ".xml");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
		}
		return Robolectric.buildActivity(ParserActivity.class, request(name)).setup().get();
	}

	public static Intent request(String screen) {
		return new Intent(RuntimeEnvironment.getApplication(), ParserActivity.class).putExtra("REQUEST", new Request(screen));
	}
}
