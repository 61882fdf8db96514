/*
 * A SeekBar set to the range 0 to 100 when it is built, which reports its progress as text.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.widget.SeekBar;

public class SCSeekBar extends SeekBar {

	public SCSeekBar(Context context) {
		super(context);
		super.setMax(100);
	}

	/** Its value: the progress. */
	public String getValue() {
		return String.valueOf(getProgress());
	}
	
}
