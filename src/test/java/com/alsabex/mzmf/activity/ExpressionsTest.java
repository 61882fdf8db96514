/*
 * Checks how a ParserActivity resolves value expressions and how it reports its lifecycle. Each
 * test opens a screen from inline markup through Screens. It then seeds data, preferences,
 * location or resource files, and asserts the strings that getStringValue and getStringArrayValue
 * return. The lifecycle test instead counts callback invocations while a Robolectric controller
 * drives the activity. Every test gets its screen first and only then touches the application or
 * resource manager behind it.
 */
package com.alsabex.mzmf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.model.core.JsonDataObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExpressionsTest {

	@Test
	public void valuesComeFromTheAppsFilesDataViewsAndSystem() throws Exception {
		ParserActivity screen = Screens.open("exp", "<screen><body><lable id=\"t\" text=\"3\"/></body></screen>");
		// Single-quoted JSON is accepted here, and this "user" entry feeds the @data:user lookups
		// below.
		screen.getDataManager().setData("user", new JsonDataObject("{'name':'Tom','tags':['a','b']}"));
		screen.getSharedPreferences("DEFAULT", Context.MODE_PRIVATE).edit().putString("userid", "u7").commit();
		screen.currApplication().setServiceUrl("http://localhost:81/x");

		assertEquals("欢迎使用 MZMF", screen.getStringValue("@def:string/welcome"));
		assertArrayEquals(new String[] { "红", "绿" }, screen.getStringArrayValue("@def:array/colors"));
		assertEquals("高", screen.getStringValue("@def:map/levels[2]"));
		// The expected year is formatted at run time, so the assertion holds in any year.
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), screen.getStringValue("@def:system/date[yyyy]"));
		assertEquals("u7", screen.getStringValue("@def:prefs/userid"));
		assertEquals("demo", screen.getStringValue("@data:APP/name"));
		// Indexes are zero-based, so tags[1] picks "b" from ['a','b'].
		assertEquals("b", screen.getStringValue("@data:user/tags[1]"));
		assertEquals("3", screen.getStringValue("@id:t/value"));
		// Pieces joined by |+| are concatenated in order: "Tom", "-" and the label's "3" give
		// "Tom-3".
		assertEquals("Tom-3", screen.getStringValue("@data:user/name|+|-|+|@id:t/value"));
		// An expression wrapped in @{ and }@ is substituted inside literal text, leaving "Hi " and
		// "!" as they are.
		assertEquals("Hi Tom!", screen.getStringValue("Hi @{@data:user/name}@!"));
		assertEquals("Jom", screen.getStringValue("@data:user/name?replaceAll['T','J']"));
		assertEquals("tom", screen.getStringValue("@data:user/name?toLowercase"));
		// int_add treats the value as a number: "3" plus '2' yields "5".
		assertEquals("5", screen.getStringValue("@id:t/value?int_add['2']"));
		assertEquals("http://localhost:81/x/list", screen.getStringValue("http://SERVICE_URL/list"));
	}

	@Test
	public void aScreenTellsItsCallbacksOfEachStepOfItsLife() throws Exception {
		Screens.open("destroyed", "<screen/>");
		// The activity is built from the request for the name opened above. setup() drives it
		// through create, start and resume before the callback is attached, so those steps are not
		// counted.
		ActivityController<ParserActivity> c = Robolectric.buildActivity(ParserActivity.class, Screens.request("destroyed")).setup();
		final int[] calls = new int[7];
		c.get().addCallback(new BaseActivity.Callback() {
			public void onActivityResume() { calls[0]++; }
			public void onActivityPause() { calls[1]++; }
			public void onActivityStart() { calls[2]++; }
			public void onActivityRestart() { calls[3]++; }
			public void onActivityLowMemory() { calls[4]++; }
			public void onActivityStop() { calls[5]++; }
			public void onActivityDestroy() { calls[6]++; }
		});
		c.pause().stop().restart().resume();
		c.get().onLowMemory();
		c.pause().stop().destroy();
		// Tracing the calls: pause and stop each happen twice, while resume, restart, low memory
		// and destroy each happen once. The single start comes from the restart, since start() is
		// never called directly.
		assertArrayEquals(new int[] { 1, 2, 1, 1, 1, 2, 1 }, calls);
	}

	@Test
	public void jdIsTheLongitudeAndWdTheLatitude() throws Exception {
		ParserActivity screen = Screens.open("where", "<screen/>");
		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The screen can receive the simulated fix only after the permissions are granted and an
		// application config with location enabled is parsed.
		screen.currApplication().parse(screen.getResourceManager(), new ByteArrayInputStream(
				"<application><name value=\"demo\"/><location value=\"true\"/></application>".getBytes("UTF-8")));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling the main looper delivers the queued location update before the LOCATION values
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("114.06", screen.getStringValue("@data:LOCATION/jd"));
		assertEquals("22.54", screen.getStringValue("@data:LOCATION/wd"));
	}

	@Test
	public void anEntityKeepsAStringAndAnArrayItemWhole() throws Exception {
		ParserActivity screen = Screens.open("entity", "<screen/>");
		// The "demo" segment matches the application name asserted in the first test. No directory
		// is created here, so configs/demo/values must already exist.
		File values = new File(screen.getFilesDir(), "configs/demo/values");
		try (FileOutputStream out = new FileOutputStream(new File(values, "strings.xml"))) {
			out.write("<resources><string name=\"amp\">Tom &amp; Jerry</string></resources>".getBytes("UTF-8"));
		}
		try (FileOutputStream out = new FileOutputStream(new File(values, "arrays.xml"))) {
			out.write("<resources><string-array name=\"pair\"><item>A &amp; B</item><item>C</item></string-array></resources>".getBytes("UTF-8"));
		}
		// Both files are parsed again after writing, so the lookups below see the new entries.
		screen.getResourceManager().parseResString();
		screen.getResourceManager().parseResStringArray();

		// The &amp; entity is decoded to "&", and the string stays in one piece instead of
		// stopping at the entity.
		assertEquals("Tom & Jerry", screen.getStringValue("@def:string/amp"));
		assertArrayEquals(new String[] { "A & B", "C" }, screen.getStringArrayValue("@def:array/pair"));
	}
}
