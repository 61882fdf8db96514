/*
 * A RadioButton that carries a string value besides its label. SCRadioGroup fills it from an
 * item's value attribute and reads it back when the button is checked.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class SCRadioButton extends RadioButton implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Null until setValue is called.
	 */
	private String mValue;
	
	public String getValue(){
		return mValue;
	}
	public void setValue(String value){
		mValue = value;
	}
	
	public SCRadioButton(Context context) {
		super(context);
	}
	public SCRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		SCRadioGroup parent = (SCRadioGroup) getParent();
		
	}
	
}
