/*
 * Single entry point every screen parser implements: build views for an element under parentView.
 */
package com.alsabex.mzmf.parse.screen;

import android.view.View;

import com.alsabex.mzmf.activity.ParserActivity;

import org.dom4j.Element;

public interface Parseable {

	void parse(Element element, ParserActivity activity, View parentView);
}
