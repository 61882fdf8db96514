/*
 * Robolectric tests, drawn with native graphics so pixels can be read, for paging widgets: the
 * image view pager and its zoom activity, flippers turned by swipes or clicks, and the web view
 * with its script bridge. Swipes and pinches are built as MotionEvent sequences and dispatched
 * straight to a view. Pager images come from a LocalServer that serves the photo asset under
 * several paths. Results are read from displayed-child indices, the "out" label's text, started
 * intents and sampled pixels.
 */
package com.alsabex.mzmf.scwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alsabex.mzmf.LocalServer;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.ScaleImageActivity;
import com.alsabex.mzmf.scview.SCViewPager;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Paged and swiped views, the image zoom and the web view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagersTest {

	/**
	 * Sends one DOWN, four MOVEs 10 ms apart that cover the distance in even quarters, and an UP
	 * at 50 ms, all at y 100. For 300 to 20, the moves land at 230, 160, 90 and 20.
	 */
	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 100, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * Returns the text of the label whose id is "out", which event actions in these screens write
	 * to.
	 */
	static String out(ParserActivity screen) {
		return ((TextView) screen.findViewById("out")).getText().toString();
	}

	@Test
	public void viewPagerTurnsPagesAndOpensTheZoomedImage() throws Exception {
		byte[] png = MediaTest.asset("photo.png");
		// The paths /p0.png to /p2.png match link "p", a page index and ext "png" for three pages.
		try (LocalServer server = new LocalServer().answer("/p0.png", png).answer("/p1.png", png).answer("/p2.png", png)) {
			// The service URL is set before the screen opens, so the pager builds its page
			// addresses from the local server.
			Screens.prepare().setServiceUrl(server.url());
			ParserActivity screen = Screens.open("pager", "<screen><body><scviewpager id=\"vp\" link=\"p\" ext=\"png\" pagecount=\"3\" layout_width=\"fill_parent\" layout_height=\"300\"/></body></screen>");
			final SCViewPager pager = (SCViewPager) screen.findViewById("vp");
			assertEquals(3, pager.getAdapter().getCount());
			// A right-to-left swipe moves the pager from page 0 to page 1.
			swipe(pager, 300, 20);
			assertEquals(1, pager.getCurrentItem());
			assertTrue(Screens.until(() -> pager.getChildCount() > 0));
			// The test does not know which child shows the current page, so it clicks every child;
			// the zoom intent carries the page's image address in imageFilePath.
			for (int i = 0; i < pager.getChildCount(); i++) {
				pager.getChildAt(i).performClick();
			}
			Intent zoom = shadowOf(screen).getNextStartedActivity();
			assertTrue(zoom.getStringExtra("imageFilePath").startsWith(server.url() + "/p"));

			// setup() takes the activity through create, start and resume with the zoom intent.
			final ScaleImageActivity scale = Robolectric.buildActivity(ScaleImageActivity.class, zoom).setup().get();
			final View view = scale.getWindow().getDecorView();
			// Waits until the centre pixel is no longer 0 (fully transparent), which means the
			// image has loaded and been drawn.
			assertTrue(Screens.until(() -> pixel(view, view.getWidth() / 2, view.getHeight() / 2) != 0));
			// The pixel at one-sixth of the height is read before the pinch; scaling the image
			// should change it.
			int top = pixel(view, view.getWidth() / 2, view.getHeight() / 6);
			View zoomView = ((ViewGroup) scale.findViewById(android.R.id.content)).getChildAt(0);
			pinch(zoomView);
			assertNotEquals(top, pixel(view, view.getWidth() / 2, view.getHeight() / 6));
		}
	}

	/**
	 * Renders the view into a fresh ARGB_8888 bitmap and returns one packed ARGB colour; 0 means
	 * nothing was drawn there.
	 */
	static int pixel(View v, int x, int y) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/**
	 * Two fingers on the centre: the second goes down 40 px apart from the first, the pair spreads
	 * to 400 px, then both lift. The tenfold growth in distance reads as a zoom-in.
	 */
	static void pinch(View v) {
		long t = SystemClock.uptimeMillis();
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, cx, cy, 0));
		// Pointer index 1 is packed into the action's pointer-index bits, so the second finger is
		// the one going down.
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 20));
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 2, cx, cy, 200));
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 200));
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 1, cx, cy, 0));
	}

	/**
	 * Pointer 0 sits spread px to the left of the centre and every other pointer sits spread px to
	 * the right; ids match indices, and all events share time t.
	 */
	static MotionEvent event(long t, int action, int count, float cx, float cy, float spread) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = cx + (i == 0 ? -spread : spread);
			coords[i].y = cy;
		}
		return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void flipperSwipesToItsNextPageAndRunsPagechanged() throws Exception {
		// The pagechanged action writes "changed" into the out label, which shows that the handler
		// ran.
		ParserActivity screen = Screens.open("flipper", "<screen><body scorientations=\"v\"><lable id=\"out\" text=\"-\"/>"
				+ "<scflipper id=\"f\" showindex=\"true\" layout_width=\"fill_parent\" layout_height=\"300\"><pagechanged><setup target=\"out\" type=\"attr\" name=\"text\" value=\"changed\"/></pagechanged>"
				+ "<linelayout><lable text=\"1\"/></linelayout><linelayout><lable text=\"2\"/></linelayout></scflipper></body></screen>");
		ViewFlipper flipper = (ViewFlipper) screen.findViewById("f");
		assertEquals(2, flipper.getChildCount());
		swipe(flipper, 400, 50);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("changed", out(screen));
	}

	@Test
	public void switchViewFlipsOnASwipeAnywhereOnTheScreen() throws Exception {
		ParserActivity screen = Screens.open("switch", "<screen><body><scswitchview id=\"s\"><lable text=\"p1\"/><lable text=\"p2\"/></scswitchview></body></screen>");
		ViewFlipper flipper = (ViewFlipper) ((ViewGroup) screen.findViewById("s")).getChildAt(0);
		assertEquals(2, flipper.getChildCount());
		// The swipe goes to the window's root view, not to the flipper, yet it still flips.
		swipe(screen.getWindow().getDecorView(), 400, 50);
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void textFlipperTurnsToTheNextTitle() throws Exception {
		ParserActivity screen = Screens.open("titles", "<screen><body><sctextflipper id=\"tf\" title=\"x\"/></body></screen>");
		ViewFlipper flipper = (ViewFlipper) ((ViewGroup) screen.findViewById("tf")).getChildAt(0);
		// Each title page shows its title in child 1; clicking child 2 turns to the next page.
		ViewGroup page = (ViewGroup) flipper.getCurrentView();
		assertEquals("最新", ((TextView) page.getChildAt(1)).getText().toString());
		page.getChildAt(2).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("政务", ((TextView) ((ViewGroup) flipper.getCurrentView()).getChildAt(1)).getText().toString());
	}

	@Test
	public void webViewLoadsItsPageWithAnEventThatHasNoGestureAndTakesItsScriptsCalls() throws Exception {
		ParserActivity screen = Screens.open("web", "<screen><body><lable id=\"out\" text=\"-\"/><scwebview id=\"w\" url=\"http://localhost/page\"><event><onclick><closeScreen/></onclick></event></scwebview></body></screen>");
		// The WebView is searched for among the scwebview's descendants, because it is not the
		// view that carries the id.
		WebView web = (WebView) Screens.find(screen.findViewById("w"), v -> v instanceof WebView);
		assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());
		// a page's script reaches only the methods marked @JavascriptInterface
		Object service = shadowOf(web).getJavascriptInterface("service");
		// The four strings map to setup's target, type, name and value attributes.
		Method ss = service.getClass().getMethod("ss", String.class, String.class, String.class, String.class);
		assertTrue(ss.isAnnotationPresent(JavascriptInterface.class));
		assertTrue(service.getClass().getMethod("switchScreen", String.class, String.class).isAnnotationPresent(JavascriptInterface.class));
		// Needed so the call works even when the bridge class is not public.
		ss.setAccessible(true);
		ss.invoke(service, "out", "attr", "text", "from page");
		// The change is applied on the main thread and shows only after the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("from page", out(screen));
		// a page of another address reaches nothing
		web.loadUrl("http://elsewhere/page");
		ss.invoke(service, "out", "attr", "text", "from elsewhere");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("from page", out(screen));
	}
}
