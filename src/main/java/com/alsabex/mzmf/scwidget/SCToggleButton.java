package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.ToggleButton;

/**
 * Plain ToggleButton that only passes the context through.
 */
public class SCToggleButton  extends ToggleButton{

	public SCToggleButton(Context context) {
		super(context);
	}

}
