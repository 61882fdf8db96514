/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * How one series is drawn: its colour.
 */
public class SimpleSeriesRenderer {
	private int color = Color.BLUE;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
