/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * How a dial chart is drawn: a series renderer a needle.
 */
public class DialRenderer {

	/** How a value is shown on the dial. */
	public enum Type {
		/**
		 * The library also has ARROW.
		 */
		NEEDLE
	}

	private List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.remove(renderer);
	}

	public SimpleSeriesRenderer[] getSeriesRenderers() {
		return renderers.toArray(new SimpleSeriesRenderer[0]);
	}
}
