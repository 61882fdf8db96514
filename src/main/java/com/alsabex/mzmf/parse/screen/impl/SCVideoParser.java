/*
 * Builds an SCVideo for an XML element and attaches it to parentView, which must be a ViewGroup.
 * Attributes are copied before being parsed, the id is set when present, and the video is added to
 * the parent before its nested elements are parsed with the video as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCVideo;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCVideoParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);

		SCLog.d("SCButtonParser_tag", element.getName() + "   ok");
		SCVideo video = new SCVideo(parentView.getContext());

		try {
			copyAttributes(activity, video, element);
			parseAttributes(activity, element, video);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Without an id attribute, no id is assigned here.
		if (element.attributeValue("id") != null) {
			video.setId(activity.createId(element.attributeValue("id")));
		}

		((ViewGroup) parentView).addView(video);
		parseSub(element, activity, video);
	}
}
