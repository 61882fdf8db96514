/*
 * Builds a Request command from an XML element: its attributes are copied onto the request, header
 * children fill the head map and field children fill the post map. Child elements of success and
 * error are wrapped as commands that hand each child back to the activity's parser. A save-data
 * command stores the request's data object in the activity's data manager under the request's data
 * name.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.Request;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;
import com.alsabex.util.io.xml.Dom4jUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.dom4j.Element;

/**
 * 包含请求（动态数据）
 */
public class RequestParser extends BaseCommandParser
{
	@Override
	public Commandable parseCommand(final Element element, final ParserActivity activity, View parentView)
	{
		final Request request = new Request(activity);
		try {
			// Reflection failures are only printed, so parsing goes on with whichever attributes
			// were already set.
			this.copyAttributes(activity, request, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		//加载headmap
		request.getHeadmap().putAll(Dom4jUtils.populateProps(element.element("headers"),"header","name","value"));
		
		//加载postmap
		Element fieldsElement = element.element("fields");
		if(fieldsElement!=null){
			List<Element> list = fieldsElement.elements("field");
			for(int i=0;i<list.size();i++){
				Element ele = list.get(i);
				String key = ele.attributeValue("name");
				String value;
				// A value attribute wins over the element text. For example, <field name="a"
				// value="x">y</field> posts a=x, while <field name="a">y</field> posts a=y. Either
				// way the value is resolved through getStringValue.
				if(ele.attribute("value")==null){
					value = ele.getTextTrim();
				}else{
					value = ele.attributeValue("value");
				}
				request.getPostmap().put(key, activity.getStringValue(value));
			}
		}
		
		//加载successCommand
		final Element successElement = element.element("success");
		// A success command is registered only when the element has at least one child. The
		// children are reparsed with a null parent view each time the command runs.
		if(successElement!=null&&successElement.elements().size()>0)
		{
			request.addSuccessCommand(new Commandable(){
				@Override
				public void call() {
					List<Element> list = successElement.elements();
					for(Element e:list){
						activity.parse(e,null);
					}
				}
			});
		}
		
		//加载errorCommand
		final Element errorElement = element.element("error");
		// Error children follow the same rule as success: no command is added when the element is
		// absent or has no children.
		if(errorElement!=null&&errorElement.elements().size()>0)
		{
			request.addErrorCommand(new Commandable(){
				@Override
				public void call() {
					List<Element> list = errorElement.elements();
					for(Element e:list){
						activity.parse(e,null);
					}
				}
			});
		}
		
		//保存数据
		request.setSaveDataCommand(new Commandable(){
			@Override
			public void call() {
				activity.getDataManager().setData(request.getDataName(), request.getDataObject());
			}
		});
		
		return request;	
	}
}
