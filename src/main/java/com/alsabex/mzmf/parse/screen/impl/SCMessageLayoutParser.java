/*
 * Builds an SCMessageView from the element. A scmessageitem child is parsed directly into the
 * view, while every other child is parsed into its own new LinearLayout, which is then added to
 * the view. The view gets its id last and is appended to parentView, which must be a ViewGroup.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scwidget.SCMessageView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

/*
 * 消息布局的根
 */
public class SCMessageLayoutParser extends BaseLayoutParser 
{
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCMessageLayoutParser_tag", element.getName() + "   ok");
		
		// The constructor receives both the activity and parentView's context.
		SCMessageView scMessageView = new SCMessageView(activity, parentView.getContext());
		try {
			copyAttributes(activity, scMessageView, element);
			// Both calls share one try block, so a failure in copyAttributes also skips
			// parseAttributes.
			parseAttributes(activity, element, scMessageView);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		Iterator<?> iterator = element.elementIterator();
		while(iterator.hasNext()) {
				Element child = (Element)iterator.next();
				//解析item
				if(child.getName().equals("scmessageitem")) {
					// Items go straight into scMessageView with no wrapper.
					activity.parse(child, scMessageView);
				}else
				{
					//其他元素包在一个LinearLayout里再加入
					LinearLayout ll = new LinearLayout(parentView.getContext());
					// Each non-item child gets its own wrapper, so two such children produce two
					// LinearLayouts, added in document order.
					activity.parse(child, ll);
					// The wrapper is added only after its child has been parsed into it.
					scMessageView.addView(ll);
				}
			}
			
		if (element.attributeValue("id") != null) {
			scMessageView.setId(activity.createId(element.attributeValue("id")));
		}
		
		((ViewGroup) parentView).addView(scMessageView);
	}

}
