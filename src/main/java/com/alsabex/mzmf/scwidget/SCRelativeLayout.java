/*
 * A RelativeLayout that asks to fill its parent both ways as soon as it is built, and logs its
 * creation.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.util.log.SCLog;

public class SCRelativeLayout extends RelativeLayout {

	public SCRelativeLayout(Context context) {
		super(context);

		LayoutParams l = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		super.setLayoutParams(l);

		SCLog.d("SCLineLayout", "ok");

	}

}
