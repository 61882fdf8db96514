package com.alsabex.util.collection;

import java.util.Comparator;

/**
 * Comparators on the value of a field path of the compared objects (ListUtil.getFieldValue).
 */
public class MyComparator {

	/** Type of comparator: the field values compared as numbers. */
	public static final int TYPE_NUMBER = 1;

	/**
	 * Compares the values of the field role: as numbers for type 1, else as text; a missing value
	 * sorts first.
	 */
	public static Comparator getFieldComparator(final int type, final String role) {
		return new Comparator() {
			public int compare(Object o1, Object o2) {
				Object v1 = ListUtil.getFieldValue(o1, role);
				Object v2 = ListUtil.getFieldValue(o2, role);
				if (v1 == null || v2 == null) {
					// Two missing values are equal.
					return v1 == v2 ? 0 : v1 == null ? -1 : 1;
				}
				if (type == TYPE_NUMBER) {
					// A value that is not a number throws NumberFormatException out of compare. As
					// numbers 9 sorts before 10; as text "10" sorts before "9".
					return Double.compare(Double.parseDouble(v1.toString()), Double.parseDouble(v2.toString()));
				}
				return v1.toString().compareTo(v2.toString());
			}
		};
	}
}
