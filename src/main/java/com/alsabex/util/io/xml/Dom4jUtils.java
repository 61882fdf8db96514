/*
 * Moves data between dom4j XML trees and Java values. It copies an element's attributes and child
 * texts into a bean or an ordered string map, and builds a list of new beans from repeated child
 * elements. It also reads and writes whole documents as files. The bean helpers gather names and
 * texts into a map and hand it to BeanUtils.populate, and the list builder reuses that step for
 * each child.
 */
package com.alsabex.util.io.xml;

import com.alsabex.util.beans.beanutils.BeanUtils;
import com.alsabex.util.string.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class Dom4jUtils{
	/**
	 * 给对象的属性赋值
	 * @param obj
	 * @param elem
	 */
	@SuppressWarnings("unchecked")
	public static void populateAttrAndSubElement(Object obj,Element elem){
		if(elem==null) return;
		// Attributes go in first and child texts second, so a child named like an attribute
		// overwrites it; e.g. <user name="a"><name>b</name></user> yields name=b.
		HashMap<String,String> map = new HashMap<String,String>();
		List<Attribute> attris = elem.attributes();
		for (int i = 0; i < attris.size(); i++) {
			map.put(attris.get(i).getName(), attris.get(i).getValue());
		}
		List<Element> subElements = elem.elements();
		for (int i = 0; i < subElements.size(); i++) {
			Element ele = subElements.get(i);
			// Children with no direct text after trimming, such as <addr><city>x</city></addr> for
			// addr, are skipped, so they put no empty string into the map.
			if(ele.getTextTrim()!=null&&!ele.getTextTrim().equals(""))
				map.put(ele.getName(), ele.getTextTrim());
		}
		try {
			// Reflection failures are printed and swallowed, so the caller gets no signal when obj
			// was left unset.
			BeanUtils.populate(obj, map);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把xml下一层数据赋给一个LinkedHashMap<String,String> （key=value）
	 * @param y_elem 要赋值的父节点
	 * @param elemName 为空和null，到直接子节点,写了子节点只查所有该子节点名，为了防止没必要的错误，所有自节点命名必须不同
	 * @param txtName 配置性字段名,写了用fromElement的ele.attribute（txtName）,没写用ele.getName();
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String,String> populateProps(Element y_elem,String elemName,String txtName){
		if(y_elem==null) return new LinkedHashMap<String, String>();
		LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
		List<Element> y_list;
		// A blank elemName means every direct child; otherwise only direct children with that name
		// are used, never deeper descendants.
		if(elemName==null||elemName.trim().equals("")){
			y_list =y_elem.elements();
		}else{
			y_list =y_elem.elements(elemName);
		}
		for(int i=0;i<y_list.size();i++){
			Element ele = y_list.get(i);
			// A later element with the same key replaces the value but keeps the first one's
			// position, e.g. <p><a>1</a><b>2</b><a>3</a></p> gives {a=3, b=2}. Values here are
			// untrimmed text, and an element lacking the key attribute gives a null key.
			if(txtName==null||txtName.trim().equals("")){
				map.put(ele.getName(), ele.getText());
			}else{
				map.put(ele.attributeValue(txtName), ele.getText());
			}
		}
		return map;
	}

	/**
	 * 把xml下一层数据赋给一个LinkedHashMap<String,String> （key=value）
	 * @param y_elem 要赋值的父节点
	 * @param elemName 为空和null，到直接子节点,写了子节点只查所有该子节点名，为了防止没必要的错误，所有自节点命名必须不同
	 * @param name_keyAttr 配置性字段名,写了用fromElement的ele.attribute（name_keyAttr）,没写用ele.getName();
	 * @param name_valueAttr 配置性字段名,写了用fromElement的ele.attribute（name_valueAttr）,没写用ele.getTextTrim();
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String,String> populateProps(Element y_elem,String elemName,String name_keyAttr,String name_valueAttr){
		if(y_elem==null) return new LinkedHashMap<String, String>();
		LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
		List<Element> y_list;
		if(elemName==null||elemName.trim().equals("")){
			y_list =y_elem.elements();
		}else{
			y_list =y_elem.elements(elemName);
		}
		for(int i=0;i<y_list.size();i++){
			Element ele = y_list.get(i);
			String key,value;
			if(name_keyAttr==null||name_keyAttr.trim().equals("")){
				key = ele.getName();
			}else{
				key = ele.attributeValue(name_keyAttr);
			}
			// Unlike the three-argument version, the default value is trimmed text; a named value
			// attribute that is absent stores null.
			if(name_valueAttr==null||name_valueAttr.trim().equals("")){
				value = ele.getTextTrim();
			}else{
				value = ele.attributeValue(name_valueAttr);
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * 接收一个list的xml父级data,和想要转换的结果集类型
	 * @param elem
	 * @param subname
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T>List<T> populateSubAttrAndSubElementToList(Element elem,String subname,Class<T> clazz){
		List<T> list = new ArrayList<T>();
		if(elem==null) return list;
		// The list keeps the document order of the matching direct children.
		List<Element> Elements = elem.elements(subname);
		for(Element e:Elements){
			T temp;
			try {
				// clazz needs an accessible no-argument constructor; a child whose object cannot
				// be created is printed and left out, so the list can be shorter than the child
				// count.
				temp = (T)clazz.newInstance();
				populateAttrAndSubElement(temp,e);
				list.add(temp);
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * document写入指定xml文件
	 * @param doc
	 * @param f
	 * @param charsetName 为null时用UTF-8
	 * @throws IOException
	 */
	public static void documentToXmlFile(Document doc,File f,String charsetName) throws IOException{
		OutputFormat format=OutputFormat.createPrettyPrint();
		// The same resolved charset goes to both the XML declaration and the writer, so the
		// declared encoding matches the bytes on disk.
		format.setEncoding(StringUtils.notNull(charsetName, "UTF-8"));
        XMLWriter xw = new XMLWriter(new OutputStreamWriter(new FileOutputStream (f),StringUtils.notNull(charsetName, "UTF-8")), format);
        xw.write(doc);
        xw.flush();
        xw.close();
	}

	/**
	 * 读取指定xml文件到document
	 * @param f
	 * @throws DocumentException
	 */
	public static Document xmlFileToDocument(File f) throws DocumentException{
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			// Both features are set before reading; if the parser rejects either one, the error is
			// printed and reading goes on.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return reader.read(f);
	}

	/**
	 * 在一个节点块上定位元素，不是空则返回字符串，空则返回默认或转空
	 * @param ele
	 * @param xpath
	 * @param defvalue 非必填
	 * @return
	 */
	public static String selectSingleNodeText(Element ele,String xpath,String... defvalue){
		Node n = ele.selectSingleNode(xpath);
		// The XPath is evaluated relative to ele, and only the first default is used. A node that
		// matches but has empty text returns that empty text, not the default.
		return n==null?(defvalue.length>0?defvalue[0]:""):n.getText();
	}

	public static void main(String[] args) throws Exception {
		Document doc=DocumentHelper.parseText("<aaa><bbb>1<bbb1></bbb1></bbb></aaa>");
		Element root=doc.getRootElement();
		root.addElement(((Element)root.elements().get(0)).asXML());
	}
}
