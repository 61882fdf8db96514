/*
 * Turns an element into an SCDigitalDate, running parseAttributes before copyAttributes and
 * setting an id when the element gives one. It adds the view to the parent ViewGroup; nested
 * elements are not parsed.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCDigitalDate;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description>自定义数字日期控件<br/>
 * <pre>
 * </pre>
 *
 */
public class SCDigitalDateParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCDigitalDateParser_tag", element.getName()+"   ok");
		SCDigitalDate  time = new SCDigitalDate(parentView.getContext());
	
		// Both checked reflection exceptions are printed and ignored. If parseAttributes fails,
		// copyAttributes does not run, but the view is still added.
		try 
		{ 
			parseAttributes(activity, element, time);
			copyAttributes(activity, time, element);
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			time.setId(activity.createId(element.attributeValue("id")));
		}
		
		((ViewGroup) parentView).addView(time);
	}
	

}
