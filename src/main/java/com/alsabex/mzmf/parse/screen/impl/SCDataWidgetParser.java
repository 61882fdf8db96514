/*
 * Builds a DateWidget, which takes both the activity and the parent's context, and applies
 * position and copied attributes to it. It assigns the widget's id when one is given, adds it to
 * the parent ViewGroup and then parses the element's children into it.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.datawiget.DateWidget;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * DataWiget
 */
public class SCDataWidgetParser  extends BaseControlParser{

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCDatepickerParser_tag", element.getName()+"   ok");
		DateWidget dateWidget=new DateWidget(activity, parentView.getContext());
		// Both reflection failures are only printed. A failure in parseAttributes skips
		// copyAttributes, and the widget is still added.
		try 
		{
			//设置位置
			parseAttributes(activity, element, dateWidget);
			// Here parseAttributes runs before copyAttributes, the reverse of the checkbox parser,
			// so copied attributes are applied last.
			copyAttributes(activity, dateWidget, element);
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null){
			dateWidget.setId(activity.createId(element.attributeValue("id")));
		}
		
		((ViewGroup) parentView).addView(dateWidget);
		parseSub(element, activity, dateWidget);

	}
}
