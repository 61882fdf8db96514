/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine.model;

/**
 * The value that a chart found under a point: which series, which point of it, and its value.
 */
public class SeriesSelection {
	private int seriesIndex;
	private int pointIndex;
	private double value;

	/**
	 * The library also carries an x value.
	 */
	public SeriesSelection(int seriesIndex, int pointIndex, double value) {
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getValue() {
		return value;
	}
}
