/*
 * Builds an SCCheckbox from an XML element, attaches a change listener, applies the element's
 * attributes, and adds the box to the parent view before parsing the element's children into it.
 * The parent must be a ViewGroup, or the cast when adding throws ClassCastException.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCCheckbox;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCCheckBoxParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCSpinnerGroupParser_tag",element.getName()+"   ok");
		SCCheckbox checkbox = new SCCheckbox(parentView.getContext());
		// The listener only prints a message to standard output on each check or uncheck and
		// changes no state.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					System.out.println("勾中");
				} else {
					System.out.println("没勾中");
				}
			}
		};
		checkbox.setOnCheckedChangeListener(listener);
		// If copyAttributes throws, parseAttributes is skipped, but the checkbox still gets its id
		// and is still added below.
		try {
			copyAttributes(activity, checkbox, element);
			parseAttributes(activity, element, checkbox);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null)
			checkbox.setId(activity.createId(element.attributeValue("id")));
		((ViewGroup) parentView).addView(checkbox);
		parseSub(element, activity, checkbox);
	}

}
