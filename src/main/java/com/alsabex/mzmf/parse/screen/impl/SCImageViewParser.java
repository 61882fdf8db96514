/*
 * Creates an SCImageView and fills it from the element's attributes. Every child element is then
 * parsed into it, an id is assigned when one is declared, and finally the view is appended to
 * parentView, which must be a ViewGroup. Because the children are parsed first, the whole subtree
 * exists before the view joins its parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCImageView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

// SCImageView属性解析
public class SCImageViewParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCSpinnerGroupParser_tag", element.getName() + "   ok");
		// Constructed from the activity itself rather than from parentView's context.
		SCImageView scimage = new SCImageView(activity);
		try {
			// copyAttributes and parseAttributes share one try block, so if the first throws, the
			// second is skipped.
			copyAttributes(activity, scimage, element);
			parseAttributes(activity, element, scimage);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		//触发子节点的parser解析如SCButton等子控件
		Iterator iterator = element.elementIterator();
		// Every child element is dispatched with scimage as its parent, whatever its name.
		while(iterator.hasNext()) {
			Element child = (Element) iterator.next();
			activity.parse(child, scimage);
		}
		// activity.createId turns the string id into an int; without an id attribute the view
		// keeps its default id.
		if (element.attributeValue("id") != null) {
			scimage.setId(activity.createId(element.attributeValue("id")));
		}
		//添加当前控间到父布局里面，布局属性可以配置
		((ViewGroup) parentView).addView(scimage);
	}

}
