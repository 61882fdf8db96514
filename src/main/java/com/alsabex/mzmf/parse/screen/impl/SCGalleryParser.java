/*
 * Creates an SCGallery with the activity as its context, copies the element's attributes onto it,
 * and gives it an id when the element has one.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCGallery;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description> 图片横向滑动<br/>
 * <pre>
 * </pre>
 *
 */
public class SCGalleryParser extends BaseControlParser{

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCGalleryParser_tag", element.getName() + "   ok");
		SCGallery gallery = new SCGallery(activity);
		
		// A reflection failure is printed and ignored, and the id step below still runs.
		try {
			copyAttributes(activity, gallery, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if(element.attributeValue("id") !=null){
			gallery.setId(activity.createId(element.attributeValue("id")));
		}
		
	}

}
