package com.alsabex.util.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers: a match is the array of its groups, group 0 first, null for a group
 * that took no part.
 */
public class RegexUtils {

	public static String[] match(String input, String regex) {
		Matcher m = Pattern.compile(regex).matcher(input);
		// Gives null when nothing matches; e.g. "a1b2" with ([a-z])(\d) gives {"a1", "a", "1"}.
		return m.find() ? groups(m) : null;
	}

	public static List<String[]> matchAll(String input, String regex) {
		List<String[]> result = new ArrayList<String[]>();
		Matcher m = Pattern.compile(regex).matcher(input);
		while (m.find()) {
			// No match gives an empty list, never null.
			result.add(groups(m));
		}
		return result;
	}

	private static String[] groups(Matcher m) {
		String[] result = new String[m.groupCount() + 1];
		for (int i = 0; i < result.length; i++) {
			result[i] = m.group(i);
		}
		return result;
	}
}
