package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * Pages that a horizontal fling switches, optionally turning by themselves. Each page change runs
 * the commands of the "pagechanged" element, and an index of dots under the pages can show which
 * page is on.
 */
public class SCFlipper extends ViewFlipper {
	public static final int DEFAULT_INTERVAL = 3000;

	private Element pagechanged;
	private LinearLayout index;
	private String position = "center";
	private GestureDetector gesture;

	public SCFlipper(Context context) {
		super(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A mostly vertical fling is left for other handlers.
				if (Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				// A leftward fling (negative velocity) shows the next page, and a rightward one
				// shows the previous.
				if (velocityX < 0) {
					setInAnimation(getContext(), R.anim.push_left_in);
					setOutAnimation(getContext(), R.anim.push_left_out);
					showNext();
				} else {
					setInAnimation(getContext(), R.anim.push_right_in);
					setOutAnimation(getContext(), R.anim.push_right_out);
					showPrevious();
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch, even ones a child consumes, so a fling over a child still
		// turns the page.
		gesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming the gesture keeps MOVE and UP coming after a DOWN no child took; without it no
		// fling is seen.
		return true;
	}

	/**
	 * From now on, each page change runs the commands in pagechanged (null: none).
	 */
	public void startPageListen(Element pagechanged) {
		this.pagechanged = pagechanged;
	}

	/**
	 * Turns to the next page every interval ms ("" or not a number: DEFAULT_INTERVAL).
	 */
	public void startAutoChange(String interval) {
		try {
			// Interval is in milliseconds. Surrounding spaces are ignored.
			setFlipInterval(Integer.parseInt(interval.trim()));
		} catch (NumberFormatException e) {
			setFlipInterval(DEFAULT_INTERVAL);
		}
		// Auto start makes flipping resume when the view is attached again.
		setAutoStart(true);
		startFlipping();
	}

	public int getCurrentScreen() {
		return getDisplayedChild();
	}

	public void setShowScreen(int screen) {
		if (screen >= 0 && screen < getChildCount()) {
			// Setting the page already shown changes nothing, so no change is reported.
			int before = getDisplayedChild();
			setDisplayedChild(screen);
			changed(before);
		}
	}

	@Override
	public void showNext() {
		int before = getDisplayedChild();
		super.showNext();
		changed(before);
	}

	@Override
	public void showPrevious() {
		int before = getDisplayedChild();
		super.showPrevious();
		changed(before);
	}

	/**
	 * After a page change: the index, then the commands in pagechanged.
	 */
	private void changed(int before) {
		// With a single page, next and previous wrap back to the same page, so neither the index
		// nor the commands run.
		if (before != getDisplayedChild()) {
			refreshIndex();
			if (pagechanged != null) {
				for (Iterator i = pagechanged.elementIterator(); i.hasNext();) {
					((ParserActivity) getContext()).parse((Element) i.next(), null);
				}
			}
		}
	}

	/**
	 * Shows a dot a page under the pages, the current one highlighted.
	 */
	public void showIndex(int count) {
		if (index == null) {
			index = new LinearLayout(getContext());
			((RelativeLayout) getParent()).addView(index);
		}
		index.removeAllViews();
		for (int i = 0; i < count; i++) {
			TextView dot = new TextView(getContext());
			dot.setText("●");
			dot.setPadding(4, 0, 4, 0);
			index.addView(dot);
		}
		// Applies a position that was stored before the index existed.
		setPosition(position);
		refreshIndex();
	}

	/**
	 * Where the index stands under the pages: "left", "right", else centred.
	 */
	public void setPosition(String position) {
		this.position = position;
		if (index == null) {
			return;
		}
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Matched ignoring case.
		p.addRule("left".equalsIgnoreCase(position) ? RelativeLayout.ALIGN_PARENT_LEFT
				: "right".equalsIgnoreCase(position) ? RelativeLayout.ALIGN_PARENT_RIGHT
						: RelativeLayout.CENTER_HORIZONTAL);
		index.setLayoutParams(p);
	}

	private void refreshIndex() {
		if (index == null) {
			return;
		}
		for (int i = 0; i < index.getChildCount(); i++) {
			((TextView) index.getChildAt(i)).setTextColor(i == getDisplayedChild() ? 0xff1565c0 : Color.LTGRAY);
		}
	}
}
