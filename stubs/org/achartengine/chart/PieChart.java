/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * A pie: a slice a value of the series, clockwise from the top, each in its renderer's colour.
 */
public class PieChart extends AbstractChart {
	private CategorySeries series;
	private SimpleSeriesRenderer[] renderers;
	private float centerX, centerY, radius;

	/**
	 * Takes the slice renderers directly, unlike AChartEngine, whose PieChart takes a
	 * CategorySeries and a DefaultRenderer.
	 */
	public PieChart(CategorySeries series, SimpleSeriesRenderer... renderers) {
		this.series = series;
		this.renderers = renderers;
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			total += series.getValue(i);
		}
		return total;
	}

	/**
	 * Draws only the slices, without the labels and legend that AChartEngine's PieChart draws by
	 * default.
	 */
	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height) {
		centerX = x + width / 2f;
		centerY = y + height / 2f;
		radius = Math.min(width, height) * 0.4f;
		double total = total();
		if (total <= 0) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		float start = -90;
		for (int i = 0; i < series.getItemCount(); i++) {
			float sweep = (float) (series.getValue(i) / total * 360);
			paint.setColor(renderers[i % renderers.length].getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}

	@Override
	public SeriesSelection getSeriesAndPointForScreenCoordinate(Point point) {
		float dx = point.getX() - centerX, dy = point.getY() - centerY;
		double total = total();
		if (total <= 0 || dx * dx + dy * dy > radius * radius) {
			return null;
		}
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
		double start = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			start += series.getValue(i) / total * 360;
			if (angle < start) {
				return new SeriesSelection(0, i, series.getValue(i));
			}
		}
		return null;
	}
}
