/*
 * Converts each point child of the element, in document order, into a Person added to a BaiduMap
 * command; no other children are read.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.BaiduMap;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.model.core.Person;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;

import java.util.List;

import org.dom4j.Element;

public class BaiduMapParser extends BaseCommandParser{

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity, View parentView) {
		BaiduMap map=new BaiduMap(activity);
		@SuppressWarnings("unchecked")
		List<Element> eles=element.elements("point");
		for(Element point:eles)
		{
			Person person=new Person();
			// Each attribute is optional and left unset when absent. Title and value are used as
			// written, x and y go through SCParams.getDouble, and url and screenstr are resolved
			// through activity.getStringValue.
			if(point.attributeValue("title") != null)
				person.setTitle(point.attributeValue("title"));
			if(point.attributeValue("value") != null)
				person.setText(point.attributeValue("value"));
			if(point.attributeValue("x") != null)
				person.setX(SCParams.getDouble(point.attributeValue("x")));
			if(point.attributeValue("y") != null)
				person.setY(SCParams.getDouble(point.attributeValue("y")));
			if(point.attributeValue("url") != null)
				person.setUrl(activity.getStringValue(point.attributeValue("url")));
			if(point.attributeValue("screenstr") != null)
				person.setScreenstr(activity.getStringValue(point.attributeValue("screenstr")));
			// Every point adds one Person, so duplicate points give duplicate entries.
			map.addPerson(person);
		}
		return map;
	}

}
