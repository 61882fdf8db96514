/*
 * Builds an SCWebView for an element and adds it to parentView, which must be a ViewGroup. The
 * element's event child goes to the view's constructor. Generic attributes, the id and three
 * string settings are then applied. The children of an onload element are registered as a command
 * that parses them each time a page finishes loading. Nested elements are parsed last, with the
 * web view as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scview.SCWebView;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.dom4j.Element;

public class SCWebViewParser extends BaseLayoutParser {
	/**
	 * Holds the event child of the element parsed most recently. It is overwritten on every call,
	 * and null when that element has no event child.
	 */
	private Element eveElement;

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		eveElement = element.element("event");

		SCWebView vw = new SCWebView(activity, eveElement);
		try {
			parseAttributes(activity, element, vw);
			copyAttributes(activity, vw, element);
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			vw.setId(activity.createId(element.attributeValue("id")));
		}
		if (element.attributeValue("algorithm") != null) {
			// algorithm, fontsize and zoomscale are passed through as raw strings, after the
			// generic attributes, so they take precedence.
			vw.setAlgorithm(element.attributeValue("algorithm"));
		}
		if (element.attributeValue("fontsize") != null) {
			vw.setFontsize(element.attributeValue("fontsize"));
		}
		if (element.attributeValue("zoomscale") != null) {
			vw.setZoomscale(element.attributeValue("zoomscale"));
		}

		final Element successElement = element.element("onload");
		// The command is registered only when onload exists and has at least one child element.
		if (successElement != null && successElement.elements().size() > 0) {
			vw.addOnPageFinishedCommands(new Commandable() {
				@Override
				public void call() {
					List<Element> list = successElement.elements();
					for (Element e : list) {
						// Parsing is deferred until a page finishes loading, and each element is
						// parsed with a null parent view.
						activity.parse(e, null);
					}
				}
			});
		}

		((ViewGroup) parentView).addView(vw);
		parseSub(element, activity, vw);

	}
}
