/*
 * Renders a collection, map or number as one display string, with one piece per element or entry.
 */
package com.alsabex.util.other;

import com.alsabex.util.string.StringUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class Test{
	public static final String SHOW_PLACEHOLDER = "##";

	public static String simpleShow(Object obj,String flag) {
		StringBuffer sb = new StringBuffer();
		if (obj == null) {
			sb.append("obj is null");
		} else if (obj instanceof Collection<?>) {
			Collection<?> coll = (Collection<?>) obj;
			Iterator<?> iter = coll.iterator();
			while (iter.hasNext()) {
				// A flag holding "##" is a template filled with each element at every "##", e.g.
				// "<li>##</li>" over [a, b] gives "<li>a</li><li>b</li>". Otherwise flag is a
				// suffix, giving "a,b," for ",". replaceAll treats $ and \ in replacement text
				// specially, and the element text goes through noRegexSpecialChar first.
				if(flag.indexOf(SHOW_PLACEHOLDER)!=-1)
					sb.append(flag.replaceAll(SHOW_PLACEHOLDER, StringUtils.noRegexSpecialChar(String.valueOf(iter.next()))));
				else
					sb.append(iter.next() + flag);
			}
		} else if (obj instanceof Map<?, ?>) {
			Map<?, ?> map = (Map<?, ?>) obj;
			Iterator<?> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				String str = key + ":" + map.get(key);
				if(flag.indexOf(SHOW_PLACEHOLDER)!=-1)
					sb.append(flag.replaceAll(SHOW_PLACEHOLDER, StringUtils.noRegexSpecialChar(String.valueOf(str))));
				else
					sb.append(str + flag);
			}
		} else if (obj instanceof Number) {
			// Numbers show their class, e.g. [java.lang.Integer]5; other non-null types produce an
			// empty string.
			sb.append("[" + obj.getClass().getName() + "]" + obj);
		}
		return sb.toString();
	}

	public static void xxxx(Object obj){
	}

	public static void main(String[] args) {
		Test.xxxx(1);
	}
}
