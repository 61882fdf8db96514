/*
 * Creates a PickPhoto command for the activity. A non-empty targetId attribute is resolved through
 * the activity's string-id findViewById and set as the target, while a missing or empty one leaves
 * the target unset.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.PickPhoto;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import org.dom4j.Element;

public class PickPhotoParser extends BaseCommandParser {

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity,
			View parentView) {
		PickPhoto pp=new PickPhoto(activity);
		if(element.attribute("targetId") != null&& !"".equals(element.attributeValue("targetId"))){
			View targetView=activity.findViewById(element.attributeValue("targetId"));
			pp.setTargetView(targetView);
		}
		return pp;
		
	}
}
