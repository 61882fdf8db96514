/*
 * Builds a vertical LinearLayout that fills its parent from an XML element, optionally giving it
 * the element's background image. Each child element is handed back to the ParserActivity to be
 * parsed into this layout, in document order, and only then is the layout added to the parent,
 * which must be a ViewGroup.
 */
package com.alsabex.mzmf.scview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * 线性布局  LineLayout
 */
public class SCLineView extends BaseLayoutParser {

	@Override
	public void parse(Element ele, ParserActivity parserActivity, View parent) {
		SCLog.d("SCLineView_tag", ele.getName() + "   ok");
		LinearLayout  layout = new LinearLayout(parent.getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		//检测背景属性
		if(ele.attributeValue("background") != null){
			ResourceManager res = parserActivity.getResourceManager();
			try {
				layout.setBackgroundDrawable(res.findBitmapDrawable(ele.attributeValue("background")));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		@SuppressWarnings("unchecked")
		Iterator<Element> iterator = ele.elementIterator();
		while (iterator.hasNext()) {		
			Element child = iterator.next();
			SCLog.d("SCLineView_tag_child", child.getName() + "   ok");
			// Child views are added to the layout before the layout itself is attached to the
			// parent.
			parserActivity.parse(child, layout);
		}
		((ViewGroup) parent).addView(layout);
	}

}
