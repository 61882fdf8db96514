/*
 * Replaces the activity's entire content view with tabhostlayout and builds an SCTabHost for the
 * element. Each sctabscreen child registers a tab by its name attribute, and each toolbar child is
 * parsed into the bar layout found in the new content view. The passed parent view is not used to
 * attach anything.
 */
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

public class SCTabLayoutParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCTabLayoutParser_tag", element.getName() + "   ok");
		// This must run before the findViewById below, because barlinearLayout is looked up in the
		// content view set here.
		activity.setContentView(R.layout.tabhostlayout);
		SCTabHost tabHost = new SCTabHost(activity, element);
		LinearLayout barLayout = (LinearLayout) activity
				.findViewById(R.id.barlinearLayout);

		try {
			copyAttributes(activity, tabHost, element);
		
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				SCLog.d("SCTabScreen_tag", "tabscreen   child name = "
						+ child.getName());
				if (child.getName().equals("sctabscreen")) {				
					SCLog.d("sctabscreen","tabscreen  name = "+child.attributeValue("name"));
					// The name attribute is passed through as-is; a tab screen without one passes
					// null.
					tabHost.addScreen(child.attributeValue("name"));
				} else if (child.getName().equals("toolbar")) {
					// Toolbar content goes into barlinearLayout, not into the tab host.
					activity.parse(child, barLayout);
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
