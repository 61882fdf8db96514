package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.widget.LinearLayout;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scwidget.SCTabHost;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * Replaces the whole activity content with the tab host layout, so whatever the activity showed
 * before is dropped.
 */
public class SCTabLayoutParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCTabLayoutParser_tag", element.getName() + "   ok");
		activity.setContentView(R.layout.tabhostlayout);
		SCTabHost tabHost = new SCTabHost(activity, element);
		// Looked up after setContentView, since the bar only exists once that layout is set.
		LinearLayout barLayout = (LinearLayout) activity
				.findViewById(R.id.barlinearLayout);

		try {
			copyAttributes(activity, tabHost, element);
		
			for (Iterator i_pe = element.elementIterator(); i_pe.hasNext();) {
				Element e_pe = (Element) i_pe.next();
				SCLog.d("SCTabScreen_tag", "tabscreen   e_pe name = "
						+ e_pe.getName());
				// Tab screens are registered by name only; "toolbar" children are parsed into the
				// bar; other children are ignored.
				if (e_pe.getName().equals("sctabscreen")) {				
					SCLog.d("sctabscreen","tabscreen  name = "+e_pe.attributeValue("name"));
					tabHost.addScreen(e_pe.attributeValue("name"));
				} else if (e_pe.getName().equals("toolbar")) {
					activity.parse(e_pe, barLayout);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
    public void testTime(){
    	
    }
}
