/*
 * Builds an SCFlipper wrapped in a RelativeLayout and configures visibility, page-change commands
 * and optional auto paging from the element. It adds the wrapper to the parent, parses the
 * children into the flipper, and finally applies the starting page, page index and position. The
 * flipper and wrapper are kept in fields that each parse call overwrites.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCFlipper;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description> 翻页控件解释器<br/>
 * <pre>
 * </pre>
 * 
 */
public class SCFlipperParser extends BaseControlParser {
	private SCFlipper flipper;
	private RelativeLayout relative;

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCFlipperParser_tag", element.getName() + "   ok");
		relative = new RelativeLayout(activity);
		flipper = new SCFlipper(parentView.getContext());
		try {
			copyAttributes(activity, flipper, element);
			parseAttributes(activity, element, flipper);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null)
			flipper.setId(activity.createId(element.attributeValue("id")));

		// Only "false", in any case, hides the flipper; INVISIBLE still keeps its space in the
		// layout.
		if ("false".equalsIgnoreCase(element.attributeValue("visible"))) {
			flipper.setVisibility(View.INVISIBLE);
		}
		//当页面改变后 执行子节点的命令
		Element pagechanged = element.element("pagechanged");
		// dom4j's element() returns null when there is no pagechanged child, so startPageListen
		// may receive null.
		flipper.startPageListen(pagechanged);
		//定义其是否自动跳转和间隔时间
		String auto = element.attributeValue("auto", "false");
		String intervalTime = element.attributeValue("interval", "");
		// The interval string is passed on unparsed and is empty when absent.
		if ("true".equalsIgnoreCase(auto)) {
			flipper.startAutoChange(intervalTime);
		}
		
		ViewGroup.LayoutParams relParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		relative.addView(flipper, relParams);
		((ViewGroup) parentView).addView(relative);

		parseSub(element, activity, flipper);

		// This runs after parseSub, so the pages already exist. With show="2" the flipper is set
		// to screen 2, while a non-number is logged and ignored.
		if (element.attribute("show") != null && element.attributeValue("show") != null) {
			try {
				int show = Integer.parseInt(element.attributeValue("show", "0"));
				flipper.setShowScreen(show);
			} catch (Exception e) {
				SCLog.e("SCFlipperParser ","Please check the number "+e.getMessage());
			}
		}
		String showIndex = element.attributeValue("showindex", "false");
		if("true".equalsIgnoreCase(showIndex)){
			// The child count is read after the children are parsed, so three pages give
			// showIndex(3).
			flipper.showIndex(flipper.getChildCount());
		}
		String position = element.attributeValue("position", "center");
		
		flipper.setPosition(position);
	}
}
