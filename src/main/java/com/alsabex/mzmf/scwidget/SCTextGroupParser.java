/*
 * Turns a parsed element into an SCTextGroup added to the parent view, then hands the element's
 * children to parseSub with the group as their parent.
 */
package com.alsabex.mzmf.scwidget;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCTextGroupParser extends BaseLayoutParser {
	@Override
	public void parse(Element element, ParserActivity activity,
			View parentView) {

		SCLog.d("SCTextGroupParser_tag", element.getName() + "   ok");
		
		SCTextGroup sctextGroup = new SCTextGroup(parentView.getContext());

		try {
			// Attribute values are applied through the group's setters by reflection; a failure is
			// printed and parsing goes on with whatever was set.
			copyAttributes(activity, sctextGroup, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		// parentView must be a ViewGroup, since it is cast before the group is added to it.
		sctextGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		if (element.attributeValue("id") != null) {
			// The activity turns the id attribute's string into a numeric view id.
			sctextGroup.setId(activity.createId(element.attributeValue("id")));// 设置组件的id
		}

		((ViewGroup) parentView).addView(sctextGroup);

		parseSub(element, activity, sctextGroup);
	}
}
