/*
 * Turns a toggle-button element into an SCToggleButton. It copies and parses the attributes,
 * assigns an id from createId when an id attribute exists, adds the button to the parent, and then
 * parses nested elements into it.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCToggleButton;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class ToggleButtonParser extends BaseControlParser{

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCButtonParser_tag",element.getName() + "   ok");
		SCToggleButton scbutton= new SCToggleButton(parentView.getContext());
		try {
			copyAttributes(activity, scbutton,element);
			parseAttributes(activity, element, scbutton);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace(); 
		}

		if (element.attributeValue("id") != null) 
			scbutton.setId(activity.createId(element.attributeValue("id")));
		((ViewGroup) parentView).addView(scbutton);
		parseSub(element, activity, scbutton);
	}
}
