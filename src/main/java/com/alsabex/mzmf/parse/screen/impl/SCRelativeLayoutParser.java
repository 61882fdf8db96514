/*
 * Builds an SCRelativeLayout from the element and applies its attributes and id. Each child
 * element named childview becomes an SCRelativeChild, positioned by its target, align, vertarget
 * and veralign attributes, and its own subtree is parsed into it. The children are collected in
 * the field list and added to the layout only after every childview has been parsed. The filled
 * layout is then attached to the parent view.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCRelativeChild;
import com.alsabex.mzmf.scwidget.SCRelativeLayout;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class SCRelativeLayoutParser extends BaseLayoutParser {

	/**
	 * Replaced with a new list on every parse call, so it holds only the children of the element
	 * being parsed; a reused parser instance overwrites the previous contents.
	 */
	List child;

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {

		super.parse(element, activity, parentView);
		SCLog.d("SCRelativeLayoutParser_tag", element.getName() + "   ok");
		SCRelativeLayout mainrl = new SCRelativeLayout(parentView.getContext());
		child=new ArrayList<View>();

		// Reflection failures while copying attributes are printed, and parsing continues with
		// whatever attributes were already applied.
		try {
			copyAttributes(activity, mainrl, element);
			parseAttributes(activity, element, mainrl);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if ((element.attributeValue("id") != null)) {
			mainrl.setId(activity.createId(element.attributeValue("id")));

		}

		for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
			Element childview = (Element) iterator.next();
			// Child elements with any other name are ignored and produce no view.
			if (childview.getName().equals("childview")) {
					
				SCRelativeChild rc = new SCRelativeChild(parentView.getContext(),activity);
				
				if (childview.attributeValue("target") != null) {
					rc.setTarget(childview.attributeValue("target"));
				}
				if (childview.attributeValue("align") != null) {
					rc.setAlign(childview.attributeValue("align"));
				}
				if (childview.attributeValue("vertarget") != null) {
					rc.setVertarget(childview.attributeValue("vertarget"));
				}
				if (childview.attributeValue("veralign") != null) {
					rc.setVeralign(childview.attributeValue("veralign"));
				}

				if ((childview.attributeValue("id") != null)
						) {
					rc.setId(activity.createId(childview.attributeValue("id")));

				}
				parseSub(childview, activity, rc);
				child.add(rc);
			}
		}
		for (int i = 0; i < child.size(); i++) {
				 // Each child is added with the params that getParams returns, read after its
				 // position attributes and subtree have been set.
				 mainrl.addView((SCRelativeChild) child.get(i),((SCRelativeChild) child.get(i)).getParams());
		}
		((ViewGroup) parentView).addView(mainrl);

	}

}
