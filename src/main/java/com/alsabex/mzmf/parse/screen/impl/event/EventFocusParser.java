package com.alsabex.mzmf.parse.screen.impl.event;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseEventParser;

import org.dom4j.Element;

/**
 * &lt;onfocus&gt;: the commands run when the owner gains the focus. A focus listener the owner already
 * has (an &lt;onfocus&gt; or &lt;onblur&gt; of the same owner) is still called.
 */
public class EventFocusParser extends BaseEventParser {

	@Override
	public void parse(final Element element, final ParserActivity activity, final View parentView) {
		if (parentView == null) {
			return;
		}
		// The listener is captured when parsing, and that earlier one always runs first, so
		// several focus and blur events on one owner add up.
		final View.OnFocusChangeListener before = parentView.getOnFocusChangeListener();
		parentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (before != null) {
					before.onFocusChange(v, hasFocus);
				}
				if (runsOn(hasFocus)) {
					parseCommands(element, activity, parentView);
				}
			}
		});
	}

	/** Whether the commands run on this change of focus. */
	protected boolean runsOn(boolean hasFocus) {
		return hasFocus;
	}
}
