/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine.chart;

import android.graphics.Canvas;

import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;

/**
 * A chart drawn into a rectangle, that can tell which value lies under a point.
 */
public abstract class AbstractChart {

	/**
	 * The library's draw also takes a Paint.
	 */
	public abstract void draw(Canvas canvas, int x, int y, int width, int height);

	/**
	 * The value drawn under the point where the chart was last drawn, or null.
	 */
	public abstract SeriesSelection getSeriesAndPointForScreenCoordinate(Point point);
}
