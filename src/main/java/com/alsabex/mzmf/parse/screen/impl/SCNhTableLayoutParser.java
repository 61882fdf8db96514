/*
 * Creates an SCNhTableLayout, copies the element's attributes onto it, calls initialization,
 * parses each scnhtablecontent child into it and finally shows page 0. The content children
 * register themselves with this layout through SCNhTableContentParser, which casts its parent to
 * SCNhTableLayout. Child elements with any other name are ignored.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scwidget.SCNhTableLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

/**
* @ClassName: SCNhTableLayoutParser
* @Description: 解析xml中的第一个标记<scnhtablelayout>标记，进行了NhTableLayout对象
* 的基本创建工作，读取了xml节点内的参数
*/
public class SCNhTableLayoutParser extends BaseLayoutParser {

	private static final String TAG = "SCNhTableLayoutParser";
	
	
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) 
	{
		super.parse(element, activity, parentView);
		// Constructed with the element, the activity and parentView; this parser does not add it
		// to parentView itself.
		SCNhTableLayout nhTableLayout = new SCNhTableLayout(element, activity, parentView);
		
		try {
			copyAttributes(activity, nhTableLayout, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		//这里把初始化代码分离出来主要原因是下面两种标记的解析涉及到控件
		//的初始化，否则这个控件得不到自己的布局文件等VIEW信息
		//dumpNodeToChildrenTree();为了处理这个函数。
		nhTableLayout.initialization();
		Iterator<?> iterator = element.elementIterator();
		while(iterator.hasNext()) 
		{
			Element child = (Element)iterator.next();
			// Any child not named scnhtablecontent is skipped entirely.
			if("scnhtablecontent".equals(child.getName())) 
			{
				// Passing nhTableLayout as the parent is what lets SCNhTableContentParser's cast
				// to SCNhTableLayout succeed.
				activity.parse(child, nhTableLayout);
			}	
				//解析子元素	
		}
		// Shows the first page after all content children have been added.
		nhTableLayout.updateContentView(0);
	}
}
