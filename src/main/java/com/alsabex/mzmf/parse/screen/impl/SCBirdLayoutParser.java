/*
 * Builds an SCBirdView from the element's body child, copies mapped attributes onto it and adds it
 * to parentView.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCBirdView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCBirdLayoutParser extends BaseLayoutParser {
	@Override
	public void parse(Element element, ParserActivity activity,
			final View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("FlowboxParser_tag", element.getName() + "   ok");
		// element returns null when there is no body child, and that null is passed on.
		SCBirdView flowBox = new SCBirdView(parentView.getContext(),
				element.element("body"));
		try {

			copyAttributes(activity, flowBox, element);
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (InvocationTargetException e) {

			e.printStackTrace();
		}
		((ViewGroup) parentView).addView(flowBox);

		// Children, body included, are parsed into parentView, so they become siblings after the
		// bird view rather than its children.
		parseSub(element, activity, parentView);
	}

}
