/*
 * Drives the update command end to end against a LocalServer: a screen button runs updateApp, the
 * test confirms the version offered in the alert dialog, waits for the download dialog's positive
 * button to become clickable, and presses it. One path serves a zip that is unpacked under
 * configs/demo before the app restarts. Another serves the same kind of zip cut short. A third
 * offers an apk that is written into the app's external files folder. The helpers must run in the
 * order confirm, downloaded, then a click, since each one reads the dialog that the previous step
 * left on screen.
 */
package com.alsabex.mzmf.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.alsabex.mzmf.LocalServer;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

	/**
	 * Builds an in-memory zip from alternating entry names and contents, each written as UTF-8.
	 * The count must be even, because an odd count makes the read at i + 1 run past the array. For
	 * example, zip("a.txt", "x") yields one entry a.txt holding one byte.
	 */
	static byte[] zip(String... namesAndContents) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndContents[i]));
				zip.write(namesAndContents[i + 1].getBytes("UTF-8"));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/** Points the app's update addresses at the server, taps the update on a screen and confirms the version offered. */
	static ParserActivity confirm(LocalServer server, String version) throws Exception {
		App app = Screens.prepare();
		// The command fills in each {name}, so the app check is asked at /check/demo and the apk
		// check at /apk/android, which are the paths the tests answer.
		app.setUpdateCheckUrl(server.url() + "/check/{name}");
		app.setUpdateApkCheckUrl(server.url() + "/apk/{name}");
		app.setUpdateUrl(server.url() + "/zip/{name}");
		app.setUpdateApkUrl(server.url() + "/apk.bin");
		ParserActivity screen = Screens.open("update", "<screen><body><scbutton id=\"go\" sctext=\"go\"><event><onclick><updateApp/></onclick></event></scbutton></body></screen>");
		screen.findViewById("go").performClick();
		// Waits until the latest alert dialog is showing and its message names the expected
		// version, so the confirm click goes to the offer dialog and not to an earlier one.
		assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(version)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the confirm click runs before the caller
		// looks for the download dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The button of the download dialog, once the download is done. */
	static Button downloaded() throws Exception {
		// At this point the latest dialog is the download dialog opened by confirm. Its positive
		// button only becomes clickable once the download ends, so waiting on it marks completion.
		final Button done = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Screens.until(() -> done.isClickable()));
		return done;
	}

	/** Serves the update, takes it as the user does and returns the screen once the update ends. */
	static ParserActivity update(byte[] update) throws Exception {
		// The check answer declares u 1, version 1.1 and a size s equal to the bytes served, while
		// the apk check answers u 0, so only the zip update is offered. The cut-short test
		// therefore serves 60 bytes and also declares 60.
		try (LocalServer server = new LocalServer().answer("/check/demo", "{\"u\":\"1\",\"v\":\"1.1\",\"d\":\"2026-12-01\",\"s\":\"" + update.length + "\"}")
				.answer("/apk/android", "{\"u\":\"0\"}").answer("/zip/demo", update)) {
			ParserActivity screen = confirm(server, "1.1");
			downloaded().performClick();
			// Both end toasts that the tests check begin with the same prefix, so this waits for
			// either outcome before the server closes.
			assertTrue(Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("更新")));
			return screen;
		}
	}

	@Test
	public void aNewerVersionIsDownloadedUnpackedAndTheAppRestarts() throws Exception {
		ParserActivity screen = update(zip("screen/fresh.xml", "<screen/>", "drawable/fresh/note.txt", "new folder"));
		File files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "configs/demo");
		assertTrue(new File(files, "screen/fresh.xml").isFile());
		// The zip lists no entry for the drawable/fresh folder itself, so unpacking has to create
		// that parent folder from the file's path.
		assertTrue("a file in a folder that the zip does not list", new File(files, "drawable/fresh/note.txt").isFile());
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals("demo", restart.getStringExtra(ParserActivity.EXTRA_NAME_START_APP_NAME));
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUpdateCutShortFailsAndTheAppDoesNotRestart() throws Exception {
		// The repeated element makes the entry far longer than 60 bytes, so keeping only the first
		// 60 cuts the archive inside its data.
		byte[] whole = zip("screen/fresh.xml", "<screen>" + "<lable text=\"x\"/>".repeat(200) + "</screen>");
		ParserActivity screen = update(Arrays.copyOf(whole, 60));
		assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aNewerApkIsDownloadedIntoTheAppsOwnFolder() throws Exception {
		// Marks external storage as mounted so that getExternalFilesDir gives the folder the apk
		// is written to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "apk bytes".getBytes("UTF-8");
		try (LocalServer server = new LocalServer().answer("/check/demo", "{\"u\":\"0\"}")
				.answer("/apk/android", "{\"u\":\"1\",\"v\":\"2.0\",\"s\":\"" + apk.length + "\"}").answer("/apk.bin", apk)) {
			ParserActivity screen = confirm(server, "2.0");
			Button install = downloaded();
			File own = new File(screen.getExternalFilesDir(null), "android.apk");
			assertArrayEquals(apk, java.nio.file.Files.readAllBytes(own.toPath()));
			install.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Clicking the install button starts an activity whose data is the file Uri of the
			// downloaded apk.
			assertEquals(Uri.fromFile(own), shadowOf(screen).getNextStartedActivity().getData());
		}
	}
}
