/*
 * Handles a menu element by asking the activity to initialise its menu and then parsing the
 * children through parseSub with parentView unchanged. Item children, parsed by SCMenuItemParser,
 * pass their items to activity.setMenu, so initMenu has already run before any item is handed
 * over.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.util.log.SCLog;

import org.dom4j.Element;

/**
 * @ClassName: SCMenuParser
 * @Description: 解析Menu元素
 */
public class SCMenuParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView)
	{
		super.parse(element, activity, parentView);
		SCLog.d("SCMenuParser_tag", element.getName() + "   ok");
		
		//初始化menu
		activity.initMenu();
		
		//解析parser子元素
		parseSub(element, activity, parentView);
	}

}
