/*
 * Turns a map of data rows into SCItem views and appends them to an adapter view. For each row,
 * call fills a new item's properties from the templates in itemFieldMap through BeanUtils, and can
 * attach a click command and a sub-parse step that receive the row's values. The item is added to
 * the adapter last. Without a target adapter and map data, call does nothing.
 */
package com.alsabex.mzmf.command;

import android.content.Context;
import android.view.View;

import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.util.beans.beanutils.BeanUtils;
import com.alsabex.util.string.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AddListItem implements Commandable {
	String target = "";
	String data = "";
	View targetView = null;
	Context context = null;
	/**
	 * Maps an item property name to a template whose parts are joined by "|+|".
	 */
	Map<String, String> itemFieldMap = new HashMap<String, String>();
	Object loadData = null;
	
	/**
	 * 元素中被点击的事件指令
	 */
	ItemCommandable itemClickCommand = null;
	/**
	 * 通过数据解析的指令
	 */
	ParseSubable parseSubCommand = null;
	
	@Override
	public void call() {
		if(targetView != null && targetView instanceof AbstractSCAdapter){
			AbstractSCAdapter adapter = (AbstractSCAdapter)targetView;
			if(loadData != null && loadData instanceof Map){
				Map<String, Object> rows = (Map<String, Object>)loadData;
				Map<String, Object> row = null;
				for(String key : rows.keySet()){
					row = (Map<String, Object>)rows.get(key);
					//判断当前传入数据的Map
					if(row != null && row instanceof Map){
						SCItem item = new SCItem(context);

						for(String field : itemFieldMap.keySet()){
							try {
								//当前正在循环的数据值
								String[] parts = itemFieldMap.get(field).split("\\|\\+\\|");
								String value = "";
								for(String part : parts){
									if(part.startsWith("#")){
										value += row.get(part.substring(1));
									}else{
										value += part;
									}
								}
								// Sets the item property named by the map key; a failure is
								// printed and the remaining fields are still applied.
								BeanUtils.copyProperty(item, field, value);
								
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}

						}
						
						//设置点击事件
						if(itemClickCommand != null || parseSubCommand != null){
							// A fresh map is made for each row, so each item's listener and
							// sub-parse see only that row's values as strings.
							final Map<String, String> itemData = new HashMap<String, String>();
							String column;
							for(Iterator<String> iterator =  row.keySet().iterator(); iterator.hasNext();){
								 column = iterator.next();
								 itemData.put(column, StringUtils.notNull(row.get(column)));
							}
							
							if(itemClickCommand != null){
								
								item.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										itemClickCommand.callCommand(itemData);
									}
								});
								
							}
							
							//打开子页面设置
							if(parseSubCommand != null){
								//将子节点中的变量第一次循环
								parseSubCommand.parseSub(item,itemData);
							}
						}

						// The item is added only after its properties and listener are set; items
						// follow the key order of the rows map.
						adapter.addItem(item);
					}
				}
			}
		}
	}

	
	/**
	 * Implemented by the handler of a tap on a generated item; it receives that row's values.
	 */
	public interface ItemCommandable{
		/**
		 * 单项目被点击事件
		 */
		public void callCommand(Map<String, String> itemData);
	}
	
	public interface ParseSubable{
		/**
		 * 根据Item数据来解析文件
		 * 
		 * @param view
		 * @param itemData
		 */
		public void parseSub(View view, Map<String, String> itemData);
	}
	
	public View getTargetView() {
		return targetView;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Map<String, String> getItemFieldMap() {
		return itemFieldMap;
	}

	public void setItemFieldMap(Map<String, String> itemFieldMap) {
		this.itemFieldMap = itemFieldMap;
	}

	public Object getLoadData() {
		return loadData;
	}

	public void setLoadData(Object loadData) {
		this.loadData = loadData;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public ItemCommandable getItemClickCommand() {
		return itemClickCommand;
	}

	public void setItemClickCommand(ItemCommandable itemClickCommand) {
		this.itemClickCommand = itemClickCommand;
	}


	public ParseSubable getParseSubCommand() {
		return parseSubCommand;
	}

	public void setParseSubCommand(ParseSubable parseSubCommand) {
		this.parseSubCommand = parseSubCommand;
	}

}
