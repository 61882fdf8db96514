/*
 * Builds an SCTextFliper for one XML element and attaches it to parentView, which must be a
 * ViewGroup. The base parse runs first, then copyAttributes and parseAttributes configure the
 * flipper. Each child element is then handed back to the activity with the flipper as its parent,
 * the id is set, and only then is the flipper added.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCTextFliper;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class SCTextFlipperParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);

		SCLog.d("SCSpinnerGroupParser_tag", element.getName() + "   ok");

		SCTextFliper flipper = new SCTextFliper(parentView.getContext());
		try {
			copyAttributes(activity, flipper, element);
			parseAttributes(activity, element, flipper);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// 解析子节点
		for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
			Element child = (Element) iterator.next();
			// Children are parsed before the flipper is attached to parentView, so they join a
			// flipper that is not yet in the view tree.
			activity.parse(child, flipper);
		}
		if (element.attributeValue("id") != null) {
			flipper.setId(activity.createId(element.attributeValue("id")));
		}

		((ViewGroup) parentView).addView(flipper);
	}
}
