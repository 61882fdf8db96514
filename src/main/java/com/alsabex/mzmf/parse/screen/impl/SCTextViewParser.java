/*
 * Builds an SCTextView from an XML element by reading a fixed set of attributes into its setters,
 * then running the generic attribute copy and parse. The view is then given its id and added to
 * parentView, which must be a ViewGroup. Nested elements are parsed last, with the text view as
 * their parent. Because several attributes feed the same setter, the order of the reads decides
 * which value wins.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCTextView;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.other.Decide;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCTextViewParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		String t;
		SCLog.d("SCButtonParser_tag", element.getName() + "   ok");
		SCTextView textView = new SCTextView(parentView.getContext());
		try {
			// Each read passes "" as the default, so a missing attribute yields "" rather than
			// null.
			t = element.attributeValue("sctext", "");
			if (Decide.isEmpty(t) == false) {
				// Both sctext and text go through activity.getStringValue into setSctext, so when
				// both are present, text (read later) wins.
				textView.setSctext(activity.getStringValue(t));
			}

			t = element.attributeValue("sctextcolor", "");
			if (Decide.isEmpty(t) == false) {
				textView.setTextcolor(t);
			}
			t = element.attributeValue("textcolor", "");
			if (Decide.isEmpty(t) == false) {
				// sctextcolor, textcolor and color all call setTextcolor. The last one present
				// wins, so color overrides the other two.
				textView.setTextcolor(t);
			}
			t = element.attributeValue("size", "");
			if (Decide.isEmpty(t) == false) {
				// Integer.parseInt throws NumberFormatException on a non-numeric value. Neither
				// catch clause below handles it, so it escapes parse before the view is added.
				textView.setScsize(Integer.parseInt(t));
			}

			t = element.attributeValue("text", "");
			if (Decide.isEmpty(t) == false) {
				textView.setSctext(activity.getStringValue(t));
			}
			t = element.attributeValue("weight", "");
			if (Decide.isEmpty(t) == false) {
				textView.setScweight(Integer.parseInt(t));
			}
			t = element.attributeValue("color", "");
			if (Decide.isEmpty(t) == false) {
				textView.setTextcolor(t);
			}
			t = element.attributeValue("eventscolor", "");
			if (Decide.isEmpty(t) == false) {
				textView.setEventscolor(t);
			}
			t = element.attributeValue("textsize", "");
			if (Decide.isEmpty(t) == false) {
				// textsize is first resolved through getStringValue and then parsed. Because it is
				// read after size, it overrides size when both are given.
				textView.setScsize(Integer.parseInt(activity
						.getStringValue(t)));
			}
			t = element.attributeValue("gravity", "");
			if (Decide.isEmpty(t) == false) {
				textView.setScgravity(t);
			}
			t = element.attributeValue("fakebold", "");
			if (Decide.isEmpty(t) == false) {
				textView.setFakebold(Integer.parseInt(t));
			}
			t = element.attributeValue("maxlines", "");
			if (Decide.isEmpty(t) == false) {
				textView.setMaxlines(Integer.parseInt(t));
			}
			t = element.attributeValue("stylename", "");
			if (Decide.isEmpty(t) == false) {
				textView.setStylename(t);
			}
			t = element.attributeValue("estylename", "");
			if (Decide.isEmpty(t) == false) {
				textView.setEstylename(t);
			}
			t = element.attributeValue("bitmap", "");
			if (Decide.isEmpty(t) == false) {
				textView.setBitmap(t);
			}

			t = element.attributeValue("isflag", "");
			if (Decide.isEmpty(t) == false) {
				textView.setIsflag(t);
			}

			t = element.attributeValue("visible", "");
			// Only "false", in any letter case, hides the view, and it uses INVISIBLE, so the view
			// still takes space. Any other value leaves the default visibility.
			if ("false".equalsIgnoreCase(t)) {
				textView.setVisibility(View.INVISIBLE);
			}
			t = element.attributeValue("isvisible", "");
			if (Decide.isEmpty(t) == false) {
				textView.setIsvisible(t);
			}
			t = element.attributeValue("ishtml", "");
			if (Decide.isEmpty(t) == false) {
				textView.setIshtml(t);
			}
			t = element.attributeValue("informat", "");
			// Unlike the other attributes, informat is set even when absent, in which case it
			// receives "".
			textView.setInformat(t);
			t = element.attributeValue("format", "");
			if (Decide.isEmpty(t) == false) {
				textView.setFormat(t);
			}

			t = element.attributeValue("parttextcolorstartposition", "");
			if (Decide.isEmpty(t) == false) {
				// The part-text positions and values are passed as raw strings. No parsing or
				// range check happens here.
				textView.setParttextcolorstartposition(t);
			}

			t = element.attributeValue("parttextcolorendposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextcolorendposition(t);
			}

			t = element.attributeValue("parttextboldstartposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextboldstartposition(t);
			}

			t = element.attributeValue("parttextboldendposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextboldendposition(t);
			}

			t = element.attributeValue("parttextitalicstartposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextitalicstartposition(t);
			}

			t = element.attributeValue("parttextitalicendposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextitalicendposition(t);
			}

			t = element.attributeValue("parttextsizestartposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextsizestartposition(t);
			}

			t = element.attributeValue("parttextsizeendposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextsizeendposition(t);
			}

			t = element.attributeValue("parttextunderlinestartposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextunderlinestartposition(t);
			}

			t = element.attributeValue("parttextunderlinesendposition", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextunderlinesendposition(t);
			}

			t = element.attributeValue("parttextcolor", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextcolor(t);
			}

			t = element.attributeValue("parttextbold", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextbold(t);
			}

			t = element.attributeValue("parttextitalic", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextitalic(t);
			}

			t = element.attributeValue("parttextsize", "");
			if (Decide.isEmpty(t) == false) {
				textView.setParttextsize(t);
			}

			// These run after all the explicit setters, so anything they set on the same
			// properties replaces the values above.
			parseAttributes(activity, element, textView);
			copyAttributes(activity, textView, element);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			textView.setId(activity.createId(element.attributeValue("id")));
		}
		((ViewGroup) parentView).addView(textView);
		// Children are parsed after the text view is already attached to parentView.
		parseSub(element, activity, textView);
	}
}
