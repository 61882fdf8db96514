/*
 * Wires an ondblclick element to a GestureDetector that calls parseCommands on it when the owner
 * is double-tapped.
 */
package com.alsabex.mzmf.parse.screen.impl.event;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseEventParser;

import org.dom4j.Element;

/**
 * &lt;ondblclick&gt;: a double tap on the owner runs the commands; the touches still reach the owner.
 */
public class EventDblclickParser extends BaseEventParser {

	@Override
	public void parse(final Element element, final ParserActivity activity, final View parentView) {
		if (parentView == null) {
			return;
		}
		final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				parseCommands(element, activity, parentView);
				return true;
			}
		});
		// Replaces any touch listener set earlier on the owner.
		parentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning false leaves each event to the view's own handling after the detector
				// has seen it.
				return false;
			}
		});
	}
}
