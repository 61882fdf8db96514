package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.DatePicker;

/**
 * Date picker widget; its value is the date as yyyy-MM-dd, and setting a value does not change it.
 */
public class SCDatepicker extends DatePicker implements AbstractSCWidget  {
	public SCDatepicker(Context context) {
		super(context);
	}

	@Override
	public Object getSCValue() {
		return String.format("%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
	}

	@Override
	public void setSCId(int viewId) {
		super.setId(viewId);
	}

	@Override
	public void setSCValue(String value) {
		// Only reads the day, so value is ignored.
		super.getDayOfMonth();
	}
	
	@Override
	public void setSCVisibility(boolean isLineView) {
	}
}
