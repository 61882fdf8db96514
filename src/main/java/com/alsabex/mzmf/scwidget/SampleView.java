/*
 * Shows the image at imgpath. setImgpath reads the whole stream into a byte array and tries to
 * decode it as a Movie. It falls back to a still Bitmap when that fails or the movie has zero
 * duration, and the view's minimum size becomes the image's. onDraw draws the still bitmap, or the
 * movie frame for the time since the first draw, then invalidates itself to keep playing.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The "gif" element: plays the animated GIF imgpath from the app's drawable folder, looping. An
 * image that is not an animation is shown still. Child elements are laid out over it.
 */
public class SampleView extends LinearLayout {
	public static final String TAG_NAME = "SampleView";

	private String imgpath;
	private Movie movie;
	private Bitmap still;
	private long movieStart;

	public SampleView(Context context) {
		super(context);
		// A view group skips onDraw by default, so without this the image would never be drawn.
		setWillNotDraw(false);
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
		try {
			InputStream in = ((SCApplication) getContext().getApplicationContext()).getResourceManager()
					.findDrawable(imgpath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
			in.close();
			byte[] data = out.toByteArray();
			movie = Movie.decodeByteArray(data, 0, data.length);
			if (movie == null || movie.duration() == 0) {
				still = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			int w = movie != null ? movie.width() : still != null ? still.getWidth() : 0;
			int h = movie != null ? movie.height() : still != null ? still.getHeight() : 0;
			setMinimumWidth(w);
			setMinimumHeight(h);
		} catch (Exception e) {
			SCLog.e(TAG_NAME, "gif " + imgpath, e);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (still != null) {
			canvas.drawBitmap(still, 0, 0, null);
		} else if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			// Taking the remainder loops the animation: with a 1000 ms movie, 2500 ms after the
			// first frame shows time 500.
			movie.setTime((int) ((now - movieStart) % movie.duration()));
			movie.draw(canvas, 0, 0);
			invalidate();
		}
	}
}
