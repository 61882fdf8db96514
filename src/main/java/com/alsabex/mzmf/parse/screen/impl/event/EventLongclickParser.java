/*
 * Wires an onlongclick element so that a long press on the owner view, or on an item of a list or
 * grid, calls parseCommands on it.
 */
package com.alsabex.mzmf.parse.screen.impl.event;

import android.view.View;
import android.widget.AdapterView;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseEventParser;

import org.dom4j.Element;

/**
 * &lt;onlongclick&gt;: a long click on the owner (on an item of an AdapterView) runs the commands.
 */
public class EventLongclickParser extends BaseEventParser {

	@Override
	public void parse(final Element element, final ParserActivity activity, final View parentView) {
		if (parentView instanceof AdapterView) {
			((AdapterView<?>) parentView).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					parseCommands(element, activity, parentView);
					// True marks the long click as consumed, so no item click follows it.
					return true;
				}
			});
		} else if (parentView != null) {
			parentView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					parseCommands(element, activity, parentView);
					// True consumes the long click, so the owner's click listener does not run as
					// well.
					return true;
				}
			});
		}
	}
}
