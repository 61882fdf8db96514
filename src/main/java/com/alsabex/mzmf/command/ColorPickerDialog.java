/*
 * Shows a dialog with a hue ring around a centre disc that previews the chosen colour. The inner
 * view draws both around the point (116, 116). A touch outside the centre turns its angle into a
 * fully saturated hue. A finger lifted inside the centre passes the previewed colour to the
 * listener and dismisses the dialog.
 */
package com.alsabex.mzmf.command;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dialog with a ring of hues around a centre that shows the colour under the finger: a touch on
 * the ring picks a hue, a tap on the centre hands the colour to the listener and closes.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener listener;
	private int initialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		this.listener = listener;
		this.initialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ColorPickerView(getContext()));
		setTitle("选择颜色");
	}

	class ColorPickerView extends View {
		static final int RADIUS = 100;
		static final int CENTER_RADIUS = 32;
		Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * The last entry repeats the first so the sweep gradient closes without a seam where its
		 * angle wraps.
		 */
		int[] hues = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

		ColorPickerView(Context context) {
			super(context);
			// Centred at (0, 0) because onDraw moves the canvas origin to the view's centre before
			// drawing.
			ringPaint.setShader(new android.graphics.SweepGradient(0, 0, hues, null));
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(32);
			centerPaint.setColor(initialColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Fixed at 232 by 232 pixels, the ring's diameter plus a 16-pixel margin on each side,
			// with no density scaling.
			setMeasuredDimension(RADIUS * 2 + 32, RADIUS * 2 + 32);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.translate(RADIUS + 16, RADIUS + 16);
			// A radius of 84 with a 32-wide stroke paints the band from 68 to 100 pixels out.
			canvas.drawCircle(0, 0, RADIUS - 16, ringPaint);
			canvas.drawCircle(0, 0, CENTER_RADIUS, centerPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - RADIUS - 16;
			float y = event.getY() - RADIUS - 16;
			// Any touch outside the 32-pixel centre, whether on the ring or beyond it, picks a
			// hue.
			boolean inCenter = Math.sqrt(x * x + y * y) <= CENTER_RADIUS;
			if (!inCenter) {
				float angle = (float) Math.toDegrees(Math.atan2(y, x));
				// atan2 gives -180 to 180 with y growing downward, and 360 minus it, mod 360,
				// gives 0 to 360: straight right gives hue 0, straight below (90) gives 270,
				// straight above (-90) gives 90.
				centerPaint.setColor(Color.HSVToColor(new float[] { (360 - angle) % 360, 1, 1 }));
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				listener.colorChanged(centerPaint.getColor());
				dismiss();
			}
			// Returning true for every event keeps the move and up events of the gesture coming to
			// this view.
			return true;
		}
	}
}
