/*
 * Builds a radio group from an XML element during construction. Each scitem child becomes an
 * SCRadioButton with its text, value, checked state and background. The group's value string
 * follows the value of the checked button.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.util.Iterator;

import org.dom4j.Element;

public class SCRadioGroup extends RadioGroup {

	Context mContext;
	Element mElement;
	/**
	 * Stays empty until an item is marked checked or the user checks a button.
	 */
	String value = "";

	public SCRadioGroup(Context context, Element element) {
		super(context);
		mContext = context;
		mElement = element;
		init();
		SCLog.d("SCRadioGroup", "ok");
	}

	public void setScbackground(String s) {
		
		ResourceManager res = ((SCApplication) mContext
				.getApplicationContext()).getResourceManager();
		try {
			super.setBackgroundDrawable(res.findBitmapDrawable(s));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int scorientations;

	public int getScorientations() {
		return scorientations;
	}

	public void setScorientations(String scorientations) {

		this.scorientations = SCParams.getOrientations(scorientations);
		SCLog.d("SCRadioGroup", "setScorientations:" + this.scorientations);
		super.setOrientation(this.scorientations);
	}

	private void init() {
		
		parseXml(mElement);

	}

	private void parseXml(Element element) {
		// Any exception, such as a missing resource or a non-numeric value, is caught at the end.
		// Later items are then not added, and the change listener is not installed.
		try {
			if (element.attributeValue("scorientations") != null) {
				setScorientations(element.attributeValue("scorientations"));
			}
			for (Iterator iterator = element.elementIterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				String name = child.getName();
				SCLog.d("SCRadioGroup", name);
				if (name.equals("scitem")) {

					SCRadioButton radiobutton = new SCRadioButton(mContext);
					SCLog.d("SCRadioGroup", child.attributeValue("text"));
					if (child.attributeValue("text") != null) {
						radiobutton.setText(child.attributeValue("text"));
					}
					if (child.attributeValue("value") != null) {
						radiobutton.setValue(child.attributeValue("value"));
						// The id equals the numeric value, so the listener below can find the
						// button again from checkedId. A value of "2" gives id 2.
						radiobutton.setId(Integer.parseInt(child
								.attributeValue("value")));
					}
					if ("true".equalsIgnoreCase(child.attributeValue("checked"))) {
						radiobutton.setChecked(true);
						// The value is set directly because the listener is installed only after
						// the loop. If several items are checked, the last one's value is kept.
						setValue(child.attributeValue("value"));
					}
					if (child.attributeValue("background") != null) {
						ResourceManager res = ((SCApplication) mContext
								.getApplicationContext()).getResourceManager();
						radiobutton
								.setBackgroundDrawable(res
										.findBitmapDrawable(child
												.attributeValue("background")));

					}

					super.addView(radiobutton);
				}
			}
		
			super.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// When the check is cleared, checkedId is -1 and findViewById finds
							// nothing, so the old value stays.
							View v = group.findViewById(checkedId);
							if (v instanceof SCRadioButton) {
								setValue(((SCRadioButton) v)
										.getValue());
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
