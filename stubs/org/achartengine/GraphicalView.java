/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.chart.AbstractChart;

/**
 * A view that draws its chart over its whole area.
 */
public class GraphicalView extends View {
	private AbstractChart chart;

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, 0, 0, getWidth(), getHeight());
	}

	/**
	 * The chart as it is drawn now.
	 */
	public Bitmap toBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}
}
