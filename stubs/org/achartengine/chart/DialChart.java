/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DialRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * A dial from MIN to MAX over a 270-degree arc, with a needle a value of the series in the colour
 * of its renderer.
 */
public class DialChart extends AbstractChart {
	/**
	 * Fixed range here; the library reads min and max from the DialRenderer.
	 */
	public static final double MIN = 0;
	public static final double MAX = 100;
	private static final float START = 135, SWEEP = 270;

	private CategorySeries series;
	private DialRenderer renderer;
	private float centerX, centerY, radius;

	public DialChart(CategorySeries series, DialRenderer renderer) {
		this.series = series;
		this.renderer = renderer;
	}

	private double angle(double value) {
		double v = Math.max(MIN, Math.min(MAX, value));
		return Math.toRadians(START + (v - MIN) / (MAX - MIN) * SWEEP);
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height) {
		centerX = x + width / 2f;
		centerY = y + height / 2f;
		radius = Math.min(width, height) * 0.4f;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GRAY);
		// Only the arc and needles; the library also draws ticks and labels.
		canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), START, SWEEP, false, paint);
		SimpleSeriesRenderer[] renderers = renderer.getSeriesRenderers();
		for (int i = 0; i < series.getItemCount() && renderers.length > 0; i++) {
			double a = angle(series.getValue(i));
			paint.setColor(renderers[i % renderers.length].getColor());
			canvas.drawLine(centerX, centerY, centerX + (float) (Math.cos(a) * radius * 0.9),
					centerY + (float) (Math.sin(a) * radius * 0.9), paint);
		}
	}

	/**
	 * The needle nearest the point, if the point lies on the dial within 10 degrees of it.
	 */
	@Override
	public SeriesSelection getSeriesAndPointForScreenCoordinate(Point point) {
		float dx = point.getX() - centerX, dy = point.getY() - centerY;
		if (dx * dx + dy * dy > radius * radius) {
			return null;
		}
		double a = Math.atan2(dy, dx);
		int best = -1;
		double bestDiff = Math.toRadians(10);
		for (int i = 0; i < series.getItemCount(); i++) {
			double diff = Math.abs(Math.atan2(Math.sin(a - angle(series.getValue(i))), Math.cos(a - angle(series.getValue(i)))));
			if (diff <= bestDiff) {
				best = i;
				bestDiff = diff;
			}
		}
		return best == -1 ? null : new SeriesSelection(best, 0, series.getValue(best));
	}
}
