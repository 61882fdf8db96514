/*
 * Vertical LinearLayout that detects diagonal swipes of more than 80 pixels on both axes and
 * reports them to an optional GestureListener. onInterceptTouchEvent records where a touch starts,
 * onTouchEvent follows the moves that reach the layout, and on release isGesture classifies the
 * net movement.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SCBodyLinearLayout extends LinearLayout {

	private float start_x = 0;
	private float start_y = 0;
	private float end_x = 0;
	private float end_y = 0;

	/**
	 * GESTURE while a touch is in progress, and CLICK after a release that matched a diagonal
	 * swipe.
	 */
	private int state;
	private static final int GESTURE = 1;
	private static final int CLICK = 2;

	/**
	 * Minimum horizontal and vertical travel in pixels; a swipe must exceed both.
	 */
	private static final float OFFSET_W = 80;
	private static final float OFFSET_H = 80;

	private GestureListener gestureListener;

	public SCBodyLinearLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:

			System.out.println(start_x + "!!!!!!!!!!!" + start_x);
			break;

		case MotionEvent.ACTION_MOVE:
			end_x = e.getX();
			end_y = e.getY();
			break;

		case MotionEvent.ACTION_UP:

			// Uses the start recorded by onInterceptTouchEvent and the last move seen here; a
			// matched swipe sets CLICK, and anything else sets GESTURE.
			state = isGesture(start_x, start_y, end_x, end_y) ? CLICK : GESTURE;
			break;
		}

		// Returning true keeps the rest of the event stream coming to this layout.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The end starts at the start, so a tap with no move is no swipe.
			start_x = end_x = e.getX();
			start_y = end_y = e.getY();
			state = GESTURE;
			break;
		case MotionEvent.ACTION_MOVE:
			state = GESTURE;
			break;
		}
		// Returns true only when state is CLICK; DOWN and MOVE set GESTURE first, so those two are
		// never intercepted and children still receive them.
		return state == GESTURE ? false : true;
	}

	public boolean isGesture(float s_x, float s_y, float e_x, float e_y) {
		System.out.println("==" + (s_x - e_x) + "===" + (s_y - e_y));
		// Differences are start minus end, so a negative x means the finger moved right and a
		// positive y means it moved up: start (100, 300) and end (250, 150) give -150 and 150,
		// which is right-top. Returns true on any match even with no listener, and false for short
		// or straight swipes.
		if ((s_x - e_x) < -OFFSET_W && (s_y - e_y) > OFFSET_H) {
			System.out.println("右上");
			if (gestureListener != null)
				gestureListener.gestureStateListener(GestureListener.GESTURE_RIGHT_TOP);

		} else if ((s_x - e_x) < -OFFSET_W && (s_y - e_y) < -OFFSET_H) {
			System.out.println("右下");
			if (gestureListener != null)
				gestureListener.gestureStateListener(GestureListener.GESTURE_RIGHT_BOTTOM);
		} else if ((s_x - e_x) > OFFSET_W && (s_y - e_y) > OFFSET_H) {
			System.out.println("左上");
			if (gestureListener != null)
				gestureListener.gestureStateListener(GestureListener.GESTURE_LEFT_TOP);
		} else if ((s_x - e_x) > OFFSET_W && (s_y - e_y) < -OFFSET_H) {
			System.out.println("左下");
			if (gestureListener != null)
				gestureListener.gestureStateListener(GestureListener.GESTURE_LEFT_BOTTOM);
		} else {
			return false;
		}
		return true;
	}

	public interface GestureListener {
		// 1左上，2左下，3右上，4右下
		public static int GESTURE_LEFT_TOP = 1;
		public static int GESTURE_LEFT_BOTTOM = 2;
		public static int GESTURE_RIGHT_TOP = 3;
		public static int GESTURE_RIGHT_BOTTOM = 4;

		public void gestureStateListener(int direction);
	}

}
