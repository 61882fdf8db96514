/*
 * Creates an SCRelativeChild, applies its copied and parsed attributes and its id, and parses its
 * children into it. It then adds the child to parentView using the layout params returned by the
 * child's own getParams.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCRelativeChild;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

// SCRelativeChild属性解析

public class SCRelativeChildParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCRelativeChildParser_tag", element.getName() + "   ok");
		// Constructed with parentView's context and the activity.
		SCRelativeChild rc = new SCRelativeChild(parentView.getContext(),activity);
		try {
			copyAttributes(activity, rc, element);
			// Both calls share one try block, so a failure in copyAttributes also skips
			// parseAttributes.
			parseAttributes(activity, element, rc);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			rc.setId(activity.createId(element.attributeValue("id")));
		}
		// Children are parsed first; getParams is read only after the attributes and children have
		// been processed.
		parseSub(element, activity, rc);
		((ViewGroup) parentView).addView(rc, rc.getParams());
	}

}
