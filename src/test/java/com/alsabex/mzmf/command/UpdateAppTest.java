package com.alsabex.mzmf.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.alsabex.mzmf.LocalServer;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

	static byte[] zip(String name, String content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(content.getBytes("UTF-8"));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	@Test
	public void aNewerVersionIsDownloadedUnpackedAndTheAppRestarts() throws Exception {
		byte[] update = zip("screen/fresh.xml", "<screen/>");
		try (LocalServer server = new LocalServer().answer("/check/demo", "{\"u\":\"1\",\"v\":\"1.1\",\"d\":\"2026-12-01\",\"s\":\"" + update.length + "\"}")
				.answer("/apk/android", "{\"u\":\"0\"}").answer("/zip/demo", update)) {
			App app = Screens.prepare();
			app.setUpdateCheckUrl(server.url() + "/check/{name}");
			app.setUpdateApkCheckUrl(server.url() + "/apk/{name}");
			app.setUpdateUrl(server.url() + "/zip/{name}");
			final ParserActivity screen = Screens.open("update", "<screen><body><scbutton id=\"go\" sctext=\"go\"><event><onclick><updateApp/></onclick></event></scbutton></body></screen>");
			screen.findViewById("go").performClick();
			assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1")));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final Button start = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
			assertTrue(Screens.until(() -> start.isClickable()));
			start.performClick();
			File fresh = new File(RuntimeEnvironment.getApplication().getFilesDir(), "configs/demo/screen/fresh.xml");
			assertTrue(Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
			assertTrue(fresh.isFile());
			Intent restart = shadowOf(screen).getNextStartedActivity();
			assertEquals("demo", restart.getStringExtra(ParserActivity.EXTRA_NAME_START_APP_NAME));
			assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		}
	}
}
