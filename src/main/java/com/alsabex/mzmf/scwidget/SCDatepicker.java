package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.DatePicker;

/**
 * Date picker widget. Its value methods neither return nor change the date.
 */
public class SCDatepicker extends DatePicker implements AbstractSCWidget  {
	public SCDatepicker(Context context) {
		super(context);
	}

	@Override
	public Object getSCValue() {
		return null;
	}

	@Override
	public void setSCId(int viewId) {
		super.setId(viewId);
	}

	@Override
	public void setSCValue(String SCValue) {
		// Only reads the day, so SCValue is ignored.
		super.getDayOfMonth();
	}
	
	@Override
	public void setSCVisibility(boolean isLineView) {
	}
}
