/*
 * Creates an SCRadioGroup from the element, applies its copied and parsed attributes and its id,
 * and adds it to parentView. Only then are the children parsed into it, so the group is already
 * attached when its children are built.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCRadioGroup;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCRadioGroupParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCRadioGroupParser_tag", element.getName() + "   ok");
		// The group's constructor also receives the element itself.
		SCRadioGroup radiogroup = new SCRadioGroup(parentView.getContext(),element);
		try {
			copyAttributes(activity, radiogroup, element);
			// The two calls share one try block, so a failure in copyAttributes also skips
			// parseAttributes.
			parseAttributes(activity, element, radiogroup);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			radiogroup.setId(activity.createId(element.attributeValue("id")));
		}
		((ViewGroup) parentView).addView(radiogroup);
		// Children are parsed after the group has been attached to parentView.
		parseSub(element, activity, radiogroup);
	}

}
