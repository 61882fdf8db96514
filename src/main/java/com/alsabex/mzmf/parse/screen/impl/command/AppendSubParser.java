/*
 * Builds an AppendSub command that renders rows from a template child element. At parse time,
 * {@name} and {!@name} placeholders in the template are resolved once through
 * activity.getStringValue. The remaining per-row placeholders are filled later in the parseSub
 * callback from a params map, including dotted lookups into nested maps and the Json and UrlEncode
 * forms. The filled text is parsed again, and each child of the template root is handed to
 * activity.parse with the row view as parent. Without a template child, no callback is set.
 */
package com.alsabex.mzmf.parse.screen.impl.command;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.AppendSub;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseCommandParser;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.collection.ListUtil;
import com.alsabex.util.string.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AppendSubParser extends BaseCommandParser {

	@Override
	public Commandable parseCommand(Element element, ParserActivity activity,View parentView) {
		final AppendSub append=new AppendSub(activity);
		try {
			copyAttributes(activity, append,element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		append.setContext(activity);
		// These lookups run after copyAttributes, so data and target attributes on the element are
		// already applied to the command.
		append.setLoadData(activity.getDataValue(append.getData()));
		append.setTargetView(activity.findView(append.getTarget()));			
		Element templateEle=element.element("template");
		if(templateEle!=null)
		{
			append.setTemplateElement(templateEle);
			String telexml=templateEle.asXML();
			Map<String,String> datamap=new HashMap<String, String>();
			//收集非普通处理与特殊处理的字段
			List<String> datastrs=StringUtils.findStrList(telexml,"\\{!?(@.*?)\\}",1);
			for(String datastr:datastrs)
			{
				if(!datamap.containsKey(datastr))
				{
					datamap.put(datastr, activity.getStringValue(datastr));
				}
			}
			//使用String Replace先处理非普通的
			for(String k:datamap.keySet())
			{
				// The pattern accepts an optional ! before the name, so both spellings are
				// replaced by the same escaped value.
				telexml=telexml.replaceAll("\\{!?" + StringUtils.noRegexSpecialChar(k + "}"),StringUtils.noRegexSpecialChar(datamap.get(k).replaceAll("&", "&amp;")
						.replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;")));
			}
			//模板文本，供parseSub使用
			final String tempElementText=telexml;
			append.setParseSub(new AppendSub.ParseSubable() {
				@Override
				public void parseSub(View itemView,
						Map<String, Object> params) {
					String etext=tempElementText;
					for (String key : params.keySet()) {
						if(etext.indexOf("{" + key + "}")!=-1||etext.indexOf("{!" + key + "}")!=-1){
							etext=etext.replaceAll("\\{!?" + StringUtils.noRegexSpecialChar(key + "}"), StringUtils.noRegexSpecialChar(StringUtils.notNull(params.get(key)).replaceAll("&", "&amp;")
									.replaceAll("<", "&lt;")
									.replaceAll(">", "&gt;")
									.replaceAll("\"", "&quot;")
									.replaceAll("'", "&apos;")));
						}							
						//对象调取
						List<String> flist=new ArrayList<String>();					
						// Dotted lookups work like this: with key user and the text {user.name},
						// ffstr is name, and params.get("user") is walked as a map to its name
						// entry.
						flist=StringUtils.findStrList(etext,"\\{!?" + StringUtils.noRegexSpecialChar(key) + "\\.([^\\}]+)\\}",1);
						if(flist.size()>0)
						{
							for(String ffstr:(List<String>)ListUtil.unique(flist))
							{
								try {
									Object tempfobj=params.get(key);
									// Each dot-separated part indexes one level of nested Map. If
									// a level is not a Map, the exception is swallowed and the
									// placeholder is left as it is.
									String fs[]=ffstr.split("\\.");	
									for(String temps:fs)
									{
										tempfobj=((Map<String,Object>)tempfobj).get(temps);
									}
									etext=etext.replaceAll("\\{!?" + StringUtils.noRegexSpecialChar(key + "." + ffstr + "}"), StringUtils.noRegexSpecialChar(StringUtils.notNull(tempfobj).replaceAll("&", "&amp;")
											.replaceAll("<", "&lt;")
											.replaceAll(">", "&gt;")
											.replaceAll("\"", "&quot;")
											.replaceAll("'", "&apos;")));
								} catch (Exception e) {
								}
							}
						}
						//处理特殊{Json:x},{urlEncode:}等					
						if(etext.indexOf("{Json:" + key + "}")!=-1){
							etext=etext.replaceAll(StringUtils.noRegexSpecialChar("{Json:" + key + "}"), StringUtils.noRegexSpecialChar( StringUtils.notNull(params.get(key)).replaceAll("'", "\\\\'")
									.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
									.replaceAll("\"", "&quot;").replaceAll("'", "&apos;") ));
						}
						if(etext.indexOf("{UrlEncode:" + key + "}")!=-1){
							etext=etext.replaceAll(StringUtils.noRegexSpecialChar("{UrlEncode:" + key + "}"), URLEncoder.encode( StringUtils.notNull(params.get(key)).replaceAll("'", "\\\\'") ));
						}
					}
					//清空未识别的字段				
					etext=etext.replaceAll("\\{![^}]+?\\}", "");
					SCLog.d("MainActivity", etext);
					Document doc;
					try {
						doc = DocumentHelper.parseText(etext);
						Element tempele=doc.getRootElement();				
						// The template root acts as a wrapper: only its children are parsed into
						// the row view.
						for(Element el:(List<Element>)tempele.elements())
						{
							activity.parse(el, itemView);
						}
					} catch (DocumentException e) {
						e.printStackTrace();
					}

				}
			});
		}
		return append;
	}

}
