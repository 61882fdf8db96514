/*
 * Lays out its children like a LinearLayout and then draws up to four border lines over them, with
 * widths from setBounding and the colour from setLineColor through SCParams.getColor.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.alsabex.mzmf.model.SCParams;

public class SCTableColumn extends LinearLayout {
	String bounding = "";

	String lineColor = "black";

	/**
	 * Paint colour for every border line; black until setLineColor receives a non-null name.
	 */
	int color = Color.BLACK;
	float borderTop = 0, borderRight = 0, borderBottom = 0, borderLeft = 0;

	public SCTableColumn(Context context) {
		super(context);

	}

	public String getLineColor() {
		return lineColor;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
		if (lineColor != null) {
			color = SCParams.getColor(lineColor);
		}

	}

	public String getBounding() {
		return bounding;
	}

	public void setBounding(String bounding) {
		bounding = bounding;
		// Expects four space-separated numbers in the order top, right, bottom, left, so "1 0 2 0"
		// draws a top line of width 1 and a bottom line of width 2; any other count leaves the
		// widths unchanged, and a non-number throws NumberFormatException.
		if (bounding != null && !"".equalsIgnoreCase(bounding)) {
			String[] s = bounding.split(" ");
			if (s.length == 4) {
				borderTop = Float.parseFloat(s[0]);
				borderRight = Float.parseFloat(s[1]);
				borderBottom = Float.parseFloat(s[2]);
				borderLeft = Float.parseFloat(s[3]);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the lines land above them; a side with width 0 is skipped.
		super.dispatchDraw(canvas);
		Paint p = new Paint();
		p.setColor(color);
		if (borderTop != 0) {
			p.setStrokeWidth(borderTop);
			canvas.drawLine(0, 0, this.getWidth(), 0, p);
		}
		if (borderRight != 0) {
			p.setStrokeWidth(borderRight);
			canvas.drawLine(this.getWidth(), 0, this.getWidth(), this
					.getHeight(), p);
		}
		if (borderBottom != 0) {
			p.setStrokeWidth(borderBottom);
			canvas
					.drawLine(0, this.getHeight(), this.getWidth(), this
							.getHeight(), p);
		}
		if (borderLeft != 0) {
			p.setStrokeWidth(borderLeft);
			canvas.drawLine(0, 0, 0, this.getHeight(), p);
		}

	}

}
