/*
 * Handles its element only through the base parse and a debug log; no view is created or attached,
 * and child elements are not parsed here.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.util.log.SCLog;

import org.dom4j.Element;

/**
 * <Description>界面DrawingCache解析器<p/>
 * 
 */
public class SCDrawingCacheParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);

		SCLog.d("SCButtonParser_tag", element.getName() + "   ok");
	}

}
