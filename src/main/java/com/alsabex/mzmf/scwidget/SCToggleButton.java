package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.ToggleButton;

/**
 * ToggleButton whose value is the text of its state.
 */
public class SCToggleButton  extends ToggleButton{

	public SCToggleButton(Context context) {
		super(context);
	}

	@Override
	public void setTextOn(CharSequence textOn) {
		super.setTextOn(textOn);
		if (isChecked()) {
			setText(textOn);
		}
	}

	@Override
	public void setTextOff(CharSequence textOff) {
		super.setTextOff(textOff);
		if (!isChecked()) {
			setText(textOff);
		}
	}

	/** Its value: the shown text of the state it is in. */
	public String getValue() {
		return getText().toString();
	}

}
