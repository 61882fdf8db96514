/*
 * Builds an SCTimePicker for an XML element, applies the generic attributes and id, then handles
 * two attributes itself. text_size names a dimen resource: its size is applied and the displayed
 * text is rebuilt from the picker's current values. gravity is a "|"-separated list of names whose
 * flags are OR-ed together. The picker is then added to parentView and its nested elements are
 * parsed.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCTimePicker;
import com.alsabex.mzmf.util.log.SCLog;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;

import org.dom4j.Element;

public class SCTimePickerParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		
		SCLog.d("SCDatepickerParser_tag", element.getName() + "   ok");
		SCTimePicker timepicker = new SCTimePicker(activity, parentView.getContext());
		
		try {
			parseAttributes(activity, element, timepicker);
			copyAttributes(activity, timepicker, element);
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
		if (element.attributeValue("id") != null) {
			timepicker.setId(activity.createId(element.attributeValue("id")));
		}
		
		String temp = element.attributeValue("text_size");
    	if(temp != null) {
    		Resources res = activity.getResources();
    		Context context = activity.getApplicationContext();
    		// Looks up the dimen by name in the app's own package. An unknown name gives resId 0,
    		// and getDimension then throws Resources.NotFoundException, which nothing here
    		// catches.
    		int resId = res.getIdentifier(context.getPackageName() + ":dimen/" + temp, null, null);
    		float size = res.getDimension(resId);
    		if(timepicker instanceof TextView) {
    			// The resource size goes through Const.getPxInt before it is used as the text
    			// size.
    			float textSize = Const.getPxInt(size);
    			timepicker.setTextSize(textSize);
    			// DecimalFormat("00") pads to two digits, so 7 becomes "07". The text reads
    			// year/month/day hour:minute, with the year left unpadded.
    			DecimalFormat df = new DecimalFormat("00");
    			String year=String.valueOf(timepicker.getYear());
    			String month=df.format(timepicker.getMonth());
    			String day=df.format(timepicker.getDay());
    			String hour=df.format(timepicker.getHour());
    			String minute=df.format(timepicker.getMinute());
    			String time = year+"/"+month+"/"+day + " "+hour+":"+minute;
    			timepicker.setText(time+"");
    		}
    		
    	}
    	
    	temp = element.attributeValue("gravity");
		if (temp != null) {
			int g = 0;
			// The attribute is split on a literal "|", and each part's flag from
			// SCParams.getGravity is OR-ed in, so "a|b" sets both flags.
			for(String gstr : temp.split("\\|")){
				g |= SCParams.getGravity(gstr);
			}
			timepicker.setGravity(g);
		}
		
		((ViewGroup) parentView).addView(timepicker);
		parseSub(element, activity, timepicker);
	}
	
}
