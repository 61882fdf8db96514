/*
 * Cuts a sprite sheet into equal frames and draws them on a Canvas. The constructor fixes the
 * frame size from the grid counts, and frames are then picked by linear index or by grid position,
 * either drawn in place or copied out by getBmp.
 */
package com.alsabex.mzmf.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Image2 {
	int row = 0, coll = 0;
	public int w = 0;
	public int h = 0;
	Bitmap bmp;

	public Image2(Bitmap tBmp, int tRow, int tColl) {
		bmp = tBmp;
		row = tRow;
		coll = tColl;
		// row counts frames across and coll counts frames down; integer division drops leftover
		// pixels, so a 410x200 sheet with 4 and 2 gives 102x100 frames.
		w = bmp.getWidth() / row;
		h = bmp.getHeight() / coll;
	}

	public void draw(Canvas g, int x, int y, Paint paint) {
		g.drawBitmap(bmp, x, y, paint);
	}

	public final Bitmap getBmp(int index) {
		int thisRow = index % row;
		// only frames of the first row are cut out
		int thisRoll = 0;
		Rect src = new Rect();
		src.left = w * thisRow;
		src.top = h * thisRoll;
		src.right = w * thisRow + w;
		src.bottom = h * thisRoll + h;
		return Bitmap.createBitmap(bmp, src.left, src.top, w, h);
	}

	public void draw(Canvas g, int x, int y, int index, Paint paint) {
		// Index runs left to right, then down: with row 4, index 5 gives trow 1 and tcoll 1.
		int thisRow = index % row;
		int thisRoll = index / row;
		draw(g, x, y, thisRow, thisRoll, paint);
	}

	public void draw(Canvas g, int x, int y, int trow, int tcoll,
			Paint paint) {
		Rect src = new Rect();
		Rect dst = new Rect();
		src.left = w * trow;
		src.top = h * tcoll;
		src.right = w * trow + w;
		src.bottom = h * tcoll + h;
		dst.left = x;
		dst.top = y;
		dst.right = w + x;
		dst.bottom = h + y;
		g.drawBitmap(bmp, src, dst, paint);

	}
}
