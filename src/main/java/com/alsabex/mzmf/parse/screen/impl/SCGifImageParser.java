/*
 * Creates an SCGifImage from an element, copies attributes onto it and sets its id. When an index
 * attribute is given, it passes the image that gif.getImage returns for that index to the parent
 * through setScbitimage. The gif view itself is not added to the view tree.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCGifImage;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description> 动态图片（gif）<br/>
 * 
 */
public class SCGifImageParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCChildItemParser_tag", element.getName() + "   ok");
		SCGifImage gif = new SCGifImage(parentView.getContext());
		try {
			copyAttributes(activity, gif, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null)
			gif.setId(activity.createId(element.attributeValue("id")));
		
		// The parent must be an SCItem and index must be a whole number; otherwise
		// ClassCastException or NumberFormatException escapes this method.
		if(element.attributeValue("index")!=null){
		   ((SCItem) parentView).setScbitimage(gif.getImage(Integer.parseInt(element.attributeValue("index"))));
		}
		
	}
}
