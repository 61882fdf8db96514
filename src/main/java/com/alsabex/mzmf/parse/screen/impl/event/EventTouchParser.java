package com.alsabex.mzmf.parse.screen.impl.event;

import android.view.MotionEvent;
import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseEventParser;

import org.dom4j.Element;

/**
 * &lt;ontouch&gt;: a finger put down on the owner runs the commands; the touch still reaches the owner.
 */
public class EventTouchParser extends BaseEventParser {

	@Override
	public void parse(final Element element, final ParserActivity activity, final View parentView) {
		if (parentView == null) {
			return;
		}
		parentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only the down event runs the commands, once per gesture. Returning false lets
				// the owner handle the touch. This replaces an ondblclick touch listener on the
				// same owner.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					parseCommands(element, activity, parentView);
				}
				return false;
			}
		});
	}
}
