/*
 * For each known event name, looks for a child element named on plus that name. It loads the
 * matching parser class by reflection and lets it parse that child under the same parent view. A
 * load failure is logged for that event and does not stop the remaining events.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseParser;
import com.alsabex.mzmf.parse.screen.Parseable;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.string.StringUtils;

import org.dom4j.Element;

/**
 * EventParser解析事件元素,按事件名(on+事件)加载对应的默认解析类并交由其解析.
 * 
 */
public class EventParser extends BaseParser {

	public static final String EVENT_TAG_NAME = "event";

	static final String TAG_NAME = "EventParser";

	/**
	 * Names are checked in this order. Only the first child per name is handled, since element
	 * returns the first match.
	 */
	final String[] events = new String[] { "click", "longclick", "dblclick", "key", "touch", "focus", "blur", "load" };

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		for (String event : events) {
			Element eventElement = element.element("on" + event);
			if (eventElement != null) {
				try {
					// A new instance is created for each occurrence. The class needs an accessible
					// no-argument constructor and must implement Parseable.
					Parseable parser = (Parseable) Class.forName(getDefaultClassName(event)).newInstance();
					parser.parse(eventElement, activity, parentView);
				} catch (ClassNotFoundException cnfe) {
					SCLog.e(TAG_NAME, event + "事件默认解析类:" + getDefaultClassName(event) + "不存在!");
				} catch (IllegalAccessException iae) {
					SCLog.e(TAG_NAME, event + "事件默认解析类:" + getDefaultClassName(event) + "参数错误!");
				} catch (InstantiationException ie) {
					SCLog.e(TAG_NAME, event + "事件默认解析类:" + getDefaultClassName(event) + "实例化错误!");
				}
			}
		}
	}

	private String getDefaultClassName(String event) {
		// Example: longclick gives com.alsabex.mzmf.parse.screen.impl.event.EventLongclickParser.
		return "com.alsabex.mzmf.parse.screen.impl.event.Event" + StringUtils.toUpperFirstCase(event) + "Parser";
	}

}
