/*
 * Builds an SCItem for a menu item element, copies its attributes and id, and hands it to the
 * activity's menu through setMenu. It then parses the item's children with the item as their
 * parent; parentView is used only for its context.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.Menu;
import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * @ClassName: SCMenuItemParser
 * @Description: 解析menu元素内的item元素
 */
public class SCMenuItemParser extends BaseControlParser {
	private Menu mMenu;

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) 
	{
		super.parse(element, activity, parentView);
		SCLog.d("SCPopupMenuParser_tag", element.getName() + "   ok");
		// parentView supplies only the context; the item is never added to it as a view.
		SCItem item = new SCItem(parentView.getContext());
		
		try {
			copyAttributes(activity, item, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		// The string id becomes an int through activity.createId, as in the other parsers.
		if (element.attributeValue("id") != null) {
			item.setId(activity.createId(element.attributeValue("id")));
		}
		
		//把item交给activity的菜单
		activity.setMenu(item);
		// Children are parsed after the item has been handed to the activity, with the item as
		// their parent.
		parseSub(element, activity, item);
		
	}

}
