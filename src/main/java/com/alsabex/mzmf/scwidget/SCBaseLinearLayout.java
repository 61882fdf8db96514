/*
 * A plain View that creates a LinearLayout on construction and holds it with alignment fields;
 * getView returns null.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SCBaseLinearLayout  extends View{
	LinearLayout linear;
	int align;
	int valign;
	boolean isrelative = false;
	public SCBaseLinearLayout(Context context) {
		super(context);
		linear = new LinearLayout(context);
	}
	public View getView(){
		return null; 
	}

}
