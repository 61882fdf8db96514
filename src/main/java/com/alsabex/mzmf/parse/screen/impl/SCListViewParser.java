/*
 * Replaces the activity's content with the main layout and builds an SCGirdView, routing each
 * child element by its name. A title child goes into linearLayout1, a toolbar child into
 * linearLayout2, and every other child into the grid view. The grid view gets its id last and is
 * added to linearLayoutmain.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.widget.LinearLayout;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCGirdView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class SCListViewParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCListViewParser_tag", element.getName() + "   ok");
		// Must come before the findViewById calls, which look up their ids in the main layout.
		activity.setContentView(R.layout.main);

		LinearLayout titleLayout = (LinearLayout) activity
				.findViewById(R.id.linearLayout1);
		LinearLayout barLayout = (LinearLayout) activity
				.findViewById(R.id.linearLayout2);

		// Only parentView's context is used; the grid is added to linearLayoutmain, not to
		// parentView.
		SCGirdView girdView = new SCGirdView(parentView.getContext());
		// Here parseAttributes runs before copyAttributes, which is the opposite order from the
		// other parsers.
		try {
			// Both calls share one try block, so a reflection failure in parseAttributes also
			// skips copyAttributes.
			parseAttributes(activity, element, girdView);
			copyAttributes(activity, girdView, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		Iterator iterator = element.elementIterator();
		while (iterator.hasNext()) {

			Element child = (Element) iterator.next();
			// For example, a <title> child is parsed into linearLayout1 and a <toolbar> child into
			// linearLayout2, while a child with any other name goes into girdView.
			if (child.getName().equals("title")) {
				activity.parse(child, titleLayout);
			} else if (child.getName().equals("toolbar")) {
				activity.parse(child, barLayout);
			} else {
				activity.parse(child, girdView);
			}
		}

		// The id is set before the grid is added; an element without an id leaves the default id.
		if (element.attributeValue("id") != null) {
			girdView.setId(activity.createId(element.attributeValue("id")));
		}
		((LinearLayout) activity.findViewById(R.id.linearLayoutmain)).addView(girdView);
	}

}
