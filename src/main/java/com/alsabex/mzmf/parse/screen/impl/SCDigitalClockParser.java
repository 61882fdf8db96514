/*
 * Creates an SCDigitalClock from an element, applies parseAttributes and then copyAttributes, sets
 * its id when given, and adds it to the parent ViewGroup. No child elements are parsed and nothing
 * is logged.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCDigitalClock;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * 数字时间控件
 * 
 */
public class SCDigitalClockParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCDigitalClock time = new SCDigitalClock(parentView.getContext());

		// A reflection failure in parseAttributes leaves copyAttributes unrun; the clock is still
		// added.
		try {
			parseAttributes(activity, element, time);
			copyAttributes(activity, time, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			time.setId(activity.createId(element.attributeValue("id")));
		}
		
		((ViewGroup) parentView).addView(time);
	}

}
