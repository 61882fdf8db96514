/*
 * Shared base for the XML screen parsers. parse merges the element's named style into its own
 * attributes. copyAttributes sets mapped attribute values on a view through BeanUtils.populate.
 * parseSub sends each child element back through ParserActivity.parse under a chosen parent. A
 * subclass that calls this parse before copyAttributes sees style entries as ordinary attributes.
 */
package com.alsabex.mzmf.parse.screen;

import android.view.View;
import android.widget.AdapterView;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.PAttribute;
import com.alsabex.mzmf.parse.screen.impl.EventParser;
import com.alsabex.util.beans.beanutils.BeanUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Base for screen parsers; holds the XML-attribute-to-bean-property table that copyAttributes
 * reads and applies the element's style in parse.
 */
public abstract class BaseParser implements Parseable {

	/**
	 * Both copyAttributes overloads do nothing but Callback registration while this map is empty.
	 */
	protected Map<String, PAttribute> attributesMap = new LinkedHashMap<String, PAttribute>();

	@SuppressWarnings("unchecked")
	public void parseSub(Element element, ParserActivity activity, View parentView) {
		// After all children are built into parentView, an AdapterView parent also gets
		// parseItemsEvents over the same element.
		boolean isAdapterView = parentView instanceof AdapterView;
		
		// Children go in document order, each to whichever parser ParserActivity.parse picks, all
		// with parentView as their parent.
		for (Iterator<Element> iterator = element.elementIterator(); iterator.hasNext();) {
			Element child = iterator.next();
			activity.parse(child, parentView);
		}
		if (isAdapterView) {
			parseItemsEvents(element, activity, parentView);
		}
	}

	public void parseItemsEvents(Element element, ParserActivity activity, View parentView) {
		String[] itemsEvent = new String[] { "click", "longclick", "selected" };

		List subs = element.elements();
		if (element.element(EventParser.EVENT_TAG_NAME) != null) {
			subs.remove(element.element(EventParser.EVENT_TAG_NAME));
		}
		for (int i = 0; i < subs.size(); i++) {
			Element sub = (Element) subs.get(i);
			Element evt = sub.element(EventParser.EVENT_TAG_NAME);
			if (evt != null) {
				evt.element("onclick");
			}
		}
	}

	/**
	 * Only the first child named event, if any, goes to ParserActivity.parse with the same
	 * parentView.
	 */
	public void parseEvents(Element element, ParserActivity activity, View parentView) {
		Element event = element.element("event");
		if (event != null) {
			activity.parse(event, parentView);
		}
	}

	/**
	 * 将XML元素节点的属性复制到目标对象对应的属性中.<br>
	 * XML元素的属性与对象的属性按照attrFieldMap对应,属性值经资源管理器解析为字符串.<br>
	 * 目标对象为Callback时,自动注册入解析活动.<br>
	 * 
	 * @param activity
	 *            解析活动
	 * @param obj
	 *            目标对象
	 * @param ele
	 *            XML元素节点
	 * @param attrFieldMap
	 *            XML属性名与对象属性名的对应表
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void copyAttributes(ParserActivity activity, Object obj, Element ele, Map<String, String> attrFieldMap) throws IllegalAccessException,
			InvocationTargetException {
		// Registration comes before the attributesMap check, so a Callback target is registered
		// even when nothing is copied.
		if (obj instanceof BaseActivity.Callback) {
			activity.addCallback((BaseActivity.Callback) obj);
		}
		if (attributesMap.size() != 0) {

			List attrslist = ele.attributes();
			Map<String, String> nmap = new HashMap<String, String>();
			Attribute attr;
			for (int i = 0; i < attrslist.size(); i++) {
				attr = (Attribute) attrslist.get(i);
				// Attributes not in attrFieldMap are dropped, and matches are stored under the
				// mapped property name after findString. Example: with {txt→text}, txt="abc"
				// becomes text→findString("abc").
				if (attrFieldMap.containsKey(attr.getName())) {
					nmap.put(attrFieldMap.get(attr.getName()), activity.getResourceManager().findString(attr.getValue()));
				}
			}

			BeanUtils.populate(obj, nmap);
		}
	}
	/**
	 * 将XML元素节点的属性复制到目标对象对应的属性中.<br>
	 * XML元素的属性(或"A_"前缀的子元素文本)与对象的属性按照attributesMap定义的mapping表对应.<br>
	 * XML为exp表达式的,则解析为string对应,其他按写入数据类型写入对象.<br>
	 * 目标对象为Callback时,自动注册入解析活动.<br>
	 * 
	 * @param activity
	 *            解析活动
	 * @param obj
	 *            目标对象
	 * @param ele
	 *            XML元素节点
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void copyAttributes(ParserActivity activity, Object obj, Element ele) throws IllegalAccessException, InvocationTargetException {
		if (obj instanceof BaseActivity.Callback) {
			activity.addCallback((BaseActivity.Callback) obj);
		}
		if (attributesMap.size() != 0) {

			Map<String, String> nmap = new LinkedHashMap<String, String>();
			
			// Keys go in attributesMap order. A key with neither an attribute nor an A_ child
			// element is skipped, which leaves that property untouched.
			for (String key : attributesMap.keySet()) {
				String tempv = "";
				if(ele.attribute(key) != null || ele.element("A_" + key) != null){
					// The attribute wins when both exist. Example: for key title, <x
					// title="a"><A_title> b </A_title></x> yields "a"; without the attribute it
					// yields the trimmed "b".
					if(ele.attribute(key) != null){
						tempv = ele.attributeValue(key);
					}
					else if(ele.element("A_" + key) != null){
						tempv = ele.element("A_" + key).getTextTrim();
					}
					// The comparison ignores case, so exp and EXP both resolve the text through
					// activity.getStringValue; any other parser value stores the text as written.
					if ("exp".equalsIgnoreCase(attributesMap.get(key).getParser())) {
						nmap.put(attributesMap.get(key).getMapfield(), activity.getStringValue(tempv));
					} else {
						nmap.put(attributesMap.get(key).getMapfield(), tempv);
					}
				}
			}

			BeanUtils.populate(obj, nmap);
		}
	}

	/**
	 * Adds each style entry only where the element has no attribute of that name, so the element
	 * wins on conflicts. The element itself is changed. A missing or blank style attribute does
	 * nothing.
	 */
	private void loadStyle(ParserActivity activity, Element ele) {
		String style = ele.attributeValue("style", "").trim();
		if (!"".equals(style)) {
			Map<String, String> map = activity.getResourceManager().findStyle(style);
			for (String k : map.keySet()) {
				if (ele.attribute(k) == null) {
					ele.addAttribute(k, map.get(k));
				}
			}
		}
	}

	/**
	 * Returns the live map, so changes made through it affect later copyAttributes calls.
	 */
	public Map<String, PAttribute> getAttributesMap() {
		return attributesMap;
	}

	public void setAttributesMap(Map<String, PAttribute> attributesMap) {
		this.attributesMap = attributesMap;
	}

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		loadStyle(activity, element);
	}

}
