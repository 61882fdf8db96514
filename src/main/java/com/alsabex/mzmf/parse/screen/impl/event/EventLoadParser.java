/*
 * Queues the onload element on the activity instead of running it at parse time.
 */
package com.alsabex.mzmf.parse.screen.impl.event;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseEventParser;

import org.dom4j.Element;

/**
 * &lt;onload&gt;: the commands run once the whole screen is built.
 */
public class EventLoadParser extends BaseEventParser {

	@Override
	public void parse(final Element element, final ParserActivity activity, final View parentView) {
		activity.addOnloadCommand(new Commandable() {
			public void call() {
				// The element, activity and owner view are captured now and used when the activity
				// runs its onload commands.
				parseCommands(element, activity, parentView);
			}
		});
	}
}
