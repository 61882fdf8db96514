/*
 * Creates an SCRatingBarGroup, copies the element's attributes onto it and sets its id when one is
 * declared. It then adds the group to parentView, which must be a ViewGroup, and parses the
 * children into it.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCRatingBarGroup;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCRatingBarGroupParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCRatingBarGroupParser_tag", element.getName() + "   ok");
		// Only parentView's context is used in construction.
		SCRatingBarGroup ratingbar = new SCRatingBarGroup(parentView.getContext());
		try {
			// Only copyAttributes is applied here; parseAttributes is not called for this control.
			copyAttributes(activity, ratingbar, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			ratingbar.setId(activity.createId(element.attributeValue("id")));
		}
		((ViewGroup) parentView).addView(ratingbar);
		// Children are parsed after the group is attached, with the group as their parent.
		parseSub(element, activity, ratingbar);
	}

}
