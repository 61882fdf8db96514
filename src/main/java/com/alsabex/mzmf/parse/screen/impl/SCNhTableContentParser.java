/*
 * Builds one SCNhTableContent page for a parent SCNhTableLayout. Attributes are copied onto the
 * page and every child element is parsed into it by the activity. The page is then registered as a
 * child node of the layout and added to the layout's display view. parentView must be an
 * SCNhTableLayout; any other parent fails the cast.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scwidget.SCNhTableContent;
import com.alsabex.mzmf.scwidget.SCNhTableLayout;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class SCNhTableContentParser extends BaseLayoutParser{

	@Override
	public void parse(Element element, ParserActivity activity, View parentView)
	{
		super.parse(element, activity, parentView);
		SCLog.d("SCNhTableContentParser_tag", element.getName() + "   ok");
		// The page is constructed with the activity, parentView's context and the element itself.
		SCNhTableContent scNhTableContent = new SCNhTableContent(activity,parentView.getContext(),element);
		
		try {
			// Reflection failures are printed, and the page is still filled and attached.
			this.copyAttributes(activity, scNhTableContent, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		Iterator<?> iterator = element.elementIterator();
        while(iterator.hasNext()) {
        	// No filtering by name: every child is parsed with the page as its parent.
        	Element child = (Element)iterator.next();
        		//真正处理控件 LinearLayout、EditText、
        		//Button、Normalbutton、TextView 等标记
        		activity.parse(child, scNhTableContent);
        }
        
        ((SCNhTableLayout)parentView).addChildNode(scNhTableContent);
        ((SCNhTableLayout)parentView).getDisplayView().addView(scNhTableContent);		
	}

}
