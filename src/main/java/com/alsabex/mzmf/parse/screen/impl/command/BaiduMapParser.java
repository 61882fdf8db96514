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
		for(Element e_pe:eles)
		{
			Person person=new Person();
			if(e_pe.attributeValue("title") != null)
				person.setTitle(e_pe.attributeValue("title"));
			if(e_pe.attributeValue("value") != null)
				person.setText(e_pe.attributeValue("value"));
			if(e_pe.attributeValue("x") != null)
				person.setX(SCParams.getDouble(e_pe.attributeValue("x")));
			if(e_pe.attributeValue("y") != null)
				person.setY(SCParams.getDouble(e_pe.attributeValue("y")));
			if(e_pe.attributeValue("url") != null)
				person.setUrl(activity.getStringValue(e_pe.attributeValue("url")));
			if(e_pe.attributeValue("screenstr") != null)
				person.setScreenstr(activity.getStringValue(e_pe.attributeValue("screenstr")));
			map.addPerson(person);
		}
		return map;
	}

}
