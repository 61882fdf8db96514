/*
 * Opens screens built from XML through Screens.open and checks the views that each layout element
 * produces. These include linear and relative layouts, scroll and line views, tables and the paged
 * table, title bar and toolbar, hidden layers, tab hosts, message lists, grids, expandable lists
 * and bird views. The checks walk the view tree from a known text up to a container type, call
 * adapters directly (including with recycled row views), and fire touch and key events at bird
 * views. Bird-view taps are aimed with slot, and every started screen is read back from the
 * Request in the REQUEST extra.
 */
package com.alsabex.mzmf.scview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.core.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Layouts, bars, tabs, tables, lists and grids: what they lay out and the events of their items. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/**
	 * The label that the onclick helper writes into and that out reads from.
	 */
	static final String OUT = "<lable id=\"out\" text=\"-\"/>";

	/**
	 * Wraps a setup command in an onclick event, so a click writes value into the out label.
	 */
	static String onclick(String value) {
		return "<event><onclick><setup target=\"out\" type=\"attr\" name=\"text\" value=\"" + value + "\"/></onclick></event>";
	}

	static String out(ParserActivity screen) {
		return ((TextView) screen.findViewById("out")).getText().toString();
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void layoutsHoldTheirChildrenWhereTheySay() throws Exception {
		Screens.prepare();
		// The style file goes into the demo app's values folder and is parsed before the screen
		// opens, so that style="red" on the childview below resolves to a red background.
		try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "configs/demo/values/styles.xml"))) {
			out.write("<resources><style name=\"red\"><item name=\"backcolor\">#FF0000</item></style></resources>".getBytes("UTF-8"));
		}
		((SCApplication) RuntimeEnvironment.getApplication()).getResourceManager().parseResStyle();
		ParserActivity screen = Screens.open("layouts", "<screen><body scorientations=\"v\">"
				+ "<linelayout id=\"row\" scorientations=\"h\"><lable text=\"a\"/><lable text=\"b\"/></linelayout>"
				+ "<linelayout id=\"right\" align=\"right\" scorientations=\"v\"><lable text=\"c\"/><lable text=\"d\"/></linelayout>"
				+ "<screlativelayout id=\"rel\"><childview id=\"first\"><lable text=\"e\"/></childview><childview target=\"first\" align=\"right\" veralign=\"bottom\"><lable text=\"f\"/></childview></screlativelayout>"
				+ "<linelayout id=\"box\" align=\"left\"><screlativechild align=\"right\"><lable text=\"g\"/></screlativechild><childview id=\"styled\" style=\"red\"/></linelayout>"
				+ "<scscrollview id=\"scroll\" scheight=\"100\"><lable text=\"h\"/></scscrollview>"
				+ "<sclineview id=\"line\" scorientations=\"v\"><lable text=\"i\"/></sclineview>"
				+ "</body></screen>");
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) screen.findViewById("row")).getOrientation());
		assertEquals(2, ((ViewGroup) screen.findViewById("row")).getChildCount());
		// The right-aligned layout is reached through its child text c, and the test expects it to
		// sit inside a RelativeLayout.
		LinearLayout right = (LinearLayout) Screens.findText(screen.getWindow().getDecorView(), "c").getParent();
		assertEquals(LinearLayout.VERTICAL, right.getOrientation());
		assertTrue(right.getParent() instanceof RelativeLayout);
		assertEquals(2, ((ViewGroup) screen.findViewById("rel")).getChildCount());
		RelativeLayout.LayoutParams second = (RelativeLayout.LayoutParams) ((ViewGroup) screen.findViewById("rel")).getChildAt(1).getLayoutParams();
		assertNotEquals("veralign bottom puts it at the bottom of the layout", 0, second.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals("a relative child takes its style", Color.RED, ((ColorDrawable) screen.findViewById("styled").getBackground()).getColor());
		assertNotNull(Screens.findText(screen.getWindow().getDecorView(), "g"));
		assertNotNull(Screens.findText(screen.getWindow().getDecorView(), "i"));
		View h = Screens.findText(screen.getWindow().getDecorView(), "h");
		// Climbs from the label through its parents to the nearest ScrollView, the one that the
		// scroll element builds around its content.
		while (!(h instanceof ScrollView)) {
			h = (View) h.getParent();
		}
		assertEquals("the scroll view that holds h is scheight high", 100, h.getHeight());
	}

	@Test
	public void tablesShowTheirRowsAndThePagedTableItsFirstPageAndGoesBack() throws Exception {
		ParserActivity screen = Screens.open("tables", "<screen><body scorientations=\"v\">"
				+ "<sctablelayout id=\"t\" bounding=\"1\"><sctablerow><sctablecolumn><lable text=\"r1c1\"/></sctablecolumn><sctablecolumn><lable text=\"r1c2\"/></sctablecolumn></sctablerow>"
				+ "<sctablerow><sctablecolumn><lable text=\"r2c1\"/></sctablecolumn></sctablerow></sctablelayout>"
				+ "</body></screen>");
		View table = Screens.findText(screen.getWindow().getDecorView(), "r1c2");
		while (!(table instanceof SCTableLayout)) {
			table = (View) table.getParent();
		}
		// The two sctablerow elements give the table two children, even though the rows hold
		// different numbers of columns.
		assertEquals(2, ((ViewGroup) table).getChildCount());

		StringBuilder rows = new StringBuilder();
		// i % 2 alternates between types 0 and 1, so the first page holds items of two view types,
		// 21 items in all counting p1.
		for (int i = 0; i < 20; i++) {
			rows.append("<scitem type=\"" + (i % 2) + "\" title=\"r" + i + "\" text=\"t\"/>");
		}
		screen = Screens.open("paged", "<screen><body><scnhtablelayout id=\"nh\" sctitle=\"表\"><scnhtablecontent><scitem title=\"p1\" text=\"one\"/>" + rows + "</scnhtablecontent>"
				+ "<scnhtablecontent><scitem title=\"p2\" text=\"two\"/></scnhtablecontent><scnhtablecontent><scitem title=\"p3\" text=\"three\"/></scnhtablecontent></scnhtablelayout>"
				+ "</body></screen>");
		View root = screen.getWindow().getDecorView();
		LinearLayout middle = (LinearLayout) root.findViewById(R.id.linearLayoutMiddle);
		// Only the first of the three scnhtablecontent pages is placed in the middle area.
		assertEquals(1, middle.getChildCount());
		ListView page = (ListView) middle.getChildAt(0);
		assertEquals("one", ((com.alsabex.mzmf.scwidget.SCItem) page.getAdapter().getItem(0)).getText());
		// the list hands a one-line row on to each item of the same view type
		View oneLine = page.getAdapter().getView(2, null, page);
		// Passes that one view back as the recycled view for every position of the same type, as a
		// ListView does while scrolling.
		for (int i = 0; i < page.getCount(); i++) {
			if (page.getAdapter().getItemViewType(i) == page.getAdapter().getItemViewType(2)) {
				page.getAdapter().getView(i, oneLine, page);
			}
		}
		assertEquals("表", text(root.findViewById(R.id.textViewForTitle)));
		// The back button of the paged table finishes the activity.
		root.findViewById(R.id.buttonBack).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void titleAndToolbarShowTheirItemsInTheirColourAndRunTheirClicks() throws Exception {
		ParserActivity screen = Screens.open("bars", "<screen><title maintitle=\"首页\" sctype=\"0\" textcolor=\"#FF0000\"><scitem type=\"0\" text=\"返回\">" + onclick("back")
				+ "</scitem></title><toolbar textcolor=\"#0000FF\"><scitem type=\"0\" text=\"新建\">" + onclick("new") + "</scitem><scitem type=\"1\" text=\"删除\"/></toolbar>"
				+ "<body>" + OUT + "</body></screen>");
		View titleArea = screen.findViewById(R.id.linearLayout1);
		// The title's textcolor reaches its text, and clicking a title item runs that item's
		// onclick.
		assertEquals(Color.RED, ((TextView) Screens.findText(titleArea, "首页")).getCurrentTextColor());
		Screens.findText(titleArea, "返回").performClick();
		assertEquals("back", out(screen));
		View bar = screen.findViewById(R.id.linearLayout2);
		// The toolbar's textcolor also applies to the type 1 item, which has no event.
		assertEquals(Color.BLUE, ((TextView) Screens.findText(bar, "删除")).getCurrentTextColor());
		Screens.findText(bar, "新建").performClick();
		assertEquals("new", out(screen));
	}

	@Test
	public void hiddenLayersShowAndTheShadeHidesThem() throws Exception {
		ParserActivity screen = Screens.open("layers", "<screen><body><scbutton id=\"show\" sctext=\"more\"><event><onclick>"
				+ "<setup target=\"hide_content_layer\" type=\"attr\" name=\"visibility\" value=\"0\"/></onclick></event></scbutton></body>"
				+ "<hide_content_layer><lable text=\"layer\"/></hide_content_layer></screen>");
		// The hide_content_layer element fills the view with that resource id, and the view holds
		// its label before it is ever shown.
		View layer = screen.findViewById(R.id.hide_content_layer);
		assertNotNull(Screens.findText(layer, "layer"));
		// The button's setup sets visibility 0 on the layer, which is View.VISIBLE. A click on the
		// shade layer then hides the layer again as GONE.
		screen.findViewById("show").performClick();
		assertEquals(View.VISIBLE, layer.getVisibility());
		screen.getShadeLayer().performClick();
		assertEquals(View.GONE, layer.getVisibility());
	}

	@Test
	public void tabsShowTheirScreensAndTheirToolbar() throws Exception {
		ParserActivity screen = Screens.open("tabs", "<screen><sctablayout><sctabscreen name=\"一\"><lable text=\"tab1\"/></sctabscreen>"
				+ "<sctabscreen name=\"二\"><lable text=\"tab2\"/></sctabscreen><toolbar sctype=\"1\"><scitem type=\"0\" text=\"工具\"/></toolbar></sctablayout></screen>");
		TabHost host = (TabHost) screen.findViewById(R.id.tabhost);
		assertNotNull(shadowOf(host).getSpecByTag("二1"));
		host.setCurrentTab(1);
		// Each tab's content goes into its own container, checked after switching to that tab.
		assertNotNull(Screens.findText(screen.findViewById(R.id.tabLinearLayout2), "tab2"));
		host.setCurrentTab(0);
		assertNotNull(Screens.findText(screen.findViewById(R.id.tabLinearLayout1), "tab1"));
		// The toolbar inside sctablayout is placed in barlinearLayout rather than in either tab.
		assertNotNull(Screens.findText(screen.findViewById(R.id.barlinearLayout), "工具"));

		screen = Screens.open("imagetabs", "<screen><scimagetabhost scimageprefix=\"tab_\" scimageext=\".png\" scimagecount=\"2\">"
				+ "<scimagetabscreen title=\"甲\"><lable text=\"first\"/></scimagetabscreen><scimagetabscreen title=\"乙\"><lable text=\"second\"/></scimagetabscreen></scimagetabhost></screen>");
		// The image tab host shows the first screen's content and puts the first title in the
		// title view.
		View content = screen.findViewById(R.id.linearLayoutForContent);
		assertNotNull(Screens.findText(content, "first"));
		assertEquals("甲", text(screen.findViewById(R.id.textViewForTitle)));
	}

	@Test
	public void listsAndGridsShowTheirItemsAndRunTheirClicks() throws Exception {
		ParserActivity screen = Screens.open("lists", "<screen><body scorientations=\"v\">" + OUT
				+ "<scmessagelayout id=\"msg\" layout_height=\"200\"><scmessageitem title=\"t1\" text=\"one\" value=\"1\">" + onclick("msg") + "</scmessageitem><scmessageitem title=\"t2\" text=\"two\" value=\"2\"/></scmessagelayout>"
				+ "<scmessagelayout id=\"checks\" layout_height=\"200\"><scmessageitem type=\"9\" title=\"c1\" ischeckd=\"false\"/><scmessageitem type=\"9\" title=\"c2\" ischeckd=\"true\"/></scmessagelayout>"
				+ "<scgirdview id=\"grid\" scnumcolumns=\"2\" layout_height=\"200\"><scitem text=\"g1\">" + onclick("grid") + "</scitem><scitem text=\"g2\"/><scitem text=\"g3\"/>"
				+ "<scitem type=\"1\" bitmappath=\"photo.png\"/></scgirdview>"
				+ "<scexpandablelistview id=\"exp\" layout_height=\"200\"><scitem text=\"组\"><scchilditem text=\"c1\"/><scchilditem text=\"c2\"/></scitem></scexpandablelistview>"
				+ "</body></screen>");
		ListView msg = (ListView) screen.findViewById("msg");
		assertEquals(2, msg.getAdapter().getCount());
		// A row built without a recycled view runs its own onclick when clicked.
		msg.getAdapter().getView(0, null, msg).performClick();
		assertEquals("msg", out(screen));
		ListView checks = (ListView) screen.findViewById("checks");
		// Builds row 1 over the view made for row 0. The first item's ischeckd must still read
		// false afterwards, so building a row must not write the recycled checkbox state back into
		// the earlier item.
		checks.getAdapter().getView(1, checks.getAdapter().getView(0, null, checks), checks);
		assertEquals("a row recycled for the checked item leaves the first unchecked", "false", ((com.alsabex.mzmf.scwidget.SCItem) checks.getAdapter().getItem(0)).ischeckd);
		GridView grid = (GridView) screen.findViewById("grid");
		// The four scitem elements give four cells, including the picture-only item.
		assertEquals(4, grid.getAdapter().getCount());
		// a cell built over the recycled view of a picture-only item
		grid.getAdapter().getView(0, grid.getAdapter().getView(3, null, grid), grid).performClick();
		assertEquals("grid", out(screen));
		ExpandableListView exp = (ExpandableListView) screen.findViewById("exp");
		// One group with the two scchilditem children under it.
		assertEquals(1, exp.getExpandableListAdapter().getGroupCount());
		assertEquals(2, exp.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void listViewAndBirdLayoutShowTheirGridsAndATapSwitchesScreen() throws Exception {
		ParserActivity screen = Screens.open("listview", "<screen><sclistview id=\"lv\"><scitem text=\"x\" bitmappath=\"photo.png\"/><scitem text=\"y\"/></sclistview></screen>");
		GridView grid = (GridView) screen.findViewById("lv");
		// An sclistview is a GridView placed directly in linearLayoutmain.
		assertEquals(screen.findViewById(R.id.linearLayoutmain), grid.getParent());
		assertEquals(2, grid.getAdapter().getCount());
		// each cell shows its own picture, or a placeholder, under a label that reads
		View withPicture = grid.getAdapter().getView(0, null, grid), without = grid.getAdapter().getView(1, null, grid);
		ImageView picture = (ImageView) withPicture.findViewById(R.id.ItemImage);
		// The picture is set as the background, not as the image drawable. The test expects a
		// 40-pixel-wide bitmap for the item with photo.png and a bitmap of a different width for
		// the item without one.
		assertNull(picture.getDrawable());
		assertEquals(40, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());
		assertNotEquals(40, ((BitmapDrawable) without.findViewById(R.id.ItemImage).getBackground()).getBitmap().getWidth());
		TextView label = (TextView) withPicture.findViewById(R.id.ItemText);
		// The label's text colour differs from its background colour, so the text stays readable.
		assertNotEquals(label.getCurrentTextColor(), ((ColorDrawable) label.getBackground()).getColor());

		StringBuilder items = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			items.append("<scitem text=\"i" + i + "\" background=\"photo.png\"><event><onclick><switchScreen screen=\"index\"/></onclick></event></scitem>");
		}
		screen = Screens.open("bird", "<screen><body><scbirdlayout columns=\"2\" iconwidth=\"40\" iconheight=\"40\"><body>" + items + "</body></scbirdlayout></body></screen>");
		// Two levels below linearLayoutmain is the view that receives the touches.
		View bird = ((ViewGroup) screen.findViewById(R.id.linearLayoutmain)).getChildAt(0);
		bird = ((ViewGroup) bird).getChildAt(0);
		// the first icon lies somewhere in the top left corner: tap it there
		for (int y = 0; y < 200 && shadowOf(screen).peekNextStartedActivity() == null; y += 10) {
			for (int x = 0; x < 200 && shadowOf(screen).peekNextStartedActivity() == null; x += 10) {
				// Each point gets a down and an up at the same time and the looper is idled, so a
				// started switch is seen before the next point, and both loops stop at the first
				// one.
				long t = SystemClock.uptimeMillis();
				bird.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				bird.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// Exactly one switch was started: the first read consumes it and the second finds none.
		assertEquals("index", ((Request) shadowOf(screen).getNextStartedActivity().getSerializableExtra("REQUEST")).getScreen());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/**
	 * Builds a bird layout of count items in which item i switches to screen s followed by i, so a
	 * tap shows which item was hit. For example, item 25 leads to s25.
	 */
	static String birds(int count) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < count; i++) {
			items.append("<scitem text=\"i" + i + "\" background=\"photo.png\"><event><onclick><switchScreen screen=\"s" + i + "\"/></onclick></event></scitem>");
		}
		return "<scbirdlayout><body>" + items + "</body></scbirdlayout>";
	}

	/** Where the code puts the icon of an on-screen slot, for a bird view of five columns and a scroll bar. */
	static int[] slot(int slot) {
		// gridWidth and gridHeight are a fifth of the width less 6 and of the height less 60. x is
		// the centre of column slot % 5 moved 20 left, and y is the centre of row slot / 5 moved
		// 15 up, since (5 + slot) / 5 equals slot / 5 + 1. For slot 21, slot % 5 is 1 and (5 + 21)
		// / 5 is 5, giving the second column of the fifth row.
		int gridWidth = (Const.width - 6) / 5, gridHeight = (Const.height - 60) / 5;
		return new int[] { (int) ((slot % 5 + 1) * gridWidth - (20 + gridWidth / 2f)), (int) ((5 + slot) / 5 * gridHeight - (15 + gridHeight / 2f)) };
	}

	static String tap(ParserActivity screen, View bird, int slot) {
		int[] at = slot(slot);
		long t = SystemClock.uptimeMillis();
		// The touch lands 5 pixels right of and below the slot's point. Only a down event is sent,
		// and the looper is idled so that a started switch can be read at once.
		bird.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Returns the screen the tapped item switched to, or null when nothing started.
		// getNextStartedActivity consumes the intent, so each tap is read on its own.
		return next == null ? null : ((Request) next.getSerializableExtra("REQUEST")).getScreen();
	}

	static void keys(View bird, int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			// Sends one down event per step to move the bird view's selection.
			bird.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		}
	}

	@Test
	public void birdViewsKeepTheirOwnCountAndKeysAndTapsFindTheShownItem() throws Exception {
		// Puts two bird views of 3 and 26 items on one screen, so each must keep its own item
		// count.
		ParserActivity screen = Screens.open("birds", "<screen><body>" + birds(3) + birds(26) + "</body></screen>");
		List<View> views = new ArrayList<View>();
		// The predicate adds each SCBirdView to the list and then returns false, so no view counts
		// as found and the walk collects every bird view in the order it meets them.
		Screens.find(screen.getWindow().getDecorView(), v -> v instanceof SCBirdView && !views.add(v));
		// the three-item view draws its own items, not as many as the later view has
		views.get(0).draw(new Canvas(Bitmap.createBitmap(Const.width, Const.height, Bitmap.Config.ARGB_8888)));
		View bird = views.get(1);
		// Nine steps right select item 9, which lies in the second row of the first 25 items that
		// fill the five visible rows. A tap on slot 0 therefore still hits item 0.
		keys(bird, KeyEvent.KEYCODE_DPAD_RIGHT, 9);
		assertEquals("item 9 is on the first screen, which stays", "s0", tap(screen, bird, 0));
		// Four rows down from item 9 reaches the sixth row, which holds only item 25. That row
		// becomes the fifth visible row, so slot 20 hits item 25 and slot 21 hits nothing.
		keys(bird, KeyEvent.KEYCODE_DPAD_DOWN, 4);
		assertEquals("s25", tap(screen, bird, 20));
		assertNull("no item after the last", tap(screen, bird, 21));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBirdViewDrawsFiveRowsAndAThumbForItsHiddenRow() throws Exception {
		// 26 items over five columns fill six rows, one more than the five that show, which gives
		// the view a scroll bar.
		ParserActivity screen = Screens.open("birddraw", "<screen><body>" + birds(26) + "</body></screen>");
		View bird = Screens.find(screen.getWindow().getDecorView(), v -> v instanceof SCBirdView);
		Bitmap b = Bitmap.createBitmap(Const.width, Const.height, Bitmap.Config.ARGB_8888);
		bird.draw(new Canvas(b));
		int[] fifthRow = slot(20);
		// With native graphics, the point inside slot 20 (first column, fifth row) must be drawn
		// in the colour the test expects for an item.
		assertEquals(0xff1e88e5, b.getPixel(fifthRow[0] + 5, fifthRow[1] + 5));
		// A column 10 pixels in from the right edge, inside the scroll bar.
		int bar = Const.width - 12 + 2;
		// Five shown rows out of six make the thumb five sixths of the track, so a third of the
		// way down lies on the thumb, while 40 pixels above the bottom lies on the bare track.
		assertEquals("the thumb is five sixths of the track", Color.LTGRAY, b.getPixel(bar, Const.height / 3));
		assertEquals(Color.BLACK, b.getPixel(bar, Const.height - 40));
	}
}
