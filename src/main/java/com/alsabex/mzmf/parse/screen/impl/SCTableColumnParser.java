/*
 * Creates an SCTableColumn that inherits bounding and line color from a parent SCTableRow or
 * SCTableLayout. It then applies the element's attributes, its id and any non-empty bounding
 * override. The column's children are parsed into it before the column is added to the parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCTableLayout;
import com.alsabex.mzmf.scwidget.SCTableColumn;
import com.alsabex.mzmf.scwidget.SCTableRow;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCTableColumnParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {

		super.parse(element, activity, parentView);
		SCLog.d("SCTableColumnParser_tag", element.getName() + "   ok");
		SCTableColumn mainrl = new SCTableColumn(parentView.getContext());
		// The two type checks are independent; a parent of neither type leaves the column with its
		// own defaults.
		if (parentView instanceof SCTableRow) {
			mainrl.setBounding(((SCTableRow) parentView).getBounding());
			mainrl.setLineColor(((SCTableRow) parentView).getLineColor());
		}
		if (parentView instanceof SCTableLayout) {
			mainrl.setBounding(((SCTableLayout) parentView).getBounding());
			mainrl.setLineColor(((SCTableLayout) parentView).getLineColor());
		}

		try {
			copyAttributes(activity, mainrl, element);
			parseAttributes(activity, element, mainrl);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if ((element.attributeValue("id") != null)) {
			mainrl.setId(activity.createId(element.attributeValue("id")));
		}
		// A non-empty bounding attribute replaces the inherited value; an empty string keeps the
		// value taken from the parent.
		if (element.attribute("bounding") != null
				&& !("".equalsIgnoreCase(element.attributeValue("bounding")))) {
			mainrl.setBounding(element.attributeValue("bounding"));
		}
		// Children are parsed before the column is attached, unlike the row parser, which attaches
		// first.
		parseSub(element, activity, mainrl);

		((ViewGroup) parentView).addView(mainrl);
	}
}
