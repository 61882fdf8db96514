/*
 * Turns touch events into ImageZoomState changes. The ratio of finger spacing between moves scales
 * the zoom. One-finger movement, divided by the view size times the zoom, moves the pan the
 * opposite way. lastX, lastY and lastSpan carry the previous position from one event to the next.
 * Until setZoomState is called, every touch is left unhandled.
 */
package com.alsabex.mzmf.scview.zoomimage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on an ImageZoomView: one finger drags the image, two fingers pinch to zoom.
 */
public class ImageZoomListener implements View.OnTouchListener {
	private ImageZoomState state;
	private float lastX, lastY, lastSpan;

	public void setZoomState(ImageZoomState state) {
		this.state = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (state == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float span = span(event);
				if (lastSpan > 0) {
					state.setZoom(state.getZoom() * span / lastSpan);
				}
				lastSpan = span;
			} else {
				// A 100 px drag in a 500 px wide view at zoom 2 moves panX by 100 / (500 · 2) =
				// 0.1, so the image follows the finger.
				float dx = (event.getX() - lastX) / (v.getWidth() * state.getZoom());
				float dy = (event.getY() - lastY) / (v.getHeight() * state.getZoom());
				state.setPan(state.getPanX() - dx, state.getPanY() - dy);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			lastSpan = 0;
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
