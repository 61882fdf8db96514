/*
 * Robolectric tests for image-bearing widgets: plain and remote images, frames cut from an image
 * strip, a view that steps through pictures, the video strip, galleries and the loading view.
 * Pictures come from the demo drawable assets, or from a LocalServer that answers with the same
 * bytes, so a remote load can be recognised by its width. Loads and timed steps are asynchronous,
 * so the tests wait for them with Screens.until. Every screen is opened with a
 * vertical-orientation body.
 */
package com.alsabex.mzmf.scwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsabex.mzmf.LocalServer;
import com.alsabex.mzmf.R;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.Request;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Images, sprite frames, the video strip, galleries and the loading view. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/**
	 * Reads a whole file from configs/demo/drawable. try-with-resources closes the stream even
	 * when the read fails. PagersTest uses this method too, to serve the same bytes.
	 */
	static byte[] asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("configs/demo/drawable/" + name)) {
			return in.readAllBytes();
		}
	}

	static ParserActivity open(String name, String views) throws Exception {
		return Screens.open(name, "<screen><body scorientations=\"v\">" + views + "</body></screen>");
	}

	/**
	 * Throws ClassCastException unless the view holds a BitmapDrawable, so polling lambdas check
	 * the drawable type before calling this.
	 */
	static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void imgShowsAnAppImageAndOneFromTheServer() throws Exception {
		try (LocalServer server = new LocalServer().answer("/photo.png", asset("photo.png"))) {
			final ParserActivity screen = open("img", "<img id=\"a\" bitmap=\"photo.png\" visible=\"true\"/><img id=\"b\" url=\"" + server.url() + "/photo.png\"/>");
			// Throughout this file, a width of 40 stands for the whole photo.png, and a width of
			// 16 stands for one frame cut from frames.png.
			assertEquals(40, bitmap((ImageView) screen.findViewById("a")).getWidth());
			assertEquals(View.VISIBLE, screen.findViewById("a").getVisibility());
			// The server load finishes later, so this waits until the drawable is a bitmap and the
			// bitmap is the full 40 pixels wide.
			assertTrue(Screens.until(() -> ((ImageView) screen.findViewById("b")).getDrawable() instanceof BitmapDrawable
					&& bitmap((ImageView) screen.findViewById("b")).getWidth() == 40));
		}
	}

	@Test
	public void imageViewShowsTheImageAtItsUrlAndNoneForAnAddressThatIsNoUrl() throws Exception {
		try (LocalServer server = new LocalServer().answer("/photo.png", asset("photo.png"))) {
			final ParserActivity screen = open("urls", "<scimageview id=\"remote\" url=\"" + server.url() + "/photo.png\"/><scimageview id=\"bad\" url=\"no address\"/>");
			// Once the download is done, the view holds a single child whose bitmap is the full
			// photo.
			assertTrue(Screens.until(() -> ((ViewGroup) screen.findViewById("remote")).getChildCount() == 1
					&& firstImage(screen.findViewById("remote")) != null && firstImage(screen.findViewById("remote")).getWidth() == 40));
			// An address that is not a URL still yields one child, but its drawable holds no
			// bitmap, so firstImage returns null.
			assertTrue(Screens.until(() -> ((ViewGroup) screen.findViewById("bad")).getChildCount() == 1));
			assertEquals(null, firstImage(screen.findViewById("bad")));
		}
	}

	@Test
	public void gifAndSpriteFramesShowTheirImage() throws Exception {
		ParserActivity screen = open("frames", "<gif imgpath=\"photo.png\"/><scimageview id=\"whole\" imagepath=\"photo.png\"/>"
				+ "<scimageview id=\"frame\" imagepath=\"frames.png\" scrow=\"4\" coll=\"1\"/>"
				+ "<scmessagelayout id=\"list\"><scmessageitem text=\"a\"><scgifimage imagepath=\"frames.png\" row=\"4\" coll=\"1\" index=\"2\"/></scmessageitem></scmessagelayout>");
		// The gif has no id, so it is reached by position: the first child of the body's first
		// child.
		ViewGroup body = (ViewGroup) screen.findViewById(R.id.linearLayoutmain);
		View gif = ((ViewGroup) body.getChildAt(0)).getChildAt(0);
		assertEquals(40, gif.getMinimumWidth());
		assertEquals(40, firstImage(screen.findViewById("whole")).getWidth());
		// Cut with scrow 4 and coll 1, frames.png gives a frame 16 pixels wide, against 40 for the
		// whole photo.
		assertEquals(16, firstImage(screen.findViewById("frame")).getWidth());
		// The frame inside a message item is read from the list adapter's first SCItem, not from a
		// view.
		SCItem item = (SCItem) ((ListView) screen.findViewById("list")).getAdapter().getItem(0);
		assertEquals(16, item.getScbitimage().getWidth());
	}

	@Test
	public void imageViewStepsThroughItsPicturesAndGifFrames() throws Exception {
		ParserActivity screen = open("steps", "<scimageview id=\"steps\"><scitem bitmappath=\"photo.png\"/>"
				+ "<scitem><scgifimage imagepath=\"frames.png\" row=\"4\" coll=\"1\" index=\"2\"/></scitem></scimageview>");
		// Both items are shown in turn in the first child ImageView.
		final ImageView image = (ImageView) ((ViewGroup) screen.findViewById("steps")).getChildAt(0);
		assertTrue(Screens.until(() -> image.getDrawable() != null && bitmap(image).getWidth() == 40));
		// Stepping goes from the whole photo (40 wide) to the gif frame (16 wide); the second wait
		// needs the view to advance by itself.
		assertTrue(Screens.until(() -> bitmap(image).getWidth() == 16));
	}

	/**
	 * Expects the widget's first child to be an ImageView holding a BitmapDrawable.
	 */
	static Bitmap firstImage(View v) {
		return bitmap((ImageView) ((ViewGroup) v).getChildAt(0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void videoStripStepsThroughItsImages() throws Exception {
		ParserActivity screen = open("video", "<scvideo id=\"v\"><img bitmap=\"photo.png\"/><img bitmap=\"frames.png\"/></scvideo><scvideo id=\"empty\"/>");
		// a strip with no image yet stays as it is
		screen.findViewById("empty").findViewById(R.id.next).performClick();
		screen.findViewById("empty").findViewById(R.id.forward).performClick();
		SCVideo video = (SCVideo) screen.findViewById("v");
		assertEquals(2, video.list.size());
		// Robolectric's ViewAnimator shadow counts the shown child apart from the real one, so each
		// image the switcher takes lands in its real next view
		ImageView shown = (ImageView) video.switcher.getNextView();
		// Native graphics mode makes getPixel return real drawn colours; the point (140, 100) is
		// sampled before and after each step.
		int first = bitmap(shown).getPixel(140, 100);
		((Button) video.findViewById(R.id.next)).performClick();
		assertNotEquals(first, bitmap(shown).getPixel(140, 100));
		((Button) video.findViewById(R.id.forward)).performClick();
		// Forward after next returns to the first image, so the sampled colour matches again.
		assertEquals(first, bitmap(shown).getPixel(140, 100));
	}

	@Test
	public void galleriesShowTheirImages() throws Exception {
		ParserActivity screen = open("home", "<schomescreen/>");
		// Each gallery's adapter count comes from its widget's own image set: 6 for the home
		// screen and 5 for scgallery.
		assertEquals(6, ((Gallery) screen.findViewById(R.id.gallery)).getAdapter().getCount());
		screen = open("gallery", "<scgallery/>");
		assertEquals(5, ((Gallery) screen.findViewById(R.id.gallery)).getAdapter().getCount());
	}

	@Test
	public void loadViewsDrawTheirDotsAndRunTheirClickOnTheUiThreadWhenTheyEnd() throws Exception {
		// The onclick switches to the index screen with hasloading set to false.
		String onclick = "<event><onclick><switchScreen screen=\"index\" hasloading=\"false\"/></onclick></event>";
		final ParserActivity screen = open("load", "<scloadview text=\"载入中\" runtime=\"1\">" + onclick + "</scloadview><scloadview type=\"1\" text=\"载入中\" runtime=\"1\">" + onclick + "</scloadview>");
		View root = screen.getWindow().getDecorView();
		// Drawing the whole window runs each load view's drawing code; the test needs only that
		// this completes without throwing.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		// After the one-unit runtime ends, the click is run and starts an activity, so the test
		// polls for the started intent.
		assertTrue(Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
		// The target screen travels as a Request serialized under the "REQUEST" extra.
		assertEquals("index", ((Request) shadowOf(screen).getNextStartedActivity().getSerializableExtra("REQUEST")).getScreen());
		// Work posted to the main thread runs only when the looper is idled; after that the
		// current screen is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
