/*
 * Builds the screen's root LinearLayout and sizes it to fill its parent. It parses every child
 * element into it and then attaches it to parentView.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * 主窗体容器解析器,所有展示布局都是在该布局中.<br>
 * 主窗体布局为线性布局.
 * 
 */
public class SCBodyParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity,
			View parentView) {
		super.parse(element, activity, parentView);
		LinearLayout main = new LinearLayout(parentView.getContext());
		try {
			copyAttributes(activity, main, element);
			parseAttributes(activity, element, main);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Set after parseAttributes, and kept by the later addView, which is called without
		// params.
		main.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Children are built into main before main is attached, so the whole subtree is added at
		// once.
		for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
			Element child = (Element) iterator.next();
			activity.parse(child, main);
		}
		((ViewGroup) parentView).addView(main);
	}

}
