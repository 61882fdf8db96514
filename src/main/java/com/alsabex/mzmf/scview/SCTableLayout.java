/*
 * A TableLayout that draws a border line on up to four sides over its children. The widths come
 * from a space-separated top, right, bottom, left string, and the colour is looked up by name
 * through SCParams.getColor.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TableLayout;

import com.alsabex.mzmf.model.SCParams;

/**
 * tablelayout的View
 * @ClassName: SCTableLayout
 */
public class SCTableLayout extends TableLayout {

	String bounding="";
	String lineColor="black";
	int color = Color.BLACK;
	float topWidth =0;
	float rightWidth =0;
	float bottomWidth =0;
	/**
	 * A width of 0 means that side gets no line.
	 */
	float leftWidth =0;
	
	public SCTableLayout(Context context) {
		super(context);
	}
	
	public String getBounding() {
		return bounding;
	}

	public void setBounding(String bounding) {
		this.bounding = bounding;
		if (bounding == null || "".equalsIgnoreCase(bounding))
			return;
		String s[] = bounding.split(" ");
		// Only exactly four parts are applied, e.g. "2 0 2 0" gives top and bottom lines of width
		// 2 and no sides; any other count leaves all widths as they were, and a non-numeric part
		// throws NumberFormatException.
		if (s.length == 4) {
			this.topWidth = Float.parseFloat(s[0]);
			this.rightWidth = Float.parseFloat(s[1]);
			this.bottomWidth = Float.parseFloat(s[2]);
			this.leftWidth = Float.parseFloat(s[3]);
		}
	}

	public String getLineColor() {
		return lineColor;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
		// A null colour keeps the previous color, which is black by default.
		if(lineColor!=null) {
			color =SCParams.getColor(lineColor);
		}
	}

	/**
    *对tablelayout的display进行重写，根据sml中添加的BoundingWidth和lineColor画线
    * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
    */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the border lines sit on top of them.
		super.dispatchDraw(canvas);
		Paint p = new Paint();
		p.setColor(color);
		// Each stroke is doubled because the line is centred on the view's edge and half of it
		// lies beyond the view's bounds, e.g. a width of 2 gives a 4-pixel stroke with about 2
		// pixels inside.
		if (topWidth != 0) {
		    //顶部横线
			p.setStrokeWidth(topWidth * 2);
			canvas.drawLine(0, 0, getWidth(), 0, p);
		}
		if (rightWidth != 0) {
		    //右边纵线
			p.setStrokeWidth(rightWidth * 2);
			canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), p);
		}
		if (bottomWidth != 0) {
		    //底部横线
			p.setStrokeWidth(bottomWidth * 2);
			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), p);
		}
		if (leftWidth != 0) {
		    //左边纵线
			p.setStrokeWidth(leftWidth * 2);
			canvas.drawLine(0, 0, 0, getHeight(), p);
		}
	}

}
