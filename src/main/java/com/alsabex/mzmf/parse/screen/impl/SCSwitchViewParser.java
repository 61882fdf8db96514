/*
 * Inflates the R.layout.test template and hands its ViewFlipper to a new SCSwitchView. Each child
 * element then becomes one page: a fill_parent LinearLayout that the activity's parser fills and
 * that is added to the switch view. The switch view goes into the template's viewfipperlayout
 * container. The whole inflated template, not the switch view, is what gets added to the parent.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.parse.screen.BaseLayoutParser;
import com.alsabex.mzmf.scwidget.SCSwitchView;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Element;

public class SCSwitchViewParser extends BaseLayoutParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCSwitchViewParser_tag111", element.getName() + "   ok");

		RelativeLayout rl = (RelativeLayout) activity
				.getLayoutInflater().inflate(R.layout.test, null);
		LinearLayout layout = (LinearLayout) rl
				.findViewById(R.id.viewfipperlayout);
		SCSwitchView sw = new SCSwitchView(parentView.getContext(), activity);

		sw.setFlipper((ViewFlipper) rl.findViewById(R.id.ViewFlipper01));
		try {
			copyAttributes(activity, sw, element);
			parseAttributes(activity, element, sw);
			
			// The page loop sits inside the try, so a reflection failure in copyAttributes or
			// parseAttributes skips every page and the id as well.
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element pageElement = (Element) iterator.next();
				LinearLayout child = new LinearLayout(sw.getContext());
				child.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				activity.parse(pageElement, child);
				// Pages are added in the same order as the child elements.
				sw.addchildView(child);
			}
			if ((element.attributeValue("id") != null)) {
				sw.setId(activity.createId(element.attributeValue("id")));
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
	
		layout.addView(sw);
		((ViewGroup) parentView).addView(rl);	
	}

}
