/*
 * Builds an SCRelativeChild for the element and copies its attributes and id onto it. It then
 * parses the child elements into it and attaches it to parentView, using the params the child
 * itself returns from getParams.
 */
package com.alsabex.mzmf.parse.screen;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.scview.SCRelativeChild;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Parses a relative child element and its subtree, and adds the built view to parentView.
 */
public class SCChildViewParser extends BaseLayoutParser {

	List child;

	@Override
	public void parse(Element element, ParserActivity activity,
			final View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCRelativeLayoutParser_tag", element.getName() + "   ok");
		SCRelativeChild rc = new SCRelativeChild(parentView.getContext(), activity);
		child = new ArrayList();

		try {
			// Reflection errors are only printed, so the view still gets its id, its children and
			// its place in the parent.
			copyAttributes(activity, rc, element);
			parseAttributes(activity, element, rc);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if(element.attributeValue("id")!=null){
			rc.setId(activity.createId(element.attributeValue("id")));  
		}  
		// Children go into rc rather than parentView. parentView must be a ViewGroup for the final
		// cast.
		parseSub(element, activity, rc);
		((ViewGroup) parentView).addView(rc, rc.getParams());
	}
}
