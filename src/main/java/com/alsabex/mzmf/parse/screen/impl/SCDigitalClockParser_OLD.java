/*
 * Creates an SCDigitalClock from an element, copies its attributes by reflection, and sets its id
 * when the element has one. It then adds the clock to the parent, which must be a ViewGroup.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCDigitalClock;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description>自定义数字时间控件<br/>
 * <pre>
 * </pre>
 *
 */
public class SCDigitalClockParser_OLD extends BaseControlParser {

	/**
	 * Older clock parser: only copyAttributes is applied, never parseAttributes, and no children
	 * are parsed.
	 */
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCDigitalClockParser_tag", element.getName()+"   ok");
		SCDigitalClock time = new SCDigitalClock(parentView.getContext());
	
		// A failure here is printed and swallowed, so the clock is added with whatever attributes
		// were copied before the exception.
		try 
		{ 
			copyAttributes(activity, time, element);
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
		// Without an id attribute no id is assigned here.
		if (element.attributeValue("id") != null) {
			time.setId(activity.createId(element.attributeValue("id")));
		}
		
		((ViewGroup) parentView).addView(time);
	}
	

}
