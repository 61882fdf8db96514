package com.alsabex.mzmf.scview.zoomimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows one bitmap, fitted to the view, zoomed and panned as its ImageZoomState says. With no
 * image it shows nothing.
 */
public class ImageZoomView extends View implements Observer {
	private Bitmap bitmap;
	private ImageZoomState state;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final Rect dst = new Rect();

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * Stops the old state from invalidating this view. state must not be null.
	 */
	public void setImageZoomState(ImageZoomState state) {
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		state.addObserver(this);
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero-sized view would divide by zero in the fit and scale.
		if (bitmap == null || state == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int bw = bitmap.getWidth(), bh = bitmap.getHeight();
		// Example: a 1000x500 view showing a 2000x2000 bitmap gives fit = min(0.5, 0.25) = 0.25.
		float fit = Math.min((float) getWidth() / bw, (float) getHeight() / bh);
		float scale = fit * state.getZoom();
		// the part of the bitmap that fills the view around the pan point
		float w = getWidth() / scale, h = getHeight() / scale;
		// With that example at zoom 1 and pan (0.5, 0.5), w = 4000 and h = 2000, so src is (-1000,
		// 0, 3000, 2000).
		float left = state.getPanX() * bw - w / 2, top = state.getPanY() * bh - h / 2;
		src.set((int) left, (int) top, (int) (left + w), (int) (top + h));
		dst.set(0, 0, getWidth(), getHeight());
		// keep what lies outside the bitmap out of both rectangles
		if (src.left < 0) { dst.left += (int) (-src.left * scale); src.left = 0; }
		if (src.top < 0) { dst.top += (int) (-src.top * scale); src.top = 0; }
		if (src.right > bw) { dst.right -= (int) ((src.right - bw) * scale); src.right = bw; }
		if (src.bottom > bh) { dst.bottom -= (int) ((src.bottom - bh) * scale); src.bottom = bh; }
		canvas.drawBitmap(bitmap, src, dst, paint);
	}
}
