/*
 * Turns a title element into either a plain layout or an SCTitle, depending on its type attribute,
 * and adds the result to parentView. With type "layout", an SCLineLayout is configured, filled by
 * parseSub and added. Otherwise an SCTitle is built, its view is obtained, child elements are
 * parsed into the title, and that view receives the id and is attached.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCTitle;
import com.alsabex.mzmf.scwidget.SCLineLayout;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class SCTitleParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);

		if ("layout".equals(element.attributeValue("type"))) {// 布局类型
			SCLineLayout layout = new SCLineLayout(parentView.getContext());
			try {
				// Writes layout_width back into the DOM element itself, before copyAttributes
				// reads it, so the layout always spans its parent whatever the XML said.
				element.setAttributeValue("layout_width", "fill_parent");
				copyAttributes(activity, layout, element);
				parseAttributes(activity, element, layout);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// 解析子节点
			parseSub(element, activity, layout);

			((ViewGroup) parentView).addView(layout);
		} else {// 常规控件类型
			SCLog.d("TitleParser_tag", element.getName() + "   ok");
			SCTitle title = new SCTitle(activity, parentView.getContext());
			try {
				copyAttributes(activity, title, element);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// 解析子节点
			// The view is built before the items, which getView would clear again.
			View titleView = title.getView();
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				// The title object, not its view, is passed as the parent for each child.
				activity.parse(child, title);
			}
			// The id goes on the view from getView, which is the object added to parentView.
			if (element.attributeValue("id") != null) {
				titleView.setId(
						activity.createId(element.attributeValue("id")));
			}

			((ViewGroup) parentView).addView(titleView);
		}
	}
}
