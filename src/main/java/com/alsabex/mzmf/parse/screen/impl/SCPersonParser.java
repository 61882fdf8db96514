/*
 * Creates a Person model object, copies the element's attributes onto it by reflection and adds it
 * to the parent, which must be an AbstractGoogle. No view is created and no child elements are
 * parsed.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.AbstractGoogle;
import com.alsabex.mzmf.model.core.Person;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * @ClassName: SCPersonParser
 * @Description: 解析Person元素
 */
public class SCPersonParser extends BaseControlParser {
    
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCItemParser_tag", element.getName() + "   ok");
		// Person is a plain model object, so it gets no id and is not added as a view.
		Person person = new Person();
		System.out.println("Person~~~~~~~~~~~~~");
		try {
			// Reflection failures are printed, and the person is still added with whatever
			// attributes were applied.
			copyAttributes(activity, person, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		((AbstractGoogle) parentView).addPerson(person);
	}

}
