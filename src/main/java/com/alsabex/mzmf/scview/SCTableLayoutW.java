/*
 * A LinearLayout with public slots for a table cell's text, image and image button, its row and
 * column, and four paddings that start at zero.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SCTableLayoutW extends LinearLayout {

	public TextView textView ;
	public ImageView imgView ;
	public ImageButton imgButton;
	public int row;
	public int col;
	public int padding_Top=0;
	public int padding_Bottom=0;
	public int padding_Left=0;
	public int padding_Right=0;
	
	public SCTableLayoutW(Context context) {
		super(context);
	}

}
