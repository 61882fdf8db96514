/*
 * Creates an SCSpinnerGroup, which receives the element itself, and copies the element's
 * attributes onto it. It applies the id and hides the group when visible is false, adds it to the
 * parent, and only then parses the nested elements into it.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCSpinnerGroup;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCSpinnerGroupParser extends BaseControlParser {
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCSpinnerGroupParser_tag", element.getName() + "   ok");
		SCSpinnerGroup spinner = new SCSpinnerGroup(parentView.getContext(),
				element);
		try {
			copyAttributes(activity, spinner, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if ((element.attributeValue("id") != null)) {
			spinner.setId(activity.createId(element.attributeValue("id")));

		}
		// The comparison ignores case, so "FALSE" also hides the group; a missing or any other
		// value leaves visibility unchanged.
		if ("false".equalsIgnoreCase(element.attributeValue("visible"))) {
			spinner.setVisibility(View.GONE);
		}
		((ViewGroup) parentView).addView(spinner);

		// Nested elements are parsed after the spinner group is already attached to the parent.
		parseSub(element, activity, spinner);


	}



}
