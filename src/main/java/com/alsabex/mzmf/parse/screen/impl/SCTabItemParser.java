/*
 * Creates no view of its own. Each child named sctabscreen is passed to the activity parser with
 * the same parent view, and then the whole element is handed to parseSub on that parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.Iterator;

import org.dom4j.Element;

public class SCTabItemParser extends BaseLayoutParser {
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCTabItemParser_tag", element.getName() + "   ok");
		for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
			Element child = (Element) iterator.next();
			if (child.getName().equals("sctabscreen")) {
				activity.parse(child, parentView);
			}
		}
		// Receives the full element after the loop, so the parent view is the target for both
		// passes.
		parseSub(element, activity, parentView);
	}
}
