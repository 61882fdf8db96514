/*
 * Builds a SampleView from an XML element, copies and then parses its attributes, and parses each
 * child element into it through the activity. The view is then added to parentView, which must be
 * a ViewGroup. This method does not call the base class parse and sets no view id from the
 * element.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SampleView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class SampleViewParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		SCLog.d("SCSpinnerGroupParser_tag", element.getName() + "   ok");

		SampleView sampleview = new SampleView(parentView.getContext());
		try {
			copyAttributes(activity, sampleview, element);
			parseAttributes(activity, element, sampleview);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// 解析子节点
		for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
			Element child = (Element) iterator.next();
			// Children are parsed while the sample view is still detached from parentView.
			activity.parse(child, sampleview);
		}

		((ViewGroup) parentView).addView(sampleview);
	}
}
