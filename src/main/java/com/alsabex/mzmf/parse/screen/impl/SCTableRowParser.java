/*
 * Builds an SCTableRow that inherits bounding and line color from a parent SCTableLayout, and
 * defaults layout_height on the element to wrap_content. It applies attributes, bounding and id,
 * and attaches the row. Before parseSub runs, it writes default layout_width and weight values
 * onto the column elements, so the column parsers read those defaults. All these writes stay in
 * the DOM, so parsing the same element again sees them.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCTableLayout;
import com.alsabex.mzmf.scwidget.SCTableRow;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.dom4j.Element;

public class SCTableRowParser extends BaseLayoutParser {
	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCTableRowParser_tag", element.getName() + "   ok");
		SCTableRow row = new SCTableRow(parentView.getContext());

		// These attribute writes change the DOM element itself, so copyAttributes below sees the
		// defaults.
		if ("".equals(element.attributeValue("layout_height", ""))) {
			element.addAttribute("layout_height", "wrap_content");
		}

		// Inherited values are set before copyAttributes, so a bounding attribute on the row,
		// applied below, overrides them when it is non-empty.
		if (parentView instanceof SCTableLayout) {
			row.setBounding(((SCTableLayout) parentView).getBounding());
			row.setLineColor(((SCTableLayout) parentView).getLineColor());
		}
		try {
			copyAttributes(activity, row, element);
			parseAttributes(activity, element, row);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		if (element.attribute("bounding") != null
				&& !("".equalsIgnoreCase(element.attributeValue("bounding")))) {
			row.setBounding(element.attributeValue("bounding"));
		}

		if ((element.attributeValue("id") != null)) {
			row.setId(activity.createId(element.attributeValue("id")));
		}

		((ViewGroup) parentView).addView(row);

		// A lone column with no width gets fill_parent and no weight, since it has no siblings to
		// share the row with.
		if (element.elements().size() == 1) {
			Element scolumn = element.elements().get(0);
			if ("".equals(scolumn.attributeValue("layout_width", ""))) {
				scolumn.addAttribute("layout_width", "fill_parent");
			}
		} else {
			// This branch also covers a row with no child elements, where the loop runs zero
			// times.
			List<Element> columnlist = element.elements();
			for (int i = 0; i < columnlist.size(); i++) {

				// Example: three columns, one with layout_width="100"; the other two get
				// fill_parent and weight 1 and split the remaining width, and the 100 column is
				// left unchanged.
				if ("".equals(columnlist.get(i).attributeValue("layout_width",
						""))) {
					columnlist.get(i).addAttribute("layout_width",
							"fill_parent");
					columnlist.get(i).addAttribute("weight", "1");
				}
				// Catches columns that declared fill_parent themselves without a weight; columns
				// just given weight 1 above are not written twice.
				if (("fill_parent".equals(columnlist.get(i).attributeValue(
						"layout_width", "")))
						&& ("".equalsIgnoreCase(columnlist.get(i)
								.attributeValue("weight", "")))) {
					columnlist.get(i).addAttribute("weight", "1");
				}

			}

		}
		// Runs after the attribute rewrites so the column parsers see the defaults; the row is
		// already attached to the parent at this point.
		parseSub(element, activity, row);
	}
}
