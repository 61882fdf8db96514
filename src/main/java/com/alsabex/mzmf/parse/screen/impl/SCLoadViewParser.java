/*
 * Creates an SCLoadView and copies the element's attributes onto it, giving it an id when one is
 * declared. parseSub then parses the children into it, and only after that is it appended to
 * parentView, which must be a ViewGroup.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCLoadView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * @ClassName: SCLoadViewParser
 * @Description: 解析LoadView 加载布局
 */
public class SCLoadViewParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCLoadViewParser_tag", element.getName() + "   ok");
		// Only parentView's context is used here; the view is attached to parentView later.
		SCLoadView sl = new SCLoadView(parentView.getContext());
		try {
			// Reflection failures are printed and the view is still built and added.
			copyAttributes(activity, sl, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			sl.setId(activity.createId(element.attributeValue("id")));
		}
		// Children are parsed before the view is attached, so the subtree is complete when it
		// joins parentView.
		parseSub(element, activity, sl);
		//直接把这个控件添加到parentView(一般为根布局)中
		((ViewGroup) parentView).addView(sl);
	}

}
