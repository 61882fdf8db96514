/*
 * Wires an onclick element so that each click on the owner view calls parseCommands on it at click
 * time.
 */
package com.alsabex.mzmf.parse.screen.impl.event;

import android.view.View;
import android.widget.AdapterView;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseEventParser;

import org.dom4j.Element;

/**
 * &lt;onclick&gt;: a click on the owner (an item click on an AdapterView) runs the commands.
 */
public class EventClickParser extends BaseEventParser {

	@Override
	public void parse(final Element element, final ParserActivity activity, final View parentView) {
		// AdapterView refuses a plain click listener, so lists and grids get an item click
		// listener instead; a null owner gets nothing. Either listener replaces one set earlier.
		if (parentView instanceof AdapterView) {
			((AdapterView<?>) parentView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					parseCommands(element, activity, parentView);
				}
			});
		} else if (parentView != null) {
			parentView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					parseCommands(element, activity, parentView);
				}
			});
		}
	}
}
