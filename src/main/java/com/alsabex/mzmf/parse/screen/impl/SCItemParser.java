/*
 * Builds an SCItem from an element and registers it with the parent, which is expected to be an
 * AbstractSCAdapter or an AddSCItemable; with any other parent the item is never registered.
 * Attributes and the id are set before registration, and the child elements are parsed afterwards
 * with the item as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.model.AddSCItemable;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCItemParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCItemParser_tag", element.getName() + "   ok");
		// Uses parentView's context, so parentView must not be null even though it is only used as
		// a container for the item.
		SCItem scitem = new SCItem(parentView.getContext());
		
		try {
			copyAttributes(activity, scitem, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			scitem.setId(activity.createId(element.attributeValue("id")));
		}
		// AbstractSCAdapter is checked first, so a parent that is both types receives the item
		// only through addItem.
		if (parentView instanceof AbstractSCAdapter) {
			((AbstractSCAdapter) parentView).addItem(scitem);
		} else if (parentView instanceof AddSCItemable) {
			((AddSCItemable) parentView).addSCItem(scitem);
		}
		// Children are parsed after the item is registered, with the item as their parent view.
		parseSub(element, activity, scitem);
		
	}

}
