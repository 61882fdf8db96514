/*
 * Static, stateless helpers for images and state backgrounds. They turn any Drawable into a
 * Bitmap, make a brightened copy of a Bitmap, and assemble a StateListDrawable from up to four
 * optional drawables.
 */
package com.alsabex.mzmf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Bitmap and drawable helpers for backgrounds and pressed states.
 */
public class DrawUtils {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as colour drawables, fall back to their bounds.
		// If both are empty, null is returned instead of calling createBitmap, which rejects a
		// zero size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : drawable.getBounds().width();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : drawable.getBounds().height();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A brighter copy of the bitmap, for its pressed state.
	 */
	public static Bitmap lightImage(Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// Adds 60 to each of red, green and blue and keeps alpha, clamping at 255, so a pixel
		// (100, 200, 220) becomes (160, 255, 255).
		ColorMatrix cm = new ColorMatrix(new float[] { 1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0 });
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	public static StateListDrawable newSelector(Context context, Drawable normal, Drawable pressed,
			Drawable focused, Drawable unable) {
		StateListDrawable bg = new StateListDrawable();
		if (pressed != null) {
			bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		}
		if (focused != null) {
			bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);
		}
		if (unable != null) {
			bg.addState(new int[] { -android.R.attr.state_enabled }, unable);
		}
		// The empty state set matches every state and StateListDrawable uses the first match, so
		// normal must be added last.
		if (normal != null) {
			bg.addState(new int[] {}, normal);
		}
		return bg;
	}
}
