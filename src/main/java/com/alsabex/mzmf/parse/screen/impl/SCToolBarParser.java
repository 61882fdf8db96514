/*
 * Builds a toolbar from an element, choosing by its type attribute, and adds it to parentView,
 * which is cast to LinearLayout. With type "layout", an SCLineLayout is forced to fill_parent
 * width, configured and filled by parseSub. Otherwise an SCToolBar gets the copied attributes, its
 * children are parsed into it, and its view receives the id and optional background before being
 * added.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCToolBar;
import com.alsabex.mzmf.scwidget.SCLineLayout;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * Like the title parser: the result goes into parentView, the screen's toolbar area or a tab
 * layout's bar.
 */
public class SCToolBarParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		// A parentView that is not a LinearLayout makes this cast throw ClassCastException.
		LinearLayout linearLayout = (LinearLayout) parentView;
		if ("layout".equals(element.attributeValue("type"))) {// 布局类型
			SCLineLayout layout = new SCLineLayout(parentView.getContext());
			try {
				// The width is written into the element before copyAttributes, so it overrides any
				// layout_width from the XML.
				element.setAttributeValue("layout_width", "fill_parent");
				copyAttributes(activity, layout, element);
				parseAttributes(activity, element, layout);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// 解析子节点
			parseSub(element, activity, layout);

			linearLayout.addView(layout);
		} else {// 常规控件类型
			SCToolBar tb = new SCToolBar(activity, parentView.getContext());

			try {
				copyAttributes(activity, tb, element);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// 解析子节点
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				// Each child is parsed with the SCToolBar object itself as its parent, not its
				// view.
				activity.parse(child, tb);
			}

			if (element.attributeValue("id") != null) {
				tb.getView().setId(
						activity.createId(element.attributeValue("id")));
			}

			if (element.attributeValue("scbackground") != null) {
				ResourceManager res = activity.getResourceManager();
				try {
					// scbackground names a bitmap loaded through the activity's ResourceManager.
					// If loading throws IOException, the trace is printed and the view keeps its
					// current background.
					tb.getView().setBackgroundDrawable(
							res.findBitmapDrawable(element
									.attributeValue("scbackground")));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			linearLayout.addView(tb.getView());
		}
	}
}
