/*
 * A row container that draws optional border lines over its children and takes a background colour
 * or image by name. The setters are fed from parsed attributes: bounding gives the four line
 * widths, lineColor their colour, backcolor a solid background and scbackground an image looked up
 * through the application's ResourceManager.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;

import java.io.IOException;

public class SCTableRow extends LinearLayout{
	
	/**
	 * 边框位置，在xml解析时自动调用该属性的set函数
	 */
	String bounding="";
	
	public String backcolor;
	
	String lineColor = "black";
	public String scbackground;
	
	int color = Color.BLACK;
	
	float borderTop=0,borderRight=0,borderBottom=0,borderLeft=0;
	
	
	ResourceManager res;
	
	public SCTableRow(Context context) {
		super(context);
		// The application object must be an SCApplication, or this cast throws ClassCastException;
		// its ResourceManager is kept for setScbackground.
		res = ((SCApplication)context.getApplicationContext()).getResourceManager();
	}

	public String getBounding() {
		return bounding;
	}


	public void setBounding(String bounding) {
		bounding = bounding;
		// Four space-separated widths in the order top, right, bottom, left: "0 1 0 1" gives lines
		// of width 1 on the right and left sides; any other count is ignored.
		if(bounding != null && !"".equalsIgnoreCase(bounding)){
			String[] s = bounding.split(" ");
			if(s.length == 4){
				borderTop = Float.parseFloat(s[0]);
				borderRight=Float.parseFloat(s[1]);
				borderBottom=Float.parseFloat(s[2]);
				borderLeft=Float.parseFloat(s[3]);
			}
		}
	}
	
	public String getLineColor() {
		return lineColor;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
		if(lineColor != null){
			color = SCParams.getColor(lineColor);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first, then each side with a non-zero width gets a line in color along the
		// view's edge.
		super.dispatchDraw(canvas);
		Paint p = new Paint();
		p.setColor(color);
		if(borderTop!=0){
			p.setStrokeWidth(borderTop);
			canvas.drawLine(0, 0, this.getWidth(), 0, p);
		}
		if(borderRight!=0){
			p.setStrokeWidth(borderRight);
			canvas.drawLine(this.getWidth(), 0, this.getWidth(), this.getHeight(), p);
		}
		if(borderBottom!=0){
			p.setStrokeWidth(borderBottom);
			canvas.drawLine(0, this.getHeight(), this.getWidth(), this.getHeight(), p);
		}
		if(borderLeft!=0){
			p.setStrokeWidth(borderLeft);
			canvas.drawLine(0, 0, 0, this.getHeight(), p);
		}

	}

	public String getBackcolor() {
		return backcolor;
	}

	public void setBackcolor(String backcolor) {
		this.backcolor = backcolor;
		// The name goes through SCParams.getColor before it becomes the background.
		super.setBackgroundColor(SCParams.getColor(backcolor));
	}

	public String getScbackground() {
		return scbackground;
	}

	public void setScbackground(String scbackground) throws IOException {
		this.scbackground = scbackground;
		// A null name leaves the background as it was; otherwise the drawable from ResourceManager
		// replaces any colour set by setBackcolor, and a read failure surfaces as IOException.
		if(this.scbackground != null){
			Drawable dr = res.findBitmapDrawable(scbackground);
			setBackgroundDrawable(dr);
		}
		
	}
}
