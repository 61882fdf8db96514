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
	private List<String> categories = new ArrayList<String>();
	private List<Double> values = new ArrayList<Double>();

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public void clear() {
		categories.clear();
		values.clear();
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
