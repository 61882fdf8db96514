package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;

/**
 * Pages in a ViewFlipper, switched by a horizontal fling anywhere on the screen: ParserActivity
 * hands its touches to the static gestureDetector while isTouch is set.
 */
public class SCSwitchView extends LinearLayout {

	public static GestureDetector gestureDetector;

	private ViewFlipper flipper;

	public SCSwitchView(Context context, ParserActivity activity) {
		super(context);
		// The field is static, so each new SCSwitchView replaces the detector and only the latest
		// one turns pages.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings before setFlipper are ignored.
				if (flipper == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				if (velocityX < 0) {
					flipper.setInAnimation(getContext(), R.anim.push_left_in);
					flipper.setOutAnimation(getContext(), R.anim.push_left_out);
					flipper.showNext();
				} else {
					flipper.setInAnimation(getContext(), R.anim.push_right_in);
					flipper.setOutAnimation(getContext(), R.anim.push_right_out);
					flipper.showPrevious();
				}
				return true;
			}
		});
		// From now on ParserActivity forwards its touches to gestureDetector.
		ParserActivity.isTouch = true;
	}

	/**
	 * The flipper moves into this view, so the view's size and id are the pages'.
	 */
	public void setFlipper(ViewFlipper flipper) {
		// The flipper must already have a parent. It is detached first because a view can have
		// only one parent.
		this.flipper = flipper;
		((ViewGroup) flipper.getParent()).removeView(flipper);
		addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addchildView(LinearLayout child) {
		// setFlipper must be called first.
		flipper.addView(child);
	}
}
