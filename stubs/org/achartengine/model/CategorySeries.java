/*
 * stubs/: a small working replacement for the chart library org.achartengine, which no registry
 * serves, written from what SCChartView calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Named values in order: one a category.
 */
public class CategorySeries {
	private List<Double> values = new ArrayList<Double>();

	public void add(String category, double value) {
		// The category name is dropped, unlike the library.
		values.add(value);
	}

	public void clear() {
		values.clear();
	}

	public int getItemCount() {
		return values.size();
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
