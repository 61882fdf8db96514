/*
 * CheckBox carrying a string value that callers set and read apart from its checked state;
 * callCheckBox replaces any change listener with one that does nothing.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SCCheckbox extends CheckBox {

	String value = "";

	public SCCheckbox(Context context) {
		super(context);
	}

	public void callCheckBox() {
		OnCheckedChangeListener listener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}

		};

		setOnCheckedChangeListener(listener);
	}
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
