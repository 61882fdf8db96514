/*
 * Dispatches the nested elements of a tab screen to the activity. The loop first parses any nested
 * scimagetabscreen children against the same parentView, and then parseSub from the base class is
 * called with the same element and parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * @ClassName: SCImageTabScreenParser
 * @Description: 对应于xml中SCImageTabScreen节点，
 * 是控件SCImageTabHost的一对方式之一，
 * 这里只是把每个<scimagetabscreen>标记下处理自己布局视图的xml文件中的其他元素交给了activity去解析
 * 具体有： <linearlayout>元素(或者引用)以及包括在一个这样的布局内其余控件
 */
public class SCImageTabScreenParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCImageTabScreenParser_tag", element.getName() + "   ok");
		Iterator<?> iterator = element.elementIterator();
		
		// Only children named scimagetabscreen are dispatched in this loop, each into parentView
		// itself rather than into a new container.
		while(iterator.hasNext()) {
			Element child = (Element)iterator.next();
			
			if(child.getName().equals("scimagetabscreen")) {
				activity.parse(child, parentView);
			}
		}
		// Runs after the loop, with the element and parentView unchanged.
		parseSub(element, activity, parentView);
	}
}
