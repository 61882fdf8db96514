package com.alsabex.mzmf.parse.screen.impl.event;

import android.view.KeyEvent;
import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseEventParser;

import org.dom4j.Element;

/**
 * &lt;onkey&gt;: a key released on the owner runs the commands; the key still reaches the owner.
 */
public class EventKeyParser extends BaseEventParser {

	@Override
	public void parse(final Element element, final ParserActivity activity, final View parentView) {
		if (parentView == null) {
			return;
		}
		parentView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the release runs the commands, once per key press. Returning false lets the
				// owner handle the key. Any earlier key listener is replaced.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					parseCommands(element, activity, parentView);
				}
				return false;
			}
		});
	}
}
