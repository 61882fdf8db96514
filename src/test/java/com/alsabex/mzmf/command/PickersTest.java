/*
 * Covers two commands that hand off to a separate picker activity and take its result back: a tree
 * of nodes fetched over HTTP, and a map of points. Each test clicks a "go" button, takes the
 * intent started for result and builds the picker activity from it. It then interacts with that
 * activity and passes its result code and intent back through receiveResult, so the original
 * screen acts on the choice.
 */
package com.alsabex.mzmf.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.mzmf.LocalServer;
import com.alsabex.mzmf.R;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCMapActivity;
import com.alsabex.mzmf.activity.TreeExpandActivity;
import com.alsabex.mzmf.model.core.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * A label whose text the picker's commands overwrite.
	 */
	static final String OUT = "<lable id=\"out\" text=\"-\"/>";

	static String text(Activity screen, String id) {
		return ((TextView) ((ParserActivity) screen).findViewById(id)).getText().toString();
	}

	@Test
	public void treeExpandListPicksANodeOfTheRequestedTree() throws Exception {
		// Two nodes: a root whose superior is -1, and a child whose superior is the root's id.
		String tree = "{\"query\":[{\"id\":\"1\",\"superior\":\"-1\",\"name\":\"Root\",\"type\":\"dept\"},"
				+ "{\"id\":\"11\",\"superior\":\"1\",\"name\":\"Child\",\"type\":\"user\"}]}";
		try (LocalServer server = new LocalServer().answer("/bmlb", tree)) {
			final ParserActivity screen = Screens.open("bmlb", "<screen><body>" + OUT
					+ "<scbutton id=\"go\" sctext=\"go\"><event><onclick><treeExpandList orgdepid=\"11\"><commands>"
					+ "<setup target=\"out\" type=\"attr\" name=\"text\" expValue=\"@data:this/text|+|@data:this/value\"/></commands></treeExpandList></onclick></event></scbutton>"
					+ "</body><request action=\"" + server.url() + "/bmlb\" dataname=\"BMLB\" hasloading=\"false\"/></screen>");
			// The request in the screen markup stores the reply as BMLB. Waiting for that entry
			// means the tree data is loaded before the button is clicked.
			assertTrue(Screens.until(() -> screen.getDataManager().getData("BMLB") != null));
			screen.findViewById("go").performClick();
			ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
			// The picker activity is built by hand from the captured intent and driven through
			// setup().
			final TreeExpandActivity tree2 = Robolectric.buildActivity(TreeExpandActivity.class, picker.intent).setup().get();
			assertTrue(Screens.until(() -> ((ListView) Screens.find(tree2.getWindow().getDecorView(), v -> v instanceof ListView)).getCount() > 0));
			ListView list = ((ListView) Screens.find(tree2.getWindow().getDecorView(), v -> v instanceof ListView));
			// The loop keeps the last row whose content text is "Child"; -1 means no such row was
			// found.
			int child = -1;
			for (int i = 0; i < list.getCount(); i++) {
				TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.content);
				if ("Child".equals(row.getText().toString())) {
					child = i;
				}
			}
			assertTrue("Child is listed", child >= 0);
			list.performItemClick(null, child, child);
			// Choosing the node opens a confirming dialog, and its positive button sets the result
			// that is read back from tree2 below.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(screen).receiveResult(picker.intent, shadowOf(tree2).getResultCode(), shadowOf(tree2).getResultIntent());
			// The picked node's this/text and this/value concatenate to "Child11".
			assertEquals("Child11", text(screen, "out"));
		}
	}

	@Test
	public void baiduMapShowsThePointsAndATapOnATitleOpensItsScreen() throws Exception {
		ParserActivity screen = Screens.open("map", "<screen><body><scbutton id=\"go\" sctext=\"go\"><event><onclick><baiduMap>"
				+ "<point title=\"天安门\" value=\"广场\" x=\"39.9\" y=\"116.4\" url=\"http://localhost/p\" screenstr=\"next\"/>"
				+ "</baiduMap></onclick></event></scbutton></body></screen>");
		screen.findViewById("go").performClick();
		ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		SCMapActivity map = Robolectric.buildActivity(SCMapActivity.class, open.intent).setup().get();
		View mapView = map.findViewById(R.id.bdmapView);
		long t = SystemClock.uptimeMillis();
		// The tap lands at the centre of the map view, with the release 50 ms after the press.
		float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		TextView title = (TextView) map.findViewById(R.id.mapTitle);
		assertEquals(View.VISIBLE, map.popView.getVisibility());
		assertEquals("天安门", title.getText().toString());
		assertEquals("广场", ((TextView) map.findViewById(R.id.mapText)).getText().toString());
		title.performClick();
		// Tapping the title finishes the map activity. Feeding its result back makes the screen
		// open the point's screenstr.
		assertTrue(map.isFinishing());
		shadowOf(screen).receiveResult(open.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		Request next = (Request) shadowOf(screen).getNextStartedActivity().getSerializableExtra("REQUEST");
		assertEquals("next", next.getScreen());
		// The point's url reaches the next screen as its "weblink" request value.
		assertEquals("http://localhost/p", next.getRequestData().getStringValue("weblink"));
	}
}
