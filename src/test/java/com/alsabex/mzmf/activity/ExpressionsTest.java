package com.alsabex.mzmf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.model.core.JsonDataObject;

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
		screen.getDataManager().setData("user", new JsonDataObject("{'name':'Tom','tags':['a','b']}"));
		screen.getSharedPreferences("DEFAULT", Context.MODE_PRIVATE).edit().putString("userid", "u7").commit();
		screen.currApplication().setServiceUrl("http://localhost:81/x");

		assertEquals("欢迎使用 MZMF", screen.getStringValue("@def:string/welcome"));
		assertArrayEquals(new String[] { "红", "绿" }, screen.getStringArarryValue("@def:array/colors"));
		assertEquals("高", screen.getStringValue("@def:map/levels[2]"));
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), screen.getStringValue("@def:system/date[yyyy]"));
		assertEquals("u7", screen.getStringValue("@def:prefs/userid"));
		assertEquals("demo", screen.getStringValue("@data:APP/name"));
		assertEquals("b", screen.getStringValue("@data:user/tags[1]"));
		assertEquals("3", screen.getStringValue("@id:t/value"));
		assertEquals("Tom-3", screen.getStringValue("@data:user/name|+|-|+|@id:t/value"));
		assertEquals("Hi Tom!", screen.getStringValue("Hi @{@data:user/name}@!"));
		assertEquals("Jom", screen.getStringValue("@data:user/name?replaceAll['T','J']"));
		assertEquals("tom", screen.getStringValue("@data:user/name?toLowercase"));
		assertEquals("5", screen.getStringValue("@id:t/value?int_add['2']"));
		assertEquals("http://localhost:81/x/list", screen.getStringValue("http://SERVICE_URL/list"));
	}

	@Test
	public void aScreenTellsItsCallbacksOfItsStopAndItsDestroy() throws Exception {
		Screens.open("destroyed", "<screen/>");
		ActivityController<ParserActivity> c = Robolectric.buildActivity(ParserActivity.class, Screens.request("destroyed")).setup();
		final int[] calls = new int[2];
		c.get().addCallback(new BaseActivity.Callback() {
			public void onActivityResume() {}
			public void onActivityPause() {}
			public void onActivityStart() {}
			public void onActivityRestart() {}
			public void onActivityLowMemory() {}
			public void onActivityStop() { calls[0]++; }
			public void onActivityDestroy() { calls[1]++; }
		});
		c.pause().stop().destroy();
		assertArrayEquals(new int[] { 1, 1 }, calls);
	}
}
