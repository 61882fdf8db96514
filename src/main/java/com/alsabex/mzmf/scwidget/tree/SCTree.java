/*
 * ListView subclass offering only the Context constructor.
 */
package com.alsabex.mzmf.scwidget.tree;

import android.content.Context;
import android.widget.ListView;

public class SCTree extends ListView{

	public SCTree(Context context) {
		super(context);
	}

}
