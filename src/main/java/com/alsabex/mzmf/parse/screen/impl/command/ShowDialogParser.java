/*
 * Builds a ShowDialog command whose choice items come first from static item children and then
 * from a data object named by the data attribute. Up to three commands children become button
 * commands numbered 1 to 3, each of which reparses its children when pressed.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.ShowDialog;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;
import com.alsabex.util.string.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 显示对话框
 */
public class ShowDialogParser extends BaseCommandParser
{
	@SuppressWarnings("unchecked")
	@Override
	public Commandable parseCommand(final Element element, final ParserActivity activity, View parentView)
	{
		final ShowDialog scdialog = new ShowDialog(activity);
		try{
			this.copyAttributes(activity, scdialog, element);
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		for(Iterator<Element> iterator = element.elements("item").iterator(); iterator.hasNext();){
			Element ele = iterator.next();
			String tempvaluetwo = ele.attributeValue("valuetwo", "");
			String tempvalue = ele.attributeValue("value", "");
			String tempdisplay = ele.attributeValue("display", "");
			// Items whose display is 0, -1, none or false (case-insensitive) are skipped. The item
			// text defaults to the item's value.
			if ("0".equalsIgnoreCase(tempdisplay)||"-1".equalsIgnoreCase(tempdisplay)||"none".equalsIgnoreCase(tempdisplay)||"false".equalsIgnoreCase(tempdisplay)) 
			{
				continue;
			}
			scdialog.addChoiceItem(
					tempvaluetwo, 
					tempvalue, 
					ele.attributeValue("text",tempvalue));
		}
		
		String data = element.attributeValue("data", "");
		if(!"".equals(data))
		{
			List<Object> list = new ArrayList<Object>();
			Object obj = activity.getDataValue(data);
			if(obj!=null)
			{
				String textfield = element.attributeValue("textfield", "text");
				String valuefield = element.attributeValue("valuefield", "value");
				String valuetwofield = element.attributeValue("valuetwofield", "valuetwo");
				String ttext = "";
				String tvalue = "";
				String tvaluetwo = "";
				// A Map contributes its values in key-set iteration order, and a List is used
				// directly. Any other type leaves the list empty, so no items are added.
				if(obj instanceof Map)
				{
					Map<String, Object> map = (Map<String, Object>) obj;
					for(String key : map.keySet())
					{
						list.add(map.get(key));
					}
				}
				else if(obj instanceof List)
				{
					list = (List<Object>) obj;
				}
				// Map entries are read by the configured field names, which default to text, value
				// and valuetwo. Other non-null entries use String.valueOf for both value and
				// valuetwo and leave the text empty. A null entry keeps an empty value.
				for(Object o : list){
					ttext = "";
					tvalue = "";
					tvaluetwo = "";
					if(o instanceof Map)
					{
						Map<String, Object> tmap = (Map<String, Object>) o;
						tvaluetwo = StringUtils.notNull(tmap.get(valuetwofield));
						tvalue = StringUtils.notNull(tmap.get(valuefield));
						ttext = StringUtils.notNull(tmap.get(textfield));
					}
					else if(o != null)
					{
						tvalue = String.valueOf(o);
						tvaluetwo = String.valueOf(o);
					}
					
					// Only entries with a non-empty value become items, and an empty text falls
					// back to the value. For example, {value:"3"} with no text becomes an item
					// with text "3".
					if(null != tvalue && !"".equals(tvalue))
					{
						if(ttext == null || "".equals(ttext)){ttext = tvalue;}
						scdialog.addChoiceItem(
								tvaluetwo, 
								tvalue, 
								ttext);					
					}
				}
			}
		}
		
		List<Element> cEles = element.elements("commands");
		// Only the first three commands elements are used, and i+1 numbers their buttons 1, 2 and
		// 3.
		for(int i=0;i<3&&i<cEles.size();i++)
		{
			final Element ele = cEles.get(i);
			scdialog.addButtonCommand(new Commandable(){
				@Override
				public void call() {
					List<Element> list = ele.elements();
					for(Element e:list){
						activity.parse(e,null);
					}
				}
			},i+1);
		}
		
		return scdialog;	
	}
	
}
