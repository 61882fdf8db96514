/*
 * Turns a date-picker element into an SCDatepicker and applies parseAttributes and then
 * copyAttributes to it. It sets the id from the id attribute when present, adds the picker to the
 * parent ViewGroup, and parses child elements with the picker as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCDatepicker;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description>时间控件<br/>
 * <pre>
 * </pre>
 *
 */
public class SCDatepickerParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCDatepickerParser_tag", element.getName()+"   ok");
		SCDatepicker datePicker = new SCDatepicker(parentView.getContext());
		// An exception from either call is printed and swallowed, so parsing of the screen carries
		// on and the picker is still added.
		try 
		{
			//设置位置
			parseAttributes(activity, element, datePicker);
			copyAttributes(activity, datePicker, element);
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null){
			datePicker.setId(activity.createId(element.attributeValue("id")));
		}
		((ViewGroup) parentView).addView(datePicker);
		parseSub(element, activity, datePicker);

	}
}
