/*
 * Exercises the screen commands that markup can bind to a click or run as a screen opens. These
 * cover switching screens, dialogs, attribute and style setup, template repetition, list items,
 * clearing, pickers, server URLs and phone calls. Most tests go through clickScreen, which wraps
 * the command markup in the onclick of a "go" button, clicks it and idles the main looper. The
 * others put commands straight into the screen markup. Results are read back through Robolectric
 * shadows of dialogs, started intents and views, and through the text helpers.
 */
package com.alsabex.mzmf.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.Request;
import com.alsabex.mzmf.scwidget.SCItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

	static final String ROWS = "@data:{'rows':[{'n':'a','id':'1'},{'n':'b','id':'2'}]}/rows";

	/**
	 * The commands go inside the onclick of a button with id "go", which is clicked once. Idling
	 * the main looper afterwards lets anything the click posted run before the screen is returned.
	 */
	static ParserActivity clickScreen(String name, String views, String commands) throws Exception {
		ParserActivity screen = Screens.open(name, "<screen><body>" + views + "<scbutton id=\"go\" sctext=\"go\"><event><onclick>"
				+ commands + "</onclick></event></scbutton></body></screen>");
		screen.findViewById("go").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static String text(ParserActivity screen, String id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void switchScreenHandsItsDataToTheNextScreen() throws Exception {
		ParserActivity screen = clickScreen("switch", "", "<switchScreen screen=\"next\" sendData=\"{'name':'Tom'}\"/>");
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The next screen is described by a Request carried as the serializable "REQUEST" extra.
		Request request = (Request) next.getSerializableExtra("REQUEST");
		assertEquals("next", request.getScreen());
		// Opening "next" makes its markup available. Building a fresh activity from the captured
		// intent then shows sendData arriving as REQ_DATA.
		Screens.open("next", "<screen><body><lable id=\"who\" text=\"@data:REQ_DATA/name\"/></body></screen>");
		assertEquals("Tom", text(Robolectric.buildActivity(ParserActivity.class, next).setup().get(), "who"));
	}

	@Test
	public void showDialogAlertRunsItsCommandsAndChoiceStoresThePick() throws Exception {
		ParserActivity screen = clickScreen("alert", "<lable id=\"out\" text=\"-\"/>",
				"<showDialog title=\"t\" message=\"m\"><commands><setup target=\"out\" type=\"attr\" name=\"text\" value=\"ok\"/></commands></showDialog>");
		// The positive button of the plain alert runs its commands block.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ok", text(screen, "out"));

		screen = clickScreen("choice", "<lable id=\"out\" text=\"-\"/>",
				"<showDialog type=\"choice\" title=\"t\" data=\"" + ROWS + "\" textfield=\"n\" valuefield=\"id\">"
						+ "<commands><setup target=\"out\" type=\"attr\" name=\"text\" expValue=\"@data:this/text|+|@data:this/value\"/></commands></showDialog>");
		// A choice dialog runs its commands on the item click itself, with this bound to that row.
		// Item 1 gives text "b" and value "2", so the label becomes "b2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("b2", text(screen, "out"));
	}

	@Test
	public void showDialogConfirmRunsTheFirstCommandsOnOkAndTheSecondOnCancel() throws Exception {
		String confirm = "<showDialog type=\"confirm\" title=\"t\" message=\"m\"><commands><setup target=\"out\" type=\"attr\" name=\"text\" value=\"ok\"/></commands>"
				+ "<commands><setup target=\"out\" type=\"attr\" name=\"text\" value=\"cancel\"/></commands></showDialog>";
		ParserActivity screen = clickScreen("confirm", "<lable id=\"out\" text=\"-\"/>", confirm);
		// With two commands blocks, the negative button runs the second one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cancel", text(screen, "out"));
		// Clicking "go" again opens a new dialog, which getLatestAlertDialog then returns, so the
		// positive button can be checked against the first block.
		screen.findViewById("go").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ok", text(screen, "out"));
	}

	@Test
	public void showDialogMultipleChoiceStoresTheCheckedItems() throws Exception {
		ParserActivity screen = clickScreen("multi", "<lable id=\"out\" text=\"-\"/>",
				"<showDialog type=\"multipleChoice\" title=\"t\"><item value=\"1\" text=\"x\"/><item value=\"2\" text=\"y\"/><item value=\"3\" text=\"z\"/>"
						+ "<commands><setup target=\"out\" type=\"attr\" name=\"text\" expValue=\"@data:this/value\"/></commands></showDialog>");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking items 0 and 2 joins their values with a comma, giving "1,3" once the positive
		// button is pressed.
		shadowOf(dialog).clickOnItem(0);
		shadowOf(dialog).clickOnItem(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1,3", text(screen, "out"));
	}

	@Test
	public void setupSetsAnAttributeAndStylesThatKeepTheEarlierOnes() throws Exception {
		// Name and value pairs. The loop below steps by two to emit one style setup per pair, and
		// -65536 is 0xFFFF0000, the value of Color.RED.
		String[] styles = { "layout_width", "100", "margin_left", "3", "margin_top", "4", "left", "5", "top", "7", "backcolor", "-65536" };
		StringBuilder setups = new StringBuilder();
		for (int i = 0; i < styles.length; i += 2) {
			setups.append("<setup target=\"t\" type=\"style\" name=\"" + styles[i] + "\" value=\"" + styles[i + 1] + "\"/>");
		}
		// The setups sit in the screen markup after the body, so they take effect as the screen
		// opens: the attribute first, then each style in turn.
		ParserActivity screen = Screens.open("setup", "<screen><body><lable id=\"t\" text=\"a\"/></body>"
				+ "<setup target=\"t\" type=\"attr\" name=\"text\" value=\"b\"/>" + setups + "</screen>");
		View t = screen.findViewById("t");
		assertEquals("b", text(screen, "t"));
		assertEquals(Color.RED, ((ColorDrawable) t.getBackground()).getColor());
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) t.getLayoutParams();
		// Every style is still in effect after the later setups: width 100, left and top margins
		// of 3 and 4, and "left" and "top" applied as padding of 5 and 7.
		assertEquals("100 3 4 5 7", lp.width + " " + lp.leftMargin + " " + lp.topMargin + " " + t.getPaddingLeft() + " " + t.getPaddingTop());
	}

	@Test
	public void appendSubRepeatsItsTemplateForEachRow() throws Exception {
		// The template is instantiated once per row, with {n} and {id} filled from that row,
		// giving "a-1" and "b-2" in row order.
		ParserActivity screen = Screens.open("append", "<screen><body><linelayout id=\"box\"/></body>"
				+ "<appendSub target=\"box\" data=\"" + ROWS + "\"><template><lable text=\"{n}-{id}\"/></template></appendSub></screen>");
		ViewGroup box = (ViewGroup) screen.findViewById("box");
		assertEquals(2, box.getChildCount());
		assertEquals("a-1", ((TextView) box.getChildAt(0)).getText().toString());
		assertEquals("b-2", ((TextView) box.getChildAt(1)).getText().toString());

		// values with a dollar sign, an object's field and markup in a Json placeholder come out as they are
		screen = Screens.open("appendsigns", "<screen><body><linelayout id=\"box\"/></body><appendSub target=\"box\" data=\"" + SIGNS + "\">"
				+ "<template><lable text=\"{n}\"/><lable text=\"{o.p}\"/><lable text=\"{Json:id}\"/></template></appendSub></screen>");
		box = (ViewGroup) screen.findViewById("box");
		assertEquals("$1 $2 a<b", text(box.getChildAt(0)) + " " + text(box.getChildAt(1)) + " " + text(box.getChildAt(2)));
	}

	/**
	 * Holds one row with a dollar value, a nested object read as {o.p}, and an id whose &lt; the
	 * XML parser turns into < before the data is read.
	 */
	static final String SIGNS = "@data:{'rows':[{'n':'$1','o':{'p':'$2'},'id':'a&lt;b'}]}/rows";

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void appendSubLoadsManyRowsBehindADialogThatCloses() throws Exception {
		StringBuilder rows = new StringBuilder();
		// Twenty rows, r0 to r19, joined by commas with none before the first.
		for (int i = 0; i < 20; i++) {
			rows.append(i == 0 ? "" : ",").append("{'n':'r" + i + "'}");
		}
		// The rows are loaded with loadsize 2 and loadsleep 0 from a data source built inline.
		// Further views follow the appendSub element in the screen markup.
		ParserActivity screen = Screens.open("appendmany", "<screen><body><linelayout id=\"box\"/></body>"
				+ "<appendSub target=\"box\" loadsize=\"2\" loadsleep=\"0\" data=\"@data:{'rows':[" + rows + "]}/rows\"><template><lable text=\"{n}\"/></template></appendSub>"
				+ "<linelayout><lable text=\"more\"/><lable text=\"views\"/></linelayout></screen>");
		final ViewGroup box = (ViewGroup) screen.findViewById("box");
		// The child count and the dialog are polled through Screens.until rather than read at
		// once.
		assertTrue(Screens.until(() -> box.getChildCount() == 20));
		assertTrue(Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void addListItemAddsAnItemForEachRow() throws Exception {
		ParserActivity screen = Screens.open("additems", "<screen><body><scmessagelayout id=\"list\"/></body>"
				+ "<addListItem target=\"list\" data=\"" + ROWS + "\" item_text_field=\"#n|+|(|+|#id|+|)\"/></screen>");
		android.widget.ListView list = (android.widget.ListView) screen.findViewById("list");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("b(2)", ((SCItem) list.getAdapter().getItem(1)).getText());

		screen = Screens.open("addsigns", "<screen><body><lable id=\"n\" text=\"-\"/><lable id=\"id\" text=\"-\"/><scmessagelayout id=\"list\"/></body>"
				+ "<addListItem target=\"list\" data=\"" + SIGNS + "\" item_text_field=\"#n\"><event><onclick><setup target=\"n\" type=\"attr\" name=\"text\" value=\"{n}\"/>"
				+ "<setup target=\"id\" type=\"attr\" name=\"text\" value=\"{Json:id}\"/></onclick></event></addListItem></screen>");
		list = (android.widget.ListView) screen.findViewById("list");
		// The item view is built through the adapter and clicked directly, which runs the onclick
		// with {n} and {Json:id} filled from row 0.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("$1 a<b", text(screen, "n") + " " + text(screen, "id"));
	}

	@Test
	public void clearObjectEmptiesItsTargetAndCloseScreenFinishes() throws Exception {
		ParserActivity screen = Screens.open("clear", "<screen><body><linelayout id=\"box\"><lable text=\"a\"/></linelayout></body>"
				+ "<clearObject target=\"box\"/></screen>");
		// The clearObject command in the screen markup removes the label that box held.
		assertEquals(0, ((ViewGroup) screen.findViewById("box")).getChildCount());
		assertTrue(clickScreen("close", "", "<closeScreen/>").isFinishing());
	}

	@Test
	public void pickColorPaintsItsTargetWithThePickedColour() throws Exception {
		ParserActivity screen = clickScreen("color", "<lable id=\"t\" text=\"a\"/>", "<pickColor targetId=\"t\"/>");
		// The picker is the first child of the dialog's content view, and the touches below go to
		// it directly.
		View picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		picker = ((ViewGroup) picker).getChildAt(0);
		// The sequence ends with a press and a release at the same point, which the test expects
		// to select red.
		touch(picker, MotionEvent.ACTION_DOWN, 200, 116);
		touch(picker, MotionEvent.ACTION_DOWN, 116, 116);
		touch(picker, MotionEvent.ACTION_UP, 116, 116);
		assertEquals(Color.RED, ((ColorDrawable) screen.findViewById("t").getBackground()).getColor());
	}

	static void touch(View v, int action, float x, float y) {
		// The down time and the event time are both the current uptime, with meta state 0.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void pickPhotoPutsTheTakenPhotoIntoItsTarget() throws Exception {
		ParserActivity screen = clickScreen("photo", "<lable id=\"t\" text=\"a\"/>", "<pickPhoto targetId=\"t\"/>");
		// Item 0 of the pick dialog starts the camera capture intent that is checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The camera result comes back with the bitmap under "data", and the target's background
		// becomes that same bitmap.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(photo, ((BitmapDrawable) screen.findViewById("t").getBackground()).getBitmap());
	}

	@Test
	public void timePickerWritesThePickedTime() throws Exception {
		ParserActivity screen = clickScreen("time", "<lable id=\"t\" text=\"a\"/>", "<timePicker targetId=\"t\"/>");
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(9, 5);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Hour and minute are each padded to two digits: 9 and 5 give "09:05".
		assertEquals("09:05", text(screen, "t"));
	}

	@Test
	public void setServerUrlChangesTheServiceAddressAndTheUpdateHost() throws Exception {
		ParserActivity screen = Screens.open("server", "<screen><setServerUrl allserverurl=\"http://localhost:81/x\"/></screen>");
		assertEquals("http://localhost:81/x", screen.currApplication().getServiceUrl());
		// The update URL carries a {name} placeholder, which is filled with the application name
		// "demo" when the URL is read.
		screen.currApplication().setUpdateUrl("http://localhost:81/zip/{name}");
		Screens.open("secure", "<screen><setServerUrl allserverurl=\"https://localhost:82/x\"/></screen>");
		// Both screens share one application object. The later setServerUrl moves the update host
		// and port to localhost:82, while the update URL keeps its http scheme.
		assertEquals("http://localhost:82/zip/demo", screen.currApplication().getUpdateUrl());
	}

	@Test
	public void callPhoneOpensTheDiallerOrMessages() throws Exception {
		ParserActivity screen = clickScreen("call", "", "<callPhone telphone=\"123\"/>");
		Intent call = shadowOf(screen).getNextStartedActivity();
		// The default type places a call to tel:123, and type "sms" switches to an smsto: URI.
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:123", call.getDataString());
		screen = clickScreen("sms", "", "<callPhone telphone=\"123\" type=\"sms\"/>");
		assertEquals("smsto:123", shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
