package com.alsabex.mzmf.util;

import com.alsabex.mzmf.R;

/**
 * Looks up a resource id of this app by its type and name.
 */
public class ParserUtils {

	/**
	 * The id of R.&lt;type&gt;.&lt;name&gt;, or 0 when there is none.
	 */
	public static int transformRId(String type, String name) {
		try {
			// Any failure, such as an unknown type or name or a non-int field, gives 0.
			return Class.forName(R.class.getName() + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
