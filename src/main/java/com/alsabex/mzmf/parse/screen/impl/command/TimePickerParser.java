/*
 * Builds a TimePicker command and, when targetId is present and non-empty, binds it to the view
 * the activity finds by that id. No other attributes are copied.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.TimePicker;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import org.dom4j.Element;

public class TimePickerParser extends BaseCommandParser
{

	@Override
	public Commandable parseCommand(final Element element, final ParserActivity activity, View parentView)
	{
		final TimePicker time = new TimePicker(activity);
		if(element.attribute("targetId")!=null&&!"".equals(element.attributeValue("targetId"))){
			time.setTargetView(activity.findViewById(element.attributeValue("targetId")));
		}
		System.out.println("===========================---");
		return time;	
	}
	
}
