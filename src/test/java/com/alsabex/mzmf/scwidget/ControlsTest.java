/*
 * Opens screens whose body holds a label with id out followed by the controls under test, and
 * reads each control's value through ParserActivity.getStringValue with @id:<id>/value and related
 * keys. Events are checked by an onclick that writes into the out label. Values are checked both
 * as first built from attributes and after the test changes the widget the way a user would.
 */
package com.alsabex.mzmf.scwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text controls, buttons and choices: what they show, their value as @id:x/value, their events. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	static final String OUT = "<lable id=\"out\" text=\"-\"/>";

	static String onclick(String value) {
		return "<event><onclick><setup target=\"out\" type=\"attr\" name=\"text\" value=\"" + value + "\"/></onclick></event>";
	}

	static ParserActivity open(String name, String views) throws Exception {
		// Puts the out label first in the body, ahead of the views under test.
		return Screens.open(name, "<screen><body>" + OUT + views + "</body></screen>");
	}

	static String value(ParserActivity screen, String id) {
		// Builds the value expression; for example, value(screen, "sb") reads @id:sb/value.
		return screen.getStringValue("@id:" + id + "/value");
	}

	static String out(ParserActivity screen) {
		return ((TextView) screen.findViewById("out")).getText().toString();
	}

	@Test
	public void lableShowsItsResolvedTextAndStaysVisibleWhenVisibleIsTrue() throws Exception {
		ParserActivity screen = open("lable", "<lable id=\"l\" text=\"@def:string/welcome\" visible=\"true\"/><lable id=\"h\" text=\"x\" visible=\"false\"/>");
		assertEquals("欢迎使用 MZMF", value(screen, "l"));
		assertEquals(View.VISIBLE, screen.findViewById("l").getVisibility());
		// visible="false" gives INVISIBLE, which keeps the label's space, whereas
		// SCTextGroup.setVisibility(false) further down gives GONE.
		assertEquals(View.INVISIBLE, screen.findViewById("h").getVisibility());
	}

	@Test
	public void textInputsGiveWhatIsTypedAsTheirValue() throws Exception {
		ParserActivity screen = open("inputs", "<nhedittext id=\"nh\" text=\"姓名\"/><scedittext id=\"pw\" scpassword=\"true\" hint=\"密码\"/>"
				+ "<scedittext id=\"num\" inputType=\"number\"/><sctextgroup id=\"tg\" sctitle=\"电话\" scvalue=\"110\"/>");
		((EditText) Screens.find(screen.findViewById("nh"), v -> v instanceof EditText)).setText("张三");
		((EditText) screen.findViewById("pw")).setText("s3cret");
		// The nhedittext's value is what was typed into its inner EditText, not its text
		// attribute.
		assertEquals("张三", value(screen, "nh"));
		assertEquals("s3cret", value(screen, "pw"));
		// The text group's value comes from its scvalue attribute.
		assertEquals("110", value(screen, "tg"));
		assertEquals("密码", ((EditText) screen.findViewById("pw")).getHint().toString());
		// scpassword sets the password variation bit in the input type, which this mask picks out.
		assertTrue((((EditText) screen.findViewById("pw")).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
		// inputType="number" gives exactly TYPE_CLASS_NUMBER, with no variation flags.
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) screen.findViewById("num")).getInputType());
		((SCTextGroup) screen.findViewById("tg")).setVisibility(false);
		assertEquals(View.GONE, screen.findViewById("tg").getVisibility());
	}

	@Test
	public void textViewsTakeTheirColourAndGravityAndASeekBarIgnoresGravity() throws Exception {
		ParserActivity screen = open("looks", "<nhedittext id=\"nh\" text=\"姓名\" textcolor=\"#FF0000\"/><lable id=\"l\" text=\"x\" scgravity=\"center\"/><seekbar id=\"sb\" scgravity=\"center\"/>");
		assertEquals(Color.RED, ((TextView) Screens.findText(screen.findViewById("nh"), "姓名")).getCurrentTextColor());
		assertEquals(Gravity.CENTER, ((TextView) screen.findViewById("l")).getGravity());
		// A seekbar with scgravity still builds, and with no progress attribute its value is 0.
		assertEquals("0", value(screen, "sb"));
	}

	@Test
	public void buttonsShowTheirTextAndRunTheirClickEvents() throws Exception {
		ParserActivity screen = open("buttons", "<scbutton id=\"b\" sctext=\"确定\" visible=\"true\">" + onclick("button") + "</scbutton>"
				+ "<togglebutton id=\"tb\" texton=\"开\" textoff=\"关\"/>");
		assertEquals(View.VISIBLE, screen.findViewById("b").getVisibility());
		assertEquals("确定", ((TextView) screen.findViewById("b")).getText().toString());
		screen.findViewById("b").performClick();
		assertEquals("button", out(screen));
		// The toggle button's value is its textoff text while it is off, and its texton text after
		// one click turns it on.
		assertEquals("关", value(screen, "tb"));
		screen.findViewById("tb").performClick();
		assertEquals("开", value(screen, "tb"));
	}

	@Test
	public void checkboxAndRadioGroupTakeTheirOwnEventsAndValues() throws Exception {
		ParserActivity screen = open("checks", "<sccheckbox id=\"cb\" text=\"同意\" value=\"yes\">" + onclick("checked") + "</sccheckbox>"
				+ "<scradiogroup id=\"rg\"><scitem text=\"男\" value=\"1\"/><scitem text=\"女\" value=\"2\"/>" + onclick("radio") + "</scradiogroup>");
		screen.findViewById("cb").performClick();
		assertEquals("checked", out(screen));
		// The checkbox's value is its value attribute, while @id:cb/checked reports its state as
		// true or false.
		assertEquals("yes", value(screen, "cb"));
		assertEquals("true", screen.getStringValue("@id:cb/checked"));
		ViewGroup rg = (ViewGroup) screen.findViewById("rg");
		// Clicking the second radio button selects it, so the group's value becomes that item's
		// value, 2.
		rg.getChildAt(1).performClick();
		assertEquals("2", value(screen, "rg"));
		// The onclick belongs to the group itself and runs when the group is clicked.
		rg.performClick();
		assertEquals("radio", out(screen));
	}

	@Test
	public void seekbarAndRatingBarGiveTheUsersChoice() throws Exception {
		ParserActivity screen = open("bars", "<seekbar id=\"sb\" progress=\"30\"/><scratingbargroup id=\"rb\" text=\"评分\" numstars=\"5\" rating=\"2\">" + onclick("rated") + "</scratingbargroup>");
		assertEquals("30", value(screen, "sb"));
		ViewGroup rb = (ViewGroup) screen.findViewById("rb");
		assertEquals("评分", ((TextView) rb.getChildAt(0)).getText().toString());
		// The group's value is the rating written as a whole number: 2 from rating="2", and 4
		// after setRating(4).
		assertEquals("2", value(screen, "rb"));
		((RatingBar) rb.getChildAt(1)).setRating(4);
		assertEquals("4", value(screen, "rb"));
		rb.performClick();
		assertEquals("rated", out(screen));
	}

	@Test
	public void spinnerGroupShowsItsLabelAndEachItemOnceAndSelectsItsPosition() throws Exception {
		ParserActivity screen = open("spinner", "<scspinnergroup id=\"sp\" sctext=\"城市\" scpostion=\"1\">"
				+ "<scitem text=\"北京\" value=\"bj\"/><scitem text=\"上海\" value=\"sh\"/></scspinnergroup>");
		ViewGroup group = (ViewGroup) screen.findViewById("sp");
		assertEquals("城市", ((TextView) group.getChildAt(0)).getText().toString());
		// The spinner is the group's second child, after the label, with one entry per scitem.
		Spinner spinner = (Spinner) group.getChildAt(1);
		assertEquals(2, spinner.getCount());
		// Idles the main looper before reading, so posted selection work for scpostion 1 has run.
		// value then gives the selected item's text and svalue gives its value attribute.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", value(screen, "sp"));
		assertEquals("sh", screen.getStringValue("@id:sp/svalue"));
	}
}
