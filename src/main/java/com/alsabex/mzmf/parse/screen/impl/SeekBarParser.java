/*
 * Turns a seek-bar element into an SCSeekBar. Attributes are copied and parsed onto it, and an
 * optional id is mapped through activity.createId. The widget is then added to the parent, and
 * nested elements are parsed with the seek bar as their parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCSeekBar;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SeekBarParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCButtonParser_tag",element.getName() + "   ok");
		SCSeekBar seekBar= new SCSeekBar(parentView.getContext());
		System.out.println("---------------3--");
		// Reflection failures are only printed, so the seek bar is still added with whatever
		// attributes were applied.
		try {
			copyAttributes(activity, seekBar,element);
			parseAttributes(activity, element, seekBar);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		if (element.attributeValue("id") != null) 
			seekBar.setId(activity.createId(element.attributeValue("id")));
		((ViewGroup) parentView).addView(seekBar);
		parseSub(element, activity, seekBar);
	}
}
