/*
 * Turns an element into an SCExpandableListView under the layout-parser base class and copies its
 * attributes. It assigns the id when given, adds the view to the parent ViewGroup, and then parses
 * the element's children with the list as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCExpandableListView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description> 扩展列表解释器<br/>
 * <pre>
 * </pre>
 *
 */
public class SCExpandableListViewParser extends BaseLayoutParser{

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		
		SCLog.d("SCExpandableListViewParser_tag", element.getName()+"   ok");
		SCExpandableListView expView = new SCExpandableListView(parentView.getContext());
		
		// A reflection failure is only printed; the list is still added and its children are still
		// parsed.
		try {
			// Only copyAttributes is applied here, not parseAttributes.
			copyAttributes(activity, expView, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		if (element.attributeValue("id") != null) {
			expView.setId(activity.createId(element.attributeValue("id")));
		}
		
		((ViewGroup)parentView).addView(expView);
		parseSub(element, activity, expView);
	}

}
