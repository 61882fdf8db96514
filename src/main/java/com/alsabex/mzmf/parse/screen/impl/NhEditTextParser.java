/*
 * Builds an NhEditText, copies and parses its attributes and adds it to parentView. It then parses
 * child elements with the edit text as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scwidget.NhEditText;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class NhEditTextParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity,
			View parentView) {
		
		super.parse(element, activity, parentView);
		SCLog.d("NhEditTextParser_tag", element.getName() + "   ok");
		NhEditText editText = new NhEditText(parentView.getContext());
		try {
			copyAttributes(activity, editText, element);
			parseAttributes(activity, element, editText);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
			((ViewGroup) parentView).addView(editText);
		
		// Children are dispatched only after the edit text is already attached to parentView.
		parseSub(element,activity,editText);
	}

}
