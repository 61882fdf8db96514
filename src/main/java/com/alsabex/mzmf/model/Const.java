/*
 * Holds static screen metrics, font sizes and resource id tables, plus helpers that scale 480x800
 * design sizes and transform bitmaps. The scaling helpers multiply by t_scale. They reflect the
 * device only after t_scale has been given a real value; at its default of 1 they return the
 * design size unchanged.
 */
package com.alsabex.mzmf.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.alsabex.mzmf.R;

/**
 * Screen metrics captured at start-up and the helpers that scale the 480x800 design sizes of the
 * screen files to the device.
 */
public class Const {
	/**
	 * These defaults describe the 480x800 design screen at scale 1 until real values are stored.
	 */
	public static float density = 1;
	public static int width = 480;
	public static int height = 800;
	public static int maxscreen_height = 800;
	/** min(width/480, height/800): the design-to-device scale. */
	public static float t_scale = 1;
	public static int t_density_device = 160;
	public static float t_scaledDensity = 1;

	public static int LFont = 24;
	public static int MFont = 20;
	public static int SFont = 16;

	public static int[] TAB_LAYOUT = { R.id.tabLinearLayout1, R.id.tabLinearLayout2,
			R.id.tabLinearLayout3, R.id.tabLinearLayout4, R.id.tabLinearLayout5,
			R.id.tabLinearLayout6, R.id.tabLinearLayout7, R.id.tabLinearLayout8 };

	public static int[] DEFAULT_SMILEY_RES_IDS = { R.drawable.emo_im_happy, R.drawable.emo_im_sad,
			R.drawable.emo_im_winking, R.drawable.emo_im_tongue_sticking_out,
			R.drawable.emo_im_surprised, R.drawable.emo_im_kissing, R.drawable.emo_im_yelling,
			R.drawable.emo_im_cool, R.drawable.emo_im_money_mouth,
			R.drawable.emo_im_foot_in_mouth, R.drawable.emo_im_angel, R.drawable.emo_im_crying,
			R.drawable.emo_im_lips_are_sealed, R.drawable.emo_im_laughing,
			R.drawable.emo_im_undecided, R.drawable.emo_im_wtf };

	/** A design font size scaled to the device. */
	public static int getPxInt(float size) {
		// Rounds to the nearest pixel: with t_scale 1.5, size 15 gives 22.5, which rounds to 23.
		return Math.round(size * t_scale);
	}

	public static float getPxFloat(float size) {
		return size * t_scale;
	}

	/** A design length in px scaled to the device. */
	public static int getT_PxInt(int px) {
		return Math.round(px * t_scale);
	}

	public static boolean isNumeric(String s) {
		// An optional minus followed by digits only: "-12" passes, while null, "+5" and "1.0"
		// fail. Length is not limited, so a digit string too long for an int still passes.
		return s != null && s.matches("-?\\d+");
	}

	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * The image with its mirror image below it, fading out.
	 */
	public static Bitmap createReflectedImage(Bitmap original) {
		int width = original.getWidth();
		int height = original.getHeight();
		int gap = 4;
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// The lower half, flipped vertically; for an odd height of 101, rows 50 to 99 are used and
		// the last row is left out.
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
		// Room for the original, a 4-pixel gap and the half-height reflection: a 100-pixel-high
		// image gives 154.
		Bitmap result = Bitmap.createBitmap(width, height + gap + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + gap, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight() + gap, 0x70ffffff,
				0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps what is already drawn and multiplies its alpha by the gradient's, fading
		// the reflection toward transparent down the image.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight() + gap, paint);
		return result;
	}
}
