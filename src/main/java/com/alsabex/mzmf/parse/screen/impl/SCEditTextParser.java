/*
 * Builds an SCEditText from an element and applies copied and position attributes, then the hint,
 * an optional weight and the input type. It then adds the field to the parent ViewGroup and parses
 * its children into it. The later steps run after the reflective calls, so they win where both
 * touch the same property.
 */
package com.alsabex.mzmf.parse.screen.impl;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.screen.BaseControlParser;
import com.alsabex.mzmf.scwidget.SCEditText;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.other.Decide;

import java.lang.reflect.InvocationTargetException;

import org.dom4j.Element;

public class SCEditTextParser extends BaseControlParser {

	@Override
	public void parse(Element element, ParserActivity activity, View parentView) {
		super.parse(element, activity, parentView);
		SCLog.d("SCeditTextParser_tag", element.getName() + "   ok");
		SCEditText editText = new SCEditText(parentView.getContext());
		try {
			copyAttributes(activity, editText, element);
			parseAttributes(activity, element, editText);
		} catch (IllegalAccessException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (element.attributeValue("id") != null){
			editText.setId(activity.createId(element.attributeValue("id")));
		}
		// The hint defaults to an empty string, so a missing hint and an empty one are both
		// skipped; otherwise the text is resolved through activity.getStringValue.
		String t=element.attributeValue("hint", "");
		if(!Decide.isEmpty(t)){
			editText.setHint(activity.getStringValue(t));
		}
		
		// 设置控件在容器中的位置
		if (element.attribute("weight") != null) {
			// Integer.parseInt accepts only whole numbers, so a weight such as "1.5" throws
			// NumberFormatException, which is not caught here. The new LayoutParams replace any
			// set earlier.
			int weight = Integer.parseInt(element.attributeValue("weight"));
			int layout_width = SCParams.getLayoutparams(null);
			int layout_height = SCParams.getLayoutparams(null);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(layout_width, layout_height, weight);
			editText.setLayoutParams(p);
		}

		//	input :normal english number.... 
		String type = element.attributeValue("inputType","normal");
		// Only "number" and "english", in any case, change the input type; the default "normal"
		// and any other value leave it as the attribute calls set it.
		if(type.equalsIgnoreCase("number")){
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if(type.equalsIgnoreCase("english")){
			// When the password flag is on, it is cleared before setInputType and set again
			// afterward, so the flag ends as it started.
			if(editText.isScpassword()){
				editText.setScpassword(false);
				editText.setInputType(InputType.TYPE_CLASS_TEXT | 80);
				editText.setScpassword(true);
			}else{
				editText.setInputType(InputType.TYPE_CLASS_TEXT | 80);
			}
		}
		
		((ViewGroup) parentView).addView(editText);
		parseSub(element, activity, editText);
	}

}
