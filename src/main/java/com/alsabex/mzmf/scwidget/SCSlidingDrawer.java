/*
 * A SlidingDrawer built from XML attributes that adds two labelled buttons as extra children right
 * after the superclass sets itself up.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.SlidingDrawer;

public class SCSlidingDrawer extends SlidingDrawer {

	public SCSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button b1 = new Button(context);
		Button b2 = new Button(context);
		b1.setText("test1");
		b2.setText("test2");
		super.addView(b1);
		super.addView(b2);
		
	}

}
