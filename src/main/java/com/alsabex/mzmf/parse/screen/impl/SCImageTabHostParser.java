/*
 * Builds an SCImageTabHost. The activity's content is first switched to the image_tabhost layout,
 * the element's attributes are copied onto the host, and then each child element is dispatched. A
 * scimagetabscreen child only passes its title to the host; every other child is parsed by the
 * activity into the toolbar container from that layout. init and updateContentView(0) run only
 * after the loop, so the host has every title before it shows the first page.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.widget.LinearLayout;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scwidget.SCImageTabHost;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * @ClassName: SCImageTabHostParser
 * @Description: xml解析SCImageTabHost组件
 */
public class SCImageTabHostParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCImageTabHostParser_tag", element.getName() + "   ok");
		//载入ImageTabHost所需要使用的布局
		activity.setContentView(R.layout.image_tabhost);
		// Created after setContentView, so the toolbar lookup that follows is made in the
		// image_tabhost layout.
		SCImageTabHost imageTabHost = new SCImageTabHost(activity, element, parentView);
		SCLog.i("SCImageTabHostParser","Constructor");
		//找到存放工具条的布局
		LinearLayout layoutToolbar = (LinearLayout) activity.findViewById(R.id.linearLayoutForToolbar);
		
		// Reflection failures are printed and parsing goes on, keeping whatever attributes were
		// already applied.
		try {
			copyAttributes(activity, imageTabHost, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		Iterator<?> iterator = element.elementIterator(); 
		while(iterator.hasNext()) {
			Element child = (Element)iterator.next();
			
			SCLog.d("scimagetabscreen_tag", "scimagetabscreen   child name = " + child.getName());
			// The name match is exact and case-sensitive; any child with another name goes to the
			// toolbar branch.
			if("scimagetabscreen".equals(child.getName())) {
				 SCLog.d("scimagetabscreen_tag", "scimagetabscreen   title = " + child.attributeValue("title"));
				// Each screen's title attribute is passed in document order; a screen without the
				// attribute passes null.
				imageTabHost.getViewTitles(child.attributeValue("title"));
			}else {
				//解析除了<scimagetabscreen>的其他元素--其实是<toolbar>元素
				activity.parse(child, layoutToolbar);
			}
			
		}
		
		// init follows the child loop, so it runs only after all titles have been handed over;
		// page 0 is then shown as the starting view.
		imageTabHost.init();
		imageTabHost.updateContentView(0);
	}

}
