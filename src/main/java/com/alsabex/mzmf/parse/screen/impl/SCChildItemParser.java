/*
 * Creates an SCChildItem for an element, copies the element's attributes onto it, and hands it to
 * the parent through addItem rather than addView, then parses nested elements into the new item.
 * The parent must be an SCItem, or the cast throws ClassCastException.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCChildItem;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCChildItemParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCChildItemParser_tag", element.getName() + "   ok");
		SCChildItem childitem = new SCChildItem(parentView.getContext());
		try {
			copyAttributes(activity, childitem, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// The id is set only when the element has an id attribute; otherwise the item keeps the
		// view's default id.
		if (element.attributeValue("id") != null)
			childitem.setId(activity.createId(element.attributeValue("id")));
		((SCItem) parentView).addItem(childitem);
		parseSub(element, activity, childitem);
		
	}
}
