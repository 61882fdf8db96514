/*
 * Builds a SwitchScreen command. Its send data comes from the sendData attribute or an A_sendData
 * child. When that text has the form @req:method/action, a Request is returned in its place; on
 * success it passes the fetched data to the switch command and calls it. Otherwise the send data
 * is used as a data-manager key, and the value stored there is given to the switch command.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;
import android.widget.Toast;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.Request;
import com.alsabex.mzmf.command.SwitchScreen;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;
import com.alsabex.util.regex.RegexUtils;
import com.alsabex.util.string.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 切换界面
 */
public class SwitchScreenParser extends BaseCommandParser
{

	@Override
	public Commandable parseCommand(final Element element, final ParserActivity activity, View parentView)
	{
		final SwitchScreen command = new SwitchScreen(activity);
		try {
			this.copyAttributes(activity, command, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		String sendData = "";
		// The attribute takes precedence over the child element, and both are resolved through
		// getStringValue.
		if(element.attribute("sendData")!=null){
			sendData = activity.getStringValue(element.attributeValue("sendData"));
		}else if(element.element("A_sendData")!=null){
			sendData = activity.getStringValue(element.element("A_sendData").getText().trim());
		}
		
		if(!"".equals(sendData)){		
			// Group 2 is the method and group 3 is the action. For example,
			// "@req:post/list.do?a=1&b=2" gives method post and action list.do?a=1&b=2.
			final String reqRegex = "\\s*(@req:([^/]+)/(.+?))(\\s+$|$)";
			if(!"".equals(StringUtils.findStr(sendData, reqRegex))){
				final Request request = new Request(activity);
				final String method = StringUtils.findStr(sendData, reqRegex, 2);
				final String action = StringUtils.findStr(sendData, reqRegex, 3);
				// Any method other than get (case-insensitive) is sent as post. The action is cut
				// at the first "?" and its query pairs move into the post map, so
				// "list.do?a=1&b=2" becomes action list.do with map {a=1, b=2}. A get keeps the
				// full action, query string included.
				if(!"get".equalsIgnoreCase(method)){
					request.setMethod("post");
					request.setAction(StringUtils.findStr(action, ".*?(?=\\?|$)"));
					Map<String,String> pmap = new HashMap<String,String>();
					List<String[]> params = RegexUtils.matchAll(action, "(?<=\\?|&)([^=]+)=([^&]*)(?=&|$)");
					for(String[] param : params){
						// Only matches with exactly three entries are used, with entries 1 and 2
						// taken as name and value.
						if(param!=null&&param.length==3){
							pmap.put(param[1], param[2]);
						}
					}
					request.setPostmap(pmap);
				}else{
					request.setAction(action);
				}
				request.setResponseDataType("cjson");
				request.addSuccessCommand(new Commandable(){
					@Override
					public void call() {
						// Loading is switched off before the switch command runs, and its send
						// data is read from what the save-data command stored.
						command.setHasLoading(false);
						command.setSendData(activity.getDataManager().getData(request.getDataName()));
						command.call();
					}
				});
				request.addErrorCommand(new Commandable(){
					@Override
					public void call() {
						Toast.makeText(activity, "请求错误", Toast.LENGTH_SHORT).show();
					}
				});
				request.setSaveDataCommand(new Commandable(){
					@Override
					public void call() {
						activity.getDataManager().setData(request.getDataName(), request.getDataObject());
					}
				});
				return request;
			}
			// Reached only when there is no @req: prefix.
			command.setSendData(activity.getDataManager().getData(sendData));
		}
		
		return command;	
	}
}
