/*
 * Turns an element into an SCGirdView using the layout-parser base class and applies copied and
 * position attributes. It sets the id when present, adds the view to the parent ViewGroup, and
 * then parses the element's children with the grid as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCGirdView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

/**
 * <Description> 网格列表解释器<br/>
 * <pre>
 * </pre>
 *
 */
public class SCGirdViewParser extends BaseLayoutParser {
	
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCGirdViewParser_tag", element.getName() + "   ok");
		SCGirdView girdView = new SCGirdView(parentView.getContext());

		// Reflection failures are only printed. A failure in copyAttributes skips parseAttributes,
		// and the view is still added.
		try {
			copyAttributes(activity, girdView, element);
			// copyAttributes runs before parseAttributes here, so position attributes are applied
			// last.
			parseAttributes(activity, element, girdView);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Without an id attribute no id is set here, so the view keeps its default id.
		if (element.attributeValue("id") != null) {
			girdView.setId(activity.createId(element.attributeValue("id")));
		}

		((ViewGroup) parentView).addView(girdView);

		parseSub(element, activity, girdView);
	}
}
