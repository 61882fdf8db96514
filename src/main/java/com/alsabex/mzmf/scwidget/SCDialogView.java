/*
 * Draws a black anti-aliased rectangle from (20,20) to (176,220), in pixels and whatever the
 * view's size, on every draw, making the paint and rectangle anew each time.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class SCDialogView extends View {
	private void setLayout(int type){
		
	}
	
	public SCDialogView(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		Rect rect = new Rect(20,20,176,220);
		canvas.drawRect(rect, paint);
	}
}
